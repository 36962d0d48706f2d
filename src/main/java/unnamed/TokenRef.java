package unnamed;

/**
 * One token of TokenizedMainHandler: the object its tasks are posted with, counting the tasks
 * still pending under the token.
 */
public final class TokenRef {
    public final String token;
    public int refCount;

    public TokenRef(String token, Object unused) {
        this.token = token;
    }
}
