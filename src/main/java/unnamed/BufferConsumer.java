/*
 * Contract for a consumer that writes into a FragmentLifecycleCallbacks output and reports a size.
 */
package unnamed;

public interface BufferConsumer {

    void accept(FragmentLifecycleCallbacks output);

    int getSize();

}
