/*
 * Abstract unit of work whose subclasses supply a single no-argument execute method.
 */
package unnamed;

public abstract class TaskStep {
    public abstract void execute();
}
