package unnamed;

import androidx.camera.video.internal.encoder.VideoEncoderInfo;

/**
 * Utilities for {@link VideoEncoderInfo}.
 */
public final class VideoEncoderUtil {

    /**
     * Determines if the {@link VideoEncoderInfo} supports the requested size, also trying the
     * size with width and height swapped when the encoder allows that.
     *
     * @param videoEncoderInfo the info of the video encoder.
     * @param width the width of the requested size.
     * @param height the height of the requested size.
     * @return {@code true} if the size is supported; otherwise, {@code false}.
     */
    public static boolean supportsSize(VideoEncoderInfo videoEncoderInfo, int width,
                                       int height) {
        // The swapped size is tried only when the encoder allows swapping; e.g. 1080x1920 passes
        // if only 1920x1080 is supported and swapping is allowed.
        return videoEncoderInfo.isSizeSupported(width, height)
                || (videoEncoderInfo.canSwapWidthHeight() && videoEncoderInfo.isSizeSupported(height,
                width));
    }
}
