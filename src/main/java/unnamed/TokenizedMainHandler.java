/*
 * Posts tasks to the main-thread Handler, optionally grouped under a string token so they can be
 * cancelled together. A non-empty token maps to a shared TokenRef in pendingTokens, which serves
 * as the message token for postAtTime. cancelByToken drops that mapping and removes every queued
 * message carrying that TokenRef. The empty token bypasses the map.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TokenizedMainHandler {
    public static final Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * Every access in this class synchronizes on the map itself.
     */
    public static final Map<String, TokenRef> pendingTokens = new HashMap<String, TokenRef>();

    public static void post(Runnable task) {
        postDelayedWithToken("", task, 0);
    }

    public static void postDelayedWithToken(String token, Runnable task, long delayMillis) {
        if ("".equals(token)) {
            mainHandler.postDelayed(task, delayMillis);
            return;
        }
        TokenRef acquire = acquire(token);
        // postAtTime takes an absolute uptime, so the delay is added to the current one: a 500 ms
        // delay at uptime 10000 schedules the task at 10500.
        long uptimeMillis = SystemClock.uptimeMillis() + delayMillis;
        mainHandler.postAtTime(task, acquire, uptimeMillis);
    }

    public static void cancelByToken(String token) {
        // Remove the token registration in the hash map
        TokenRef removed;
        synchronized (pendingTokens) {
            removed = pendingTokens.remove(token);
        }
        if (removed != null) {
            // Remove all messages related to this token reference
            mainHandler.removeCallbacksAndMessages(removed);
        }
    }

    public static TokenRef acquire(String token) {
        synchronized (pendingTokens) {
            TokenRef ref = pendingTokens.get(token);
            if (ref == null) {
                ref = new TokenRef(token, null);
                pendingTokens.put(token, ref);
            }
            ref.refCount++;
            return ref;
        }
    }

    public static void release(TokenRef ref) {
        releaseReference(ref);
    }

    public static void releaseReference(TokenRef ref) {
        synchronized (pendingTokens) {
            // At zero, the token's entry is removed; if the map held a different TokenRef under
            // that token, that one is put back.
            int newCount = --ref.refCount;
            if (newCount == 0) {
                String token = ref.token;
                TokenRef removed = pendingTokens.remove(token);
                if (removed != ref) {
                    // The token is registered to another reference; put that one back
                    pendingTokens.put(token, removed);
                }
            }
        }
    }
}
