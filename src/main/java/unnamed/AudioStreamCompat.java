/*
 * Provides a static hook that takes an audio stream callback and a flag and does nothing with
 * either.
 */
package unnamed;

import androidx.camera.video.internal.audio.AudioStream;

public final class AudioStreamCompat
{
	/**
	 * Пустая реализация для {@link AudioStream.AudioStreamCallback}.
	 */
	public static void applyCallback(AudioStream.AudioStreamCallback callback, boolean state)
	{
	}
}
