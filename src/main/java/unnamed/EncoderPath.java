package unnamed;

import java.util.Deque;
import java.util.LinkedList;

/**
 * An immutable encoder path; every operation returns a new instance.
 */
public final class EncoderPath {
    /**
     * cost is measured in bits, runLength in bytes of the open literal run.
     */
    public static final EncoderPath INITIAL = new EncoderPath(EncoderOp.START, 0, 0, 0);

    public final EncoderOp ops;
    public final int mode;
    public final int runLength;
    public final int cost;

    public EncoderPath(EncoderOp ops, int mode, int runLength, int cost) {
        this.ops = ops;
        this.mode = mode;
        this.runLength = runLength;
        this.cost = cost;
    }

    /**
     * Appends one byte to the current run and returns the result as a new path.
     * Modes 2 and 4 first switch back to mode 0. A run that reaches 2078 bytes is closed.
     *
     * @param i - the position in text
     * @return new path.
     */
    public EncoderPath appendLiteral(final int i) {
        int newCost = cost;
        EncoderOp newOps = ops;
        int newMode = mode;
        if (mode == 4 || mode == 2) {
            // Transition entries pack the bit count in the high 16 bits and the code in the low 16
            // bits.
            final int modeSwitch = EncoderTables.transitionTable[mode][0];
            final int bits = modeSwitch >> 16;
            newOps = newOps.next(modeSwitch & 0xffff, bits);
            newMode = 0;
            newCost += bits;
        }
        // A run's 1st and 32nd bytes cost 18 bits, the 63rd costs 9, and every other byte costs 8.
        newCost += runLength != 0 && runLength != 31
            ? (runLength == 62 ? 9 : 8)
            : 18;

        int newRunLength = runLength + 1;
        final EncoderPath result = new EncoderPath(newOps, newMode, newRunLength, newCost);
        // closeRun takes the position one past the run, so the run start is position minus
        // runLength.
        return result.runLength == 2078 ? result.closeRun(i + 1) : result;
    }

    public EncoderPath closeRun(final int position) {
        if (runLength == 0) return this;
        final int runStartPos = position - runLength;
        final EncoderOp newOps = ops.rollback(runStartPos, runLength);
        // Closing adds no cost, because appendLiteral already counted the run's bytes.
        return new EncoderPath(newOps, mode, 0, cost);
    }

    public int getRunLength() {
        return runLength;
    }

    public int getCost() {
        return cost;
    }

    public int getMode() {
        return mode;
    }

    public EncoderOp getOps() {
        return ops;
    }
    /**
     * Returns true if this path is at least as good as other path taking all the requirements into account:
     * mode switch costs etc.
     * @param that the other path to check.
     */
    public boolean fitsWithin(final EncoderPath that) {
        // Example: cost 40 plus a 5-bit switch plus the 10-bit run penalty gives 55, which must
        // not exceed that.cost.
        int costWithSwitch = cost + (EncoderTables.transitionTable[mode][that.mode] >> 16);
        if (that.runLength > 0 && (runLength == 0 || runLength > that.runLength)) {
            costWithSwitch += 10;
        }
        return costWithSwitch <= that.cost;
    }

    public EncoderPath switchMode(final int newMode, final int nextPart) {
        int newCost = cost;
        EncoderOp newOps = ops;

        // Switch bits are paid only when the mode actually changes.
        if (newMode != mode) {
            final int modeSwitch = EncoderTables.transitionTable[mode][newMode];
            final int bits = modeSwitch >> 16;
            newOps = newOps.next(modeSwitch & 0xffff, bits);
            newCost += bits;
        }

        // mode 2 uses 4-bit codes, the others 5-bit codes
        final int bits = newMode == 2 ? 4 : 5;

        final EncoderOp newOps1 = newOps.next(nextPart, bits);

        return new EncoderPath(newOps1, newMode, 0, newCost + bits);
    }

    public EncoderPath appendDistance(final int distanceCode, final int nextBits) {
        final int bits = mode == 2 ? 4 : 5;
        final int opcode = EncoderTables.opcodeTable[mode][distanceCode];
        // The total is 9 bits in mode 2 and 10 bits otherwise.
        final EncoderOp newOps = ops.next(opcode, bits).next(nextBits, 5);
        return new EncoderPath(newOps, mode, 0, cost + bits + 5);
    }

    public BitBuffer serialize(final byte[] utf16) {
        final Deque<EncoderOp> opsList = new LinkedList<>();
        // Ops link backwards from the last one. addFirst restores write order after the open run
        // is closed at the end of the input.
        EncoderOp op = this.closeRun(utf16.length).ops;
        while (op != null) {
            opsList.addFirst(op);
            op = op.previous();
        }
        final BitBuffer bits = new BitBuffer();
        for (EncoderOp o : opsList) {
            o.writeTo(bits, utf16);
        }
        return bits;
    }

    @Override
    public String toString() {
        // The label bits shows cost and the label bytes shows the open run length.
        return String.format(
            "%s bits=%d bytes=%d",
            EncoderTables.modeNames[mode], cost, runLength
        );
    }
}
