/*
 * Completion callback that runs three steps in a fixed order. It first deactivates the gate, then
 * releases the token from the scope, and only then forwards to the next callback.
 */
package unnamed;

public final class ChainedCompletion implements TaskCallback {
    public final Scope scope;

    public final Gate gate;

    public final Token token;

    /**
     * May be null, in which case onComplete stops after releasing the token.
     */
    public final TaskCallback next;

    public ChainedCompletion(Scope scope, Gate gate, Token token, TaskCallback next) {
        super();
        this.scope = scope;
        this.gate = gate;
        this.token = token;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        Scope scope = this.scope;
        Gate gate = this.gate;
        Token token = this.token;
        TaskCallback next = this.next;
        gate.setActive(false);
        scope.release(token);
        if (next != null) {
            next.onComplete();
        }
    }
}
