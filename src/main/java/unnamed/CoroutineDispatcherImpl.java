/*
 * Concrete final subclass of CoroutineDispatcherBase that adds no members of its own.
 */
package unnamed;

public final class CoroutineDispatcherImpl extends CoroutineDispatcherBase {}
