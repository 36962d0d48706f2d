package unnamed;

import java.util.concurrent.CompletableFuture;

public final class Futures {

    public static CompletableFuture newFuture() {
        // A new, incomplete future on each call; nothing completes it here.
        return new CompletableFuture<>();
    }

}
