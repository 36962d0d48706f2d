/*
 * Offers a test-visible static entry point taking an audio source callback and a boolean.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;
import androidx.camera.video.internal.audio.AudioSource;

public final class AudioSourceTestHelper {
    @VisibleForTesting
    public static void notifyCallback(AudioSource.AudioSourceCallback audioSourceCallback, boolean value) {
    }
}
