package unnamed;

import java.util.Arrays;

/**
 * Growable stack of ints (save flags, GL ids queued for deletion).
 */
public class StateStack {

    public int[] data = new int[8];
    public int size;

    public void push(int value) {
        if (size == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[size++] = value;
    }

    public int pop() {
        return data[--size];
    }

    public int size() {
        return size;
    }

    /** The backing array; its first size() values are the stack, bottom first. */
    public int[] toArray() {
        return data;
    }

    public void clear() {
        size = 0;
    }
}
