/*
 * Encodes lists of header name/value pairs into HPACK-style bytes on the out buffer, keeping a
 * dynamic table that mirrors the one the peer's decoder builds. writeHeaders first emits any
 * pending table size update. For each header it then looks for a full or name-only match, first in
 * the static table and then in the dynamic table, and picks an indexed, literal-with-indexing or
 * literal-without-indexing form. Strings go through writeLiteral and numbers through writeInteger,
 * while headers added with indexing go through insertEntry, which evicts the oldest entries to
 * stay under maxDynamicTableSize. setMaxTableSize changes that limit and schedules an update for
 * the next writeHeaders call.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class HeaderWriter {
	/**
	 * Set by setMaxTableSize; it makes the next writeHeaders emit size-update instructions before
	 * any header.
	 */
	public boolean emitTableSizeUpdate;
	@JvmField
	public int entryCount;
	@JvmField
	public int dynamicTableSize;
	@JvmField
	public int headerTableSizeSetting;
	public final boolean useHuffman;
	public final Buffer2 out;
	/**
	 * Smallest limit requested since the last emitted update, or Integer.MAX_VALUE when there is
	 * none, so a shrink followed by a grow is still announced.
	 */
	public int smallestHeaderTableSize;
	@JvmField
	public int maxDynamicTableSize;
	/**
	 * Filled from the end backward: the newest entry sits at nextEntryIndex + 1 and the oldest at
	 * length - 1, and slots at or below nextEntryIndex are empty.
	 */
	@NotNull
	@JvmField
	public TableEntry[] dynamicTable;
	public int nextEntryIndex;

	/**
	 * Brings the table back under a lowered limit; a limit of zero empties it outright.
	 */
	public final void evictions() {
		final int maxSize = this.maxDynamicTableSize;
		final int size = this.dynamicTableSize;
		if (maxSize < size) {
			if (maxSize == 0) {
				clearTable();
			} else {
				evictEntries(size - maxSize);
			}
		}
	}

	public final void clearTable() {
		ArrayUtils.fill(this.dynamicTable, null, 0, 0, 6, null);
		this.nextEntryIndex = this.dynamicTable.length - 1;
		this.entryCount = 0;
		this.dynamicTableSize = 0;
	}

	/**
	 * Frees at least n size units by dropping the oldest entries, then shifts the survivors up so
	 * they stay packed at the array end. Example: length 8, entries of size 40 in slots 5..7, n =
	 * 50: slots 7 and 6 go, the slot-5 entry moves to slot 7, nextEntryIndex becomes 6 and 2 is
	 * returned.
	 */
	public final int evictEntries(int n) {
		int evicted = 0;
		if (n > 0) {
			// Entries are stored from the end of the array; evict the oldest ones first.
			for (int i = this.dynamicTable.length - 1; i >= this.nextEntryIndex && n > 0; ++evicted) {
				final TableEntry tableEntry = this.dynamicTable[i];
				Intrinsics.m(tableEntry);
				n -= tableEntry.size;
				this.dynamicTableSize -= this.dynamicTable[i].size;
				--this.entryCount;
				--i;
			}
			final TableEntry[] table = this.dynamicTable;
			final int next = this.nextEntryIndex;
			System.arraycopy(table, next + 1, table, next + 1 + evicted, this.entryCount);
			Arrays.fill(this.dynamicTable, next + 1, next + 1 + evicted, null);
			this.nextEntryIndex += evicted;
		}
		return evicted;
	}

	/**
	 * An entry larger than the whole limit empties the table and is not stored; otherwise room is
	 * made first and the entry then takes nextEntryIndex.
	 */
	public final void insertEntry(final TableEntry tableEntry) {
		final int entrySize = tableEntry.size;
		final int maxSize = this.maxDynamicTableSize;
		if (entrySize > maxSize) {
			clearTable();
			return;
		}
		this.evictEntries(this.dynamicTableSize + entrySize - maxSize);
		final int count = this.entryCount;
		final TableEntry[] table = this.dynamicTable;
		// When full, the array doubles and the old entries move to its upper half, so 8 slots
		// become 16 with entries in 8..15 and nextEntryIndex 7.
		if (count + 1 > table.length) {
			final TableEntry[] grown = new TableEntry[table.length * 2];
			System.arraycopy(table, 0, grown, table.length, table.length);
			this.nextEntryIndex = this.dynamicTable.length - 1;
			this.dynamicTable = grown;
		}
		final int index = this.nextEntryIndex;
		this.nextEntryIndex = index - 1;
		this.dynamicTable[index] = tableEntry;
		++this.entryCount;
		this.dynamicTableSize += entrySize;
	}

	/**
	 * Writes a length-prefixed string; when Huffman is on and encodedLength is below c0(), the
	 * Huffman bytes are written instead, with 0x80 set in the prefix byte.
	 */
	public final void writeLiteral(final ByteString byteString) throws IOException {
		if (this.useHuffman) {
			final HuffmanCoder huffman = HuffmanCoder.INSTANCE;
			if (huffman.encodedLength(byteString) < byteString.c0()) {
				final Buffer2 sink = new Buffer2();
				huffman.encode(byteString, sink);
				final ByteString encoded = sink.readByteString();
				this.writeInteger(encoded.c0(), 127, 128);
				this.out.write(encoded);
				return;
			}
		}
		this.writeInteger(byteString.c0(), 127, 0);
		this.out.write(byteString);
	}

	/**
	 * Writes n under a prefix whose all-ones value is n2, ORed with the flag bits i, and spills
	 * the remainder in 7-bit groups with a continuation bit. Example: n = 1337, n2 = 31, i = 0
	 * gives the bytes 31, 154, 10.
	 */
	public final void writeInteger(final int n, final int n2, final int i) {
		if (n < n2) {
			this.out.writeByte(i | n);
			return;
		}
		this.out.writeByte(i | n2);
		int j;
		for (j = n - n2; j >= 128; j >>>= 7) {
			this.out.writeByte((j & 127) | 128);
		}
		this.out.writeByte(j);
	}

	public final void writeHeaders(@NotNull final List<TableEntry> list) throws IOException {
		Intrinsics.p(list, "headerBlock");
		// If the limit was lowered and then raised since the last block, two updates go out: the
		// smallest value first, then the current one.
		if (this.emitTableSizeUpdate) {
			final int smallest = this.smallestHeaderTableSize;
			if (smallest < this.maxDynamicTableSize) {
				this.writeInteger(smallest, 31, 32);
			}
			this.emitTableSizeUpdate = false;
			this.smallestHeaderTableSize = Integer.MAX_VALUE;
			this.writeInteger(this.maxDynamicTableSize, 31, 32);
		}
		for (int size = list.size(), i = 0; i < size; ++i) {
			final TableEntry tableEntry = list.get(i);
			final ByteString name = tableEntry.name.k0();
			final ByteString value = tableEntry.value;
			final StaticTable staticTable = StaticTable.INSTANCE;
			final Integer staticIndex = staticTable.getNameIndex().get(name);
			int headerIndex;
			int headerNameIndex;
			if (staticIndex != null) {
				final int intValue = staticIndex;
				headerNameIndex = intValue + 1;
				// Only static slots 2 through 7 are tried for a full name-and-value match,
				// checking the found entry and the one after it.
				if (2 <= headerNameIndex && 7 >= headerNameIndex) {
					if (Intrinsics.g(staticTable.getEntries()[intValue].value, value)) {
						headerIndex = headerNameIndex;
					}
					else if (Intrinsics.g(staticTable.getEntries()[headerNameIndex].value, value)) {
						headerIndex = intValue + 2;
					}
					else {
						headerIndex = -1;
					}
				}
				else {
					headerIndex = -1;
				}
			}
			else {
				headerNameIndex = -1;
				headerIndex = -1;
			}
			if (headerIndex == -1) {
				// Scans the dynamic table from newest to oldest. Its indexes follow the static
				// table's, so the newest entry gets the static length + 1, and a name-only hit is
				// kept only if no static name matched.
				for (int l = this.nextEntryIndex + 1; l < this.dynamicTable.length; ++l) {
					final TableEntry tableEntry2 = this.dynamicTable[l];
					Intrinsics.m(tableEntry2);
					if (Intrinsics.g(tableEntry2.name, name)) {
						final TableEntry tableEntry3 = this.dynamicTable[l];
						Intrinsics.m(tableEntry3);
						if (Intrinsics.g(tableEntry3.value, value)) {
							headerIndex = l - this.nextEntryIndex + StaticTable.INSTANCE.getEntries().length;
							break;
						}
						if (headerNameIndex == -1) {
							headerNameIndex = l - this.nextEntryIndex + StaticTable.INSTANCE.getEntries().length;
						}
					}
				}
			}
			if (headerIndex != -1) {
				this.writeInteger(headerIndex, 127, 128);
			}
			else if (headerNameIndex == -1) {
				// For an unknown name, the name and value are written as literals with indexing
				// (0x40), and the header then joins the table.
				this.out.writeByte(64);
				this.writeLiteral(name);
				this.writeLiteral(value);
				this.insertEntry(tableEntry);
			}
			else if (name.d0(TableEntry.PSEUDO_PREFIX) && !Intrinsics.g(TableEntry.EXEMPT_PSEUDO_NAME, name)) {
				this.writeInteger(headerNameIndex, 15, 0);
				this.writeLiteral(value);
			}
			else {
				this.writeInteger(headerNameIndex, 63, 64);
				this.writeLiteral(value);
				this.insertEntry(tableEntry);
			}
		}
	}

	/**
	 * Caps the limit at 16384, so a setting of 65536 yields 16384. A shrink records the new
	 * minimum for the pending update, and entries over the new limit are evicted at once.
	 */
	public final void setMaxTableSize(final int size) {
		this.headerTableSizeSetting = size;
		final int min = Math.min(size, 16384);
		if (this.maxDynamicTableSize == min) {
			return;
		}
		if (min < this.maxDynamicTableSize) {
			this.smallestHeaderTableSize = Math.min(this.smallestHeaderTableSize, min);
		}
		this.emitTableSizeUpdate = true;
		this.maxDynamicTableSize = min;
		this.evictions();
	}

	@ApiMarker3
	public HeaderWriter(final int headerTableSizeSetting, final boolean useHuffman, @NotNull final Buffer2 out) {
		Intrinsics.p(out, "out");
		this.headerTableSizeSetting = headerTableSizeSetting;
		this.useHuffman = useHuffman;
		this.out = out;
		this.smallestHeaderTableSize = Integer.MAX_VALUE;
		this.maxDynamicTableSize = headerTableSizeSetting;
		this.dynamicTable = new TableEntry[8];
		this.nextEntryIndex = this.dynamicTable.length - 1;
	}

    /**
     * Default-argument bridge: bit 1 of mask substitutes 4096 for the table size, and bit 2
     * substitutes true for Huffman.
     */
    public HeaderWriter(final int n, final boolean b, final Buffer2 buffer2, final int mask, final DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 0x1) != 0x0 ? 4096 : n, (mask & 0x2) != 0x0 ? true : b, buffer2);
    }

    /**
     * Mask 2 keeps n but forces Huffman on.
     */
    @ApiMarker3
    public HeaderWriter(final int n, @NotNull final Buffer2 buffer2) {
        this(n, false, buffer2, 2, null);
    }

    /**
     * Mask 3 gives a 4096 limit with Huffman on.
     */
    @ApiMarker3
    public HeaderWriter(@NotNull final Buffer2 buffer2) {
        this(0, false, buffer2, 3, null);
    }

}
