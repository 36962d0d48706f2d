/*
 * Gives each thread its own 48-element float array, created on the thread's first get.
 */
package unnamed;

public class ThreadLocalFloatArray extends ThreadLocal<float[]> {

    @Override
    public float[] initialValue() {
        return new float[48];
    }

}
