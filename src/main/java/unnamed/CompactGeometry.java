/*
 * Stores many geometries of one kind (points, line strings or polygons) in three flat arrays, with
 * no object per shape. coords holds every x,y pair in order. records holds one five-int header per
 * object, plus start/count pairs for polygon inner rings. offsets maps each object index to its
 * header's position in records. The add methods append to all three arrays. The remove and insert
 * methods splice coords and then correct the start indexes and offsets of every later object, so
 * all stored positions stay consistent. The bounds are cached, rebuilt lazily when invalid, and
 * written together with the arrays by toBytes and readBytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Компактное хранение геометрии для оптимизации памяти.
 * Координаты хранятся плоским массивом ValueArray<Double> (x, y для каждой точки).
 * Внутри требования:
 * - Все геометрии одного типа (POINT, LINESTRING или POLYGON).
 * - Все точки geometry в одной ValueArray, records заполнены сразу при добавлении.
 *   Offsets хранит смещения объектов в records.
 */
public class CompactGeometry {
    /**
     * readBytes checks that the first int of the data equals this value and ignores the data
     * otherwise; toBytes always writes it first.
     */
    public static final int MAGIC = 0x47454F4D; // 'GEOM'
    /**
     * A polygon also owns innerCount pairs of ints (start point, point count) outside this header,
     * one pair per inner ring.
     */
    public static final int HEADER_INTS = 5; // число int в записи объекта: type, start, pointCount, ringsOffset, innerCount
    /**
     * readBytes rejects shorter data. The three array payloads follow these bytes directly, in the
     * order coords, records, offsets.
     */
    public static final int HEADER_SIZE = 53; // 4 bytes magic, 1 byte type, 4 bytes count, 4 doubles (32 bytes), 3 ints (12 bytes)

    public GeometryType type = null; // POINT, LINESTRING или POLYGON
    /**
     * Counts objects, not points. The number of points is coords.size() / 2.
     */
    public int count = 0;
    /**
     * Start inverted; min greater than max means no points. While boundsValid is false the getters
     * rebuild them from coords.
     */
    public double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    /**
     * When true, minX..maxY match coords. Removing or replacing a point clears it, because the
     * lost point may have been an extreme. toBytes, getBounds and getBoundsArray then recompute
     * the bounds.
     */
    public boolean boundsValid = false;
    public ValueArray<Double> coords; // [x1,y1,x2,y2,...]
    /**
     * Header layout per object: type code, start given as a point index (not a double index),
     * point count of the line or external ring, records position of the first inner-ring pair (-1
     * if none apply), inner ring count (-1 for non-polygons).
     */
    public ValueArray<Integer> records; // записи объектов и их внутренних колец
    /**
     * offsets.get(i) is the records index of object i's header, so offsets has exactly count
     * entries.
     */
    public ValueArray<Integer> offsets; // offsets — смещения объектов в records

    /**
     * Starts with no type. The first add call fixes the type through ensureType.
     */
    public CompactGeometry() {
        this.coords = new ValueArray<>(Double.class);
        this.records = new ValueArray<>(Integer.class);
        this.offsets = new ValueArray<>(Integer.class);
    }

    /**
     * Starts empty, as the no-argument constructor does, when readBytes rejects the data.
     */
    public CompactGeometry(byte[] data) {
        // readBytes leaves the fields untouched on null, short or unmatched data, so this instance
        // stays empty in that case.
        this();
        readBytes(data);
    }

    /**
     * Добавляет POINT.
     * @param x координата X
     * @param y координата Y
     * @throws IllegalStateException если geometry уже содержит другой тип
     */
    public void addPoint(double x, double y) {
        // Throws before anything is appended, so a type mismatch leaves the arrays unchanged.
        ensureType(GeometryType.POINT);
        // Point index of the new pair. For example, with 6 doubles already stored the new point is
        // point 3 and occupies coords[6] and coords[7].
        int zeroBasedPosition = coords.size() / 2;
        coords.add(x);
        coords.add(y);
        // The header's position is taken before its five ints are appended, so it points at the
        // type code.
        offsets.add(records.size());
        records.add(GeometryType.POINT.code);
        records.add(zeroBasedPosition);
        records.add(1); // pointCount
        records.add(-1); // ringsOffset
        records.add(-1); // innerCount
        count++;
        // Does nothing while bounds are invalid, for example on a fresh instance. The getters then
        // rebuild the bounds from coords.
        expandBounds(x, y);
    }

    /**
     * Removes one vertex from a ring or line, closes the gap in coords, decrements that ring's
     * count and moves every later start index back by one point. A POINT object is removed
     * entirely, and its ringIndex and pointIndex are not used.
     */
    public void removePoint(int objectIndex, int ringIndex, int pointIndex) {
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));

        if (objectType == GeometryType.POINT) {
            removeObject(objectIndex);
            return;
        }

        int startingPointPos;
        int pointCount;
        // By default the count to decrement is the header's pointCount slot. Inner rings redirect
        // it to their own pair.
        int countPosition = offsetPosition + 2;

        if (objectType == GeometryType.LINESTRING) {
            if (ringIndex != 0) {
                throw new IllegalArgumentException("LineString has only one ring (index 0)");
            }
            startingPointPos = records.get(offsetPosition + 1);
            pointCount = records.get(offsetPosition + 2);
        } else {
            if (ringIndex == 0) {
                startingPointPos = records.get(offsetPosition + 1);
                pointCount = records.get(offsetPosition + 2);
            } else {
                int ringsStart = records.get(offsetPosition + 3);
                int innerCount = records.get(offsetPosition + 4);
                if (ringIndex < 1 || ringIndex > innerCount) {
                    throw new IllegalArgumentException("Invalid inner ring index: " + ringIndex);
                }
                // Inner ring k (1-based) has its pair at ringsStart + 2*(k-1). For example,
                // ringsStart 10 and ring 2 give records[12] as the start and records[13] as the
                // count.
                int ringRecordOffset = ringsStart + (ringIndex - 1) * 2;
                startingPointPos = records.get(ringRecordOffset);
                pointCount = records.get(ringRecordOffset + 1);
                countPosition = ringRecordOffset + 1;
            }
        }

        // Для POINT minPoints=1, но POINT обрабатывается выше
        int minPoints = objectType == GeometryType.POLYGON ? 4 : 2;
        if (pointCount <= minPoints) {
            throw new IllegalStateException("Cannot remove point: minimum points reached");
        }

        int absolutePointIndex = startingPointPos + pointIndex;
        // Removes the two doubles of the point. Every later point, in this object or others, moves
        // down by one point index.
        coords.removeRange(absolutePointIndex * 2, (absolutePointIndex + 1) * 2);

        records.set(countPosition, pointCount - 1);
        // Moves later objects' starts and, for a polygon, the starts of the inner rings stored
        // after this ring, back by one point.
        shiftOffsets(objectIndex, ringIndex, -1);

        boundsValid = false;
    }

    /**
     * Removes an object's records block, coordinates and offset entry. It then pulls every later
     * object's offsets and start indexes back by the removed amounts, and resets the type once
     * nothing remains.
     */
    public void removeObject(int objectIndex) {
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));
        int startingPointPos = records.get(offsetPosition + 1);
        int pointCount = records.get(offsetPosition + 2);
        int recordsRemoved = HEADER_INTS;

        // addPolygon writes the ring pairs directly before the header, so ringsStart marks the
        // start of one contiguous block of HEADER_INTS + 2*innerCount ints. With no inner rings,
        // ringsStart equals the header offset.
        if (objectType == GeometryType.POLYGON) {
            int ringsStart = records.get(offsetPosition + 3);
            int innerCount = records.get(offsetPosition + 4);
            int recordsToRemove = HEADER_INTS + innerCount * 2;
            for (int i = 0; i < innerCount; i++) {
                // Inner ring coordinates follow the external ring without a gap, so adding their
                // counts yields one contiguous coords range. For example, an external ring of 5
                // and inner rings of 4 and 4 give 13 points.
                int ringPoints = records.get(ringsStart + 1 + i * 2);
                pointCount += ringPoints;
            }
            records.removeRange(ringsStart, ringsStart + recordsToRemove);
            recordsRemoved = recordsToRemove;
        } else {
            records.removeRange(offsetPosition, offsetPosition + HEADER_INTS);
        }

        coords.removeRange(startingPointPos * 2, (startingPointPos + pointCount) * 2);
        // After this removal, offsets index i holds what used to be object i+1, which is why the
        // loop below starts at objectIndex.
        offsets.removeRange(objectIndex, objectIndex + 1);

        count--;

        // Записи последующих объектов сместились назад на удалённый блок
        for (int i = objectIndex; i < count; i++) {
            int recordOffset = offsets.get(i) - recordsRemoved;
            offsets.set(i, recordOffset);
            if (GeometryType.fromCode(records.get(recordOffset)) == GeometryType.POLYGON) {
                records.set(recordOffset + 3, records.get(recordOffset + 3) - recordsRemoved);
            }
        }

        // Subtracts the removed point total from the start indexes of every object, and their
        // inner rings, now at objectIndex or later.
        shiftRingOffsets(objectIndex, pointCount);

        // With no objects left, the next add may choose any type again.
        if (count == 0) {
            type = null;
        }

        boundsValid = false;
    }

    /**
     * Заменяет координаты точки по заданным индексам.
     * Универсальный метод для Point, LineString и Polygon (включая внутренние кольца).
     * @param objectIndex индекс объекта
     * @param ringIndex индекс кольца (0 = внешнее кольцо или LineString; 1+ = внутренние кольца полигона)
     * @param pointIndex индекс точки в кольце
     * @param x новая координата X
     * @param y новая координата Y
     * @return объект PointD с исходными координатами заменяемой точки
     */
    public PointD replacePoint(int objectIndex, int ringIndex, int pointIndex, double x, double y) {
        // Overwrites one vertex in place, after checking that the ring and point indexes fit the
        // object's type, and returns the previous coordinates. No counts or offsets change.
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));

        int ringStart;
        switch (objectType) {
            case POINT:
                if (ringIndex != 0) {
                    throw new IllegalArgumentException("Point geometry has no rings, ringIndex must be 0");
                }
                if (pointIndex != 0) {
                    throw new IllegalArgumentException("Point geometry has only one point per object, pointIndex must be 0");
                }
                ringStart = records.get(offsetPosition + 1);
                break;
            case LINESTRING:
                if (ringIndex != 0) {
                    throw new IllegalArgumentException("LineString has only ringIndex=0");
                }
                ringStart = records.get(offsetPosition + 1);
                int pointCount = records.get(offsetPosition + 2);
                if (pointIndex < 0 || pointIndex >= pointCount) {
                    throw new IndexOutOfBoundsException("pointIndex=" + pointIndex + ", pointCount=" + pointCount);
                }
                break;
            case POLYGON:
                int ringPointCount;
                if (ringIndex == 0) {
                    ringStart = records.get(offsetPosition + 1);
                    ringPointCount = records.get(offsetPosition + 2);
                } else {
                    int ringsStart = records.get(offsetPosition + 3);
                    int innerCount = records.get(offsetPosition + 4);
                    if (ringIndex < 1 || ringIndex > innerCount) {
                        throw new IllegalArgumentException("Invalid ringIndex=" + ringIndex + ", innerCount=" + innerCount);
                    }
                    int ringRecordOffset = ringsStart + (ringIndex - 1) * 2;
                    ringStart = records.get(ringRecordOffset);
                    ringPointCount = records.get(ringRecordOffset + 1);
                }
                if (pointIndex < 0 || pointIndex >= ringPointCount) {
                    throw new IndexOutOfBoundsException("pointIndex=" + pointIndex + ", pointCount=" + ringPointCount);
                }
                break;
            default:
                throw new IllegalStateException("Unknown geometry type: " + objectType);
        }

        // Flat position of the vertex. For example, ring start 7 and pointIndex 2 give coords[18]
        // and coords[19].
        int coordPos = (ringStart + pointIndex) * 2;
        double oldX = coords.get(coordPos);
        double oldY = coords.get(coordPos + 1);
        coords.set(coordPos, x);
        coords.set(coordPos + 1, y);

        // The old point may have been an extreme, so the bounds are marked invalid rather than
        // expanded.
        boundsValid = false;
        return new PointD(oldX, oldY);
    }

    /**
     * Inserts a new POINT object before object pointIndex, so later objects' indexes grow by one.
     * An index equal to count appends.
     */
    public void insertPoint(int pointIndex, double x, double y) {
        if (type != null && type != GeometryType.POINT) {
            throw new IllegalStateException("Geometry type mismatch: expected " + type + ", got POINT");
        }
        if (pointIndex < 0 || pointIndex > count) {
            throw new IndexOutOfBoundsException("pointIndex=" + pointIndex + ", objectCount=" + count);
        }

        // Appending needs no shifting, so it reuses addPoint, which also sets the type when none
        // is set yet.
        if (pointIndex == count) {
            addPoint(x, y);
            return;
        }

        int offsetPosition = getOffset(pointIndex);
        int startingPointPos = records.get(offsetPosition + 1);
        // In a POINT-only geometry, object order matches coords order. The new point therefore
        // takes the current object's point slot.
        int absolutePointIndex = startingPointPos;
        int coordPos = absolutePointIndex * 2;

        // Вставить координаты в coords
        Double[] newCoords = new Double[]{x, y};
        coords.insert(coordPos, newCoords);

        // Вставить новый шаблон объекта POINT перед текущим объектом pointIndex
        offsets.insert(pointIndex, new Integer[]{0}); // временно, перезапишем ниже
        Integer[] newPointObject = new Integer[]{GeometryType.POINT.code, absolutePointIndex, 1, -1, -1};
        // The new header goes where the old one was, so the old header and every later one move up
        // by HEADER_INTS ints.
        records.insert(offsetPosition, newPointObject);

        // Пересчитать все смещения offsets (сдвинуть все объекты после pointIndex на 5)
        // После вставки в records, установить корректный offset для нового объекта
        offsets.set(pointIndex, offsetPosition);
        // offsets now holds count+1 entries and count is not yet incremented, so the bound is
        // inclusive. For example, inserting at 1 into 3 objects moves offsets[2] and offsets[3]
        // from 5 and 10 to 10 and 15.
        for (int i = pointIndex + 1; i <= count; i++) {
            int oldOffset = offsets.get(i);
            offsets.set(i, oldOffset + HEADER_INTS);
        }

        // Все точки после pointIndex сдвинуты — обновить индексы coords в records этих объектов
        for (int i = pointIndex + 1; i <= count; i++) {
            int objOffset = offsets.get(i);
            int startPos = records.get(objOffset + 1);
            records.set(objOffset + 1, startPos + 1);
        }

        count++;
        expandBounds(x, y);

    }

    /**
     * Inserts a vertex before pointIndex in a line or polygon ring. It grows that ring's count and
     * shifts every later start index up by one point.
     */
    public void insertVertex(int objectIndex, int ringIndex, int pointIndex, double x, double y) {
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));

        // Delegate to insertPoint for POINT type
        if (objectType == GeometryType.POINT) {
            // For a POINT object this inserts a whole new point object before objectIndex, and
            // ringIndex and pointIndex are not used.
            insertPoint(objectIndex, x, y);
            return;
        }

        int startingPointPos;
        int pointCount;
        int countPosition = offsetPosition + 2;

        if (objectType == GeometryType.LINESTRING) {
            if (ringIndex != 0) {
                throw new IllegalArgumentException("LineString has only one ring (index 0)");
            }
            startingPointPos = records.get(offsetPosition + 1);
            pointCount = records.get(offsetPosition + 2);
        } else {
            if (ringIndex == 0) {
                startingPointPos = records.get(offsetPosition + 1);
                pointCount = records.get(offsetPosition + 2);
            } else {
                int ringsStart = records.get(offsetPosition + 3);
                int innerCount = records.get(offsetPosition + 4);
                if (ringIndex < 1 || ringIndex > innerCount) {
                    throw new IllegalArgumentException("Invalid inner ring index: " + ringIndex);
                }
                int ringRecordOffset = ringsStart + (ringIndex - 1) * 2;
                startingPointPos = records.get(ringRecordOffset);
                pointCount = records.get(ringRecordOffset + 1);
                countPosition = ringRecordOffset + 1;
            }
        }

        // Вставить в coords при absolutePointIndex = startingPointPos + pointIndex
        int absolutePointIndex = startingPointPos + pointIndex;
        int coordPos = absolutePointIndex * 2;
        Double[] newCoords = new Double[]{x, y};
        coords.insert(coordPos, newCoords);

        // Обновить pointCount
        records.set(countPosition, pointCount + 1);

        // Сдвинуть все смещения после этого кольца на +1 точку
        shiftOffsets(objectIndex, ringIndex, 1);

        // Adding a point can only widen valid bounds, so expanding is enough here.
        expandBounds(x, y);
    }

    /**
     * Replaces this instance's contents with data produced by toBytes. It returns silently,
     * without changing anything, if the data is null, shorter than HEADER_SIZE or lacks MAGIC.
     */
    public void readBytes(byte[] data) {
        if (data == null || data.length < HEADER_SIZE) return;

        // toBytes uses native order as well, so data must be read on a machine with the writer's
        // byte order.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        int magic = buffer.getInt();
        if (magic != MAGIC) {
            return;
        }

        type = GeometryType.fromCode(buffer.get());

        count = buffer.getInt();
        minX = buffer.getDouble();
        minY = buffer.getDouble();
        maxX = buffer.getDouble();
        maxY = buffer.getDouble();
        // The bounds come from the header as stored, not from the coordinates, and are marked
        // valid.
        boundsValid = true;

        int coordsSize = buffer.getInt();
        int recordsSize = buffer.getInt();
        int offsetsSize = buffer.getInt();

        // The three lengths are byte counts read from the header. Their sections follow
        // HEADER_SIZE back to back, in the order toBytes wrote them.
        byte[] coordsBytes = new byte[coordsSize];
        byte[] recordsBytes = new byte[recordsSize];
        byte[] offsetsBytes = new byte[offsetsSize];

        System.arraycopy(data, HEADER_SIZE, coordsBytes, 0, coordsSize);
        System.arraycopy(data, HEADER_SIZE + coordsSize, recordsBytes, 0, recordsSize);
        System.arraycopy(data, HEADER_SIZE + coordsSize + recordsSize, offsetsBytes, 0, offsetsSize);

        this.coords = new ValueArray<>(coordsBytes);
        this.records = new ValueArray<>(recordsBytes);
        this.offsets = new ValueArray<>(offsetsBytes);
    }

    /**
     * Serializes to a single array: a HEADER_SIZE header (magic, type, object count, bounds, three
     * section lengths), then the byte forms of coords, records and offsets.
     */
    public byte[] toBytes() {
        // Makes the stored bounds match coords, because readBytes marks them valid without
        // rechecking.
        if (!boundsValid) recomputeBounds();

        byte[] coordsData = coords.toBytes();
        byte[] recordsData = records.toBytes();
        byte[] offsetsData = offsets.toBytes();

        int totalSize = HEADER_SIZE + coordsData.length + recordsData.length + offsetsData.length;
        ByteBuffer buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.nativeOrder());

        buffer.putInt(MAGIC);
        // Type code 0 is written when no type is set, for example when the geometry is empty.
        buffer.put((byte) (type != null ? type.code : 0));
        buffer.putInt(count);
        buffer.putDouble(minX);
        buffer.putDouble(minY);
        buffer.putDouble(maxX);
        buffer.putDouble(maxY);
        buffer.putInt(coordsData.length);
        buffer.putInt(recordsData.length);
        buffer.putInt(offsetsData.length);

        buffer.put(coordsData);
        buffer.put(recordsData);
        buffer.put(offsetsData);

        return buffer.array();
    }

    /**
     * Resets to the state of a new instance with fresh arrays, so views made earlier keep
     * references to the old arrays.
     */
    public void clear() {
        type = null;
        count = 0;
        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        boundsValid = false;
        coords = new ValueArray<>(Double.class);
        records = new ValueArray<>(Integer.class);
        offsets = new ValueArray<>(Integer.class);
    }

    /**
     * Maps minY to bottom and maxY to top, so a y axis increasing upward is assumed by the field
     * names.
     */
    public void getBounds(RectD outBounds) {
        if (!boundsValid) recomputeBounds();
        outBounds.left = minX;
        outBounds.right = maxX;
        outBounds.bottom = minY;
        outBounds.top = maxY;
    }

    /**
     * Order is minX, minY, maxX, maxY. An empty geometry gives the inverted initial values.
     */
    public double[] getBoundsArray() {
        if (!boundsValid) recomputeBounds();
        return new double[]{minX, minY, maxX, maxY};
    }

    public ValueIterator iterateCoordinates() {
        return coords.iterator();
    }

    /**
     * index counts doubles, not points: point k has x at 2k and y at 2k+1.
     */
    public double getCoordinate(int index) {
        return coords.get(index);
    }

    public int getCoordinateCount() {
        return coords.size();
    }

    public GeometryType getType() {
        return type;
    }

    /**
     * Возвращает LineString PackedPointSequence по индексу объекта.
     * @param objectIndex индекс объекта
     * @return объект LineString (PackedPointSequence)
     * @throws IndexOutOfBoundsException если индекс вне диапазона
     * @throws IllegalArgumentException если объект не LineString
     */
    public PackedPointSequence getLineString(int objectIndex) {
        // Returns a view of one line object. It is built from the header's start and count and
        // holds this instance rather than a copy of the values.
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));

        if (objectType != GeometryType.LINESTRING) {
            throw new IllegalArgumentException("Object at index " + objectIndex + " is not a LineString");
        }

        int ringStart = records.get(offsetPosition + 1);
        int pointCount = records.get(offsetPosition + 2);

        return new PackedPointSequence(this, ringStart, pointCount, objectIndex);
    }

    /**
     * Checks the geometry's overall type, which for this class is also the type of every record.
     */
    public double getPointX(int objectIndex) {
        if (type != GeometryType.POINT) {
            throw new IllegalStateException("Method only available for Point geometry type");
        }
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        int startingPointPos = records.get(offsetPosition + 1);
        return coords.get(startingPointPos * 2);
    }

    /**
     * Возвращает Y координату Point по индексу объекта.
     * @param objectIndex индекс объекта
     * @return координата Y
     * @throws IndexOutOfBoundsException если индекс вне диапазона
     * @throws IllegalStateException если geometry не Point
     */
    public double getPointY(int objectIndex) {
        if (type != GeometryType.POINT) {
            throw new IllegalStateException("Method only available for Point geometry type");
        }
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        int startingPointPos = records.get(offsetPosition + 1);
        return coords.get(startingPointPos * 2 + 1);
    }

    /**
     * The view keeps the point's start index and object index. Later inserts or removals shift
     * stored starts, so a view made before them can point elsewhere.
     */
    public PointView getPointAt(int objectIndex) {
        if (type != GeometryType.POINT) {
            throw new IllegalStateException("Method only available for Point geometry type");
        }
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        int startingPointPos = records.get(offsetPosition + 1);
        return new PointView(this, startingPointPos, objectIndex);
    }

    /**
     * Builds one view per object in object order, together with the overall bounds.
     */
    public MultiPoint asMultiPoint() {
        if (type != GeometryType.POINT) {
            throw new IllegalStateException("Method only available for Point geometry type");
        }
        List<PointView> points = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int offsetPosition = getOffset(i);
            int startingPointPos = records.get(offsetPosition + 1);
            points.add(new PointView(this, startingPointPos, i));
        }
        return new MultiPoint(points, getBoundsArray());
    }

    /**
     * Flattens the rings of every polygon into one list: each external ring, then its inner rings.
     * Each ring is tagged with its object index and ring number (0 for external).
     */
    public PolygonView asMultiPolygon() {
        if (type != GeometryType.POLYGON) {
            throw new IllegalStateException("Method only available for Polygon geometry type");
        }

        List<Ring> rings = new ArrayList<>();
        for (int objectIndex = 0; objectIndex < count; objectIndex++) {
            int offsetPosition = getOffset(objectIndex);

            int externalRingStart = records.get(offsetPosition + 1);
            int externalPointCount = records.get(offsetPosition + 2);
            rings.add(new Ring(this, externalRingStart, externalPointCount, true, objectIndex, 0));

            int ringsStart = records.get(offsetPosition + 3);
            int innerCount = records.get(offsetPosition + 4);
            for (int i = 0; i < innerCount; i++) {
                int ringRecordOffset = ringsStart + i * 2;
                int ringStart = records.get(ringRecordOffset);
                int ringPointCount = records.get(ringRecordOffset + 1);
                rings.add(new Ring(this, ringStart, ringPointCount, false, objectIndex, i + 1));
            }
        }

        return new PolygonView(rings, getBoundsArray());
    }

    /**
     * Builds one line view per object in order, each made by getLineString.
     */
    public WeightedItems asMultiLineString() {
        if (type != GeometryType.LINESTRING) {
            throw new IllegalStateException("Method only available for LineString geometry type");
        }
        List<PackedPointSequence> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add(getLineString(i));
        }
        return new WeightedItems(lines, getBoundsArray());
    }

    public int size() {
        return count;
    }

    public void checkObjectIndex(int objectIndex) {
        if (objectIndex < 0 || objectIndex >= count) {
            throw new IndexOutOfBoundsException("Object index: " + objectIndex + ", Total objects: " + count);
        }
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Возвращает полигон по индексу объекта как PolygonView.
     * @param objectIndex индекс объекта
     * @return объект Polygon (PolygonView)
     * @throws IndexOutOfBoundsException если индекс вне диапазона
     * @throws IllegalStateException если geometry не Polygon
     */
    public PolygonView getPolygon(int objectIndex) {
        // The index is checked before the type, so a bad index raises IndexOutOfBoundsException
        // even on a non-polygon geometry.
        checkObjectIndex(objectIndex);
        if (type != GeometryType.POLYGON) {
            throw new IllegalStateException("Method only available for Polygon geometry type");
        }

        List<Ring> rings = new ArrayList<>();
        int offsetPosition = getOffset(objectIndex);

        int externalRingStart = records.get(offsetPosition + 1);
        int externalPointCount = records.get(offsetPosition + 2);
        rings.add(new Ring(this, externalRingStart, externalPointCount, true, objectIndex, 0));

        int ringsStart = records.get(offsetPosition + 3);
        int innerCount = records.get(offsetPosition + 4);
        for (int i = 0; i < innerCount; i++) {
            int ringRecordOffset = ringsStart + i * 2;
            int ringStart = records.get(ringRecordOffset);
            int ringPointCount = records.get(ringRecordOffset + 1);
            rings.add(new Ring(this, ringStart, ringPointCount, false, objectIndex, i + 1));
        }

        return new PolygonView(rings, getBoundsArray());
    }

    /**
     * Получает все координаты объекта как плоский массив.
     * @param objectIndex индекс объекта
     * @return массив координат {x1,y1,x2,y2,...}
     * @throws IndexOutOfBoundsException если индекс вне диапазона
     */
    public double[] getCoordinates(int objectIndex) {
        // Copies an object's coordinates into a new array: the line or external ring first, then
        // each inner ring in order. Rings are concatenated without separators.
        checkObjectIndex(objectIndex);

        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));
        int startingPointPos = records.get(offsetPosition + 1);
        int pointCount = records.get(offsetPosition + 2);

        List<Double> values = new ArrayList<>();

        int coordPos = startingPointPos * 2;
        for (int j = 0; j < pointCount * 2; j++) {
            values.add(coords.get(coordPos + j));
        }

        // Only polygons have ring pairs to read, since other headers store -1 in those slots.
        if (objectType == GeometryType.POLYGON) {
            int ringsStart = records.get(offsetPosition + 3);
            int innerCount = records.get(offsetPosition + 4);

            for (int i = 0; i < innerCount; i++) {
                int ringRecordOffset = ringsStart + i * 2;
                int ringStart = records.get(ringRecordOffset);
                int ringPointCount = records.get(ringRecordOffset + 1);

                coordPos = ringStart * 2;
                for (int j = 0; j < ringPointCount * 2; j++) {
                    values.add(coords.get(coordPos + j));
                }
            }
        }

        double[] result = new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Needs at least 4 values (2 points) and an even length. Unlike polygons, a line is stored
     * exactly as given, with no closing point added.
     */
    public void addLineString(double[] points) {
        if (points == null || points.length < 4 || points.length % 2 != 0) {
            throw new IllegalArgumentException("LineString must have at least 2 points with even coordinates");
        }
        ensureType(GeometryType.LINESTRING);
        int zeroBasedPosition = coords.size() / 2;
        for (int i = 0; i < points.length; i += 2) {
            coords.add(points[i]);
            coords.add(points[i + 1]);
            expandBounds(points[i], points[i + 1]);
        }

        int pointCount = points.length / 2;
        offsets.add(records.size());
        records.add(GeometryType.LINESTRING.code);
        records.add(zeroBasedPosition);
        records.add(pointCount);
        records.add(-1); // ringsOffset
        records.add(-1); // innerCount
        count++;
    }

    /**
     * The rings are closed first, so stored counts include the repeated first point. Coordinates
     * are written external ring first, then inner rings, and the ring pairs are written before the
     * polygon's header.
     */
    public void addPolygon(double[] externalRing, double[][] internalRings) {
        ensureType(GeometryType.POLYGON);

        double[] closedExternalRing = closeRing(externalRing);
        int zeroBasedPosition = coords.size() / 2;
        for (int i = 0; i < closedExternalRing.length; i += 2) {
            coords.add(closedExternalRing[i]);
            coords.add(closedExternalRing[i + 1]);
            expandBounds(closedExternalRing[i], closedExternalRing[i + 1]);
        }
        int externalPointCount = closedExternalRing.length / 2;

        // This captures the position where the first ring pair will go. With no inner rings it is
        // also where the header will land.
        int ringsOffset = records.size();
        int innerCount = internalRings != null ? internalRings.length : 0;

        if (internalRings != null) {
            for (double[] internalRing : internalRings) {
                double[] closedInternalRing = closeRing(internalRing);
                int ringStart = coords.size() / 2;
                for (int i = 0; i < closedInternalRing.length; i += 2) {
                    coords.add(closedInternalRing[i]);
                    coords.add(closedInternalRing[i + 1]);
                    expandBounds(closedInternalRing[i], closedInternalRing[i + 1]);
                }
                records.add(ringStart);
                records.add(closedInternalRing.length / 2);
            }
        }

        // The header is appended after its ring pairs, so its offset comes after them in records.
        offsets.add(records.size());
        records.add(GeometryType.POLYGON.code);
        records.add(zeroBasedPosition);
        records.add(externalPointCount);
        records.add(ringsOffset);
        records.add(innerCount);
        count++;
    }

    /**
     * index counts doubles, as in getCoordinate.
     */
    public void setCoordinate(int index, Double value) {
        coords.set(index, value);
    }

    /**
     * Each call returns a new reader tied to this instance.
     */
    public LineCursor openLineStringReader() {
        return new LineCursor(this);
    }

    public PointCursor openPointReader() {
        return new PointCursor(this);
    }

    /**
     * Returns a view of one ring of a polygon: 0 is the external ring, and 1 to innerCount are
     * inner rings read from their pairs.
     */
    public Ring getRing(int objectIndex, int ringIndex) {
        checkObjectIndex(objectIndex);
        int offsetPosition = getOffset(objectIndex);
        GeometryType objectType = GeometryType.fromCode(records.get(offsetPosition));

        if (objectType != GeometryType.POLYGON) {
            throw new IllegalArgumentException("Object at index " + objectIndex + " is not a Polygon");
        }

        if (ringIndex == 0) {
            // Ring 0 is the external ring - read record directly from records
            int ringStart = records.get(offsetPosition + 1);
            int pointCount = records.get(offsetPosition + 2);
            return new Ring(this, ringStart, pointCount, true, objectIndex, 0);
        } else {
            // Rings 1+ are internal rings - read from the ring records
            int ringsStart = records.get(offsetPosition + 3);
            int innerCount = records.get(offsetPosition + 4);

            if (ringIndex < 1 || ringIndex > innerCount) {
                throw new IllegalArgumentException("Invalid ring index: " + ringIndex + ". Valid range: 0-" + innerCount);
            }

            int ringRecordOffset = ringsStart + (ringIndex - 1) * 2;
            int ringStart = records.get(ringRecordOffset);
            int pointCount = records.get(ringRecordOffset + 1);
            return new Ring(this, ringStart, pointCount, false, objectIndex, ringIndex);
        }
    }

    public RingIterator openGeometryReader() {
        return new RingIterator(this);
    }

    /**
     * Rebuilds the bounds by scanning every x,y pair in coords, and always leaves them marked
     * valid.
     */
    public void recomputeBounds() {
        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        // With no coordinates the bounds stay inverted (min above max), which marks the geometry
        // as having no extent.
        if (coords.isEmpty()) {
            boundsValid = true;
            return;
        }
        // coords always holds whole pairs, so each pass reads an x and then its y.
        ValueIterator it = coords.iterator();
        while (it.hasNext()) {
            double x = (Double) it.next();
            double y = (Double) it.next();
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        boundsValid = true;
    }

    // --- Вспомогательные методы ---

    public final void shiftRingOffsets(int fromObjectIndex, int delta) {
        // Subtracts delta from the start of every object from fromObjectIndex onward, and from
        // their inner ring starts. This is used after removeObject, once offsets already point at
        // the moved headers.
        for (int i = fromObjectIndex; i < count; i++) {
            int recordsOffset = getOffset(i);
            records.set(recordsOffset + 1, records.get(recordsOffset + 1) - delta);
            // Если есть кольца, сдвигаем их смещения
            if (GeometryType.fromCode(records.get(recordsOffset)) == GeometryType.POLYGON) {
                int ringsStart = records.get(recordsOffset + 3);
                int innerCount = records.get(recordsOffset + 4);
                for (int r = 0; r < innerCount; r++) {
                    int ringRecordOffset = ringsStart + r * 2;
                    records.set(ringRecordOffset, records.get(ringRecordOffset) - delta);
                }
            }
        }
    }

    /**
     * The first call fixes the geometry's type. Later calls with another type throw without
     * changing anything.
     */
    public final void ensureType(GeometryType expectedType) {
        if (type == null) {
            type = expectedType;
        } else if (type != expectedType) {
            throw new IllegalStateException(String.format("Geometry type mismatch: expected %s, got %s", type, expectedType));
        }
    }

    /**
     * Adds delta points to the starts of all objects after fromObjectIndex and their inner rings.
     * It also shifts the current polygon's ring pairs from 0-based index excludeRingIndex onward,
     * so the ring that changed and any ring before it keep their start.
     */
    public final void shiftOffsets(int fromObjectIndex, int excludeRingIndex, int delta) {
        // Сдвигаем все последующие объекты (из основного списка)
        for (int i = fromObjectIndex + 1; i < count; i++) {
            int offset = getOffset(i);
            records.set(offset + 1, records.get(offset + 1) + delta);
            // Внутренние кольца последующих полигонов тоже сдвигаются
            if (GeometryType.fromCode(records.get(offset)) == GeometryType.POLYGON) {
                int ringsStart = records.get(offset + 3);
                int innerCount = records.get(offset + 4);
                for (int r = 0; r < innerCount; r++) {
                    int ringRecordOffset = ringsStart + r * 2;
                    records.set(ringRecordOffset, records.get(ringRecordOffset) + delta);
                }
            }
        }

        // Сдвигаем кольца текущего объекта после excludeRingIndex
        int recordOffset = getOffset(fromObjectIndex);
        // For ringIndex 0 (external) every inner ring shifts. For ringIndex 1 only rings 2 and up
        // shift, since ring 1 itself starts where it did.
        if (GeometryType.fromCode(records.get(recordOffset)) == GeometryType.POLYGON) {
            int ringsStart = records.get(recordOffset + 3);
            int innerCount = records.get(recordOffset + 4);
            for (int i = excludeRingIndex; i < innerCount; i++) {
                int ringRecordOffset = ringsStart + i * 2;
                records.set(ringRecordOffset, records.get(ringRecordOffset) + delta);
            }
        }
    }

    /**
     * Returns the records position of the object's header, so callers read header slot k at
     * getOffset(i) + k.
     */
    public int getOffset(int objectIndex) {
        return offsets.get(objectIndex);
    }

    /**
     * Grows valid bounds by one point. While boundsValid is false it does nothing, since the
     * getters rebuild the bounds from coords.
     */
    public final void expandBounds(double x, double y) {
        if (!boundsValid) return;
        // Applied to the inverted initial bounds after recomputeBounds on empty coords, the first
        // point (3, 4) sets min and max to (3, 4).
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        boundsValid = true;
    }

    /**
     * Returns the same array when the first and last points are exactly equal. Otherwise it
     * returns a copy with the first point appended. For example, {0,0, 1,0, 0,1} becomes {0,0,
     * 1,0, 0,1, 0,0}. Fewer than 6 values throw.
     */
    public final double[] closeRing(double[] points) {
        if (points.length < 6) {
            throw new IllegalArgumentException("Ring must have at least 3 points");
        }
        if (points[0] == points[points.length - 2] && points[1] == points[points.length - 1]) {
            return points;
        }
        double[] closed = new double[points.length + 2];
        System.arraycopy(points, 0, closed, 0, points.length);
        closed[closed.length - 2] = points[0];
        closed[closed.length - 1] = points[1];
        return closed;
    }
}
