/*
 * Externalizable wrapper that writes a Map as a format byte of 0, then the entry count, then each
 * key followed by its value. It reads the same layout back into a map built through MapBuilders
 * and replaces the current map with it. Any other format byte, or a negative count, raises
 * InvalidObjectException. The no-argument constructor, which Externalizable needs, starts from
 * Maps.emptyMap().
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public final class SerializableMap implements Externalizable {

    @NotNull
    public static final SyntheticCtorMarkerB EMPTY = new SyntheticCtorMarkerB(null);
    public static final long serialVersionUID = 0L;
    @NotNull
    public Map<?, ?> map;

    public SerializableMap(@NotNull Map<?, ?> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.map = map;
    }

    public SerializableMap() {
        this(Maps.emptyMap());
    }

    public final Object getMap() {
        return this.map;
    }

    @Override // java.io.Externalizable
    public void readExternal(@NotNull ObjectInput input) throws IOException, ClassNotFoundException {
        Intrinsics.checkNotNullParameter(input, "input");
        // readByte is signed, so a byte such as 0x80 reads as -128 and falls into the unsupported
        // branch.
        int version = input.readByte();
        if (version == 0) {
            int size = input.readInt();

            if (size >= 0) {
                // The builder is presized to the declared count; if the stream repeats a key, put
                // keeps the last value read.
                Map icMap = MapBuilders.create(size);
                for(int n = 0; n < size; ++n) {
                    Object key = input.readObject();
                    Object value = input.readObject();
                    icMap.put(key, value);
                }
                this.map = MapBuilders.build(icMap);
                return;
            }
            throw new InvalidObjectException("Illegal size value: " + size + ".");
        } else {
            throw new InvalidObjectException("Unsupported flags value: " + version);
        }
    }

    @Override // java.io.Externalizable
    public void writeExternal(@NotNull ObjectOutput output) throws IOException {
        Intrinsics.checkNotNullParameter(output, "output");
        output.writeByte(0);
        output.writeInt(this.map.size());

        // Entries are written in the map's iteration order, each key before its value, matching
        // the read loop in readExternal.
        for (Map.Entry el : this.map.entrySet()) {
            output.writeObject(el.getKey());
            output.writeObject(el.getValue());
        }
    }
}
