/*
 * Builds a single log line from an intent's fields and appends its extras in the Bundle's key
 * order. A null intent gives the text "null" rather than an exception.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intent helpers for logging.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * One line with the action, data, type, flags and extras of the intent; "null" for none.
     */
    public static String describe(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Intent[action=").append(intent.getAction());
        sb.append(", data=").append(intent.getData());
        sb.append(", type=").append(intent.getType());
        // Flags are printed in hex, so 268435456 shows as 0x10000000.
        sb.append(", flags=0x").append(Integer.toHexString(intent.getFlags()));
        Bundle extras = intent.getExtras();
        // With no extras the section is left out: "Intent[action=null, data=null, type=null,
        // flags=0x0]".
        if (extras != null) {
            sb.append(", extras={");
            boolean first = true;
            for (String key : extras.keySet()) {
                // first keeps a separator from being written before the first key.
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(key).append('=').append(extras.get(key));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }
}
