package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Reads options of a {@link CameraConfig}.
 */
public final class CameraConfigOptions {

    /**
     * Retrieves the {@link SessionProcessor} set.
     */
    @NonNull
    public static SessionProcessor getSessionProcessor(CameraConfig config) {
        // There is no default here, so a config without this option throws
        // IllegalArgumentException.
        return config.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR);
    }

    /**
     * Retrieves the {@link SessionProcessor} set, or the given value if the option doesn't exist.
     */
    @Nullable
    public static SessionProcessor getSessionProcessorOrDefault(CameraConfig config,
            @Nullable SessionProcessor valueIfMissing) {
        // valueIfMissing is returned only when the option is absent and may be null.
        return config.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR, valueIfMissing);
    }

    /**
     * Retrieves the {@link UseCaseConfigFactory} set or {@link UseCaseConfigFactory#EMPTY_INSTANCE}
     * if an option doesn't exist.
     */
    @NonNull
    public static UseCaseConfigFactory getUseCaseConfigFactory(CameraConfig config) {
        return config.retrieveOption(CameraConfig.OPTION_USECASE_CONFIG_FACTORY,
                UseCaseConfigFactory.EMPTY_INSTANCE);
    }

    /**
     * Retrieves the required use case combination rule, or 0 if it is not set.
     */
    public static int getUseCaseCombinationRule(CameraConfig config) {
        Integer rule = config.retrieveOption(
                CameraConfig.OPTION_USE_CASE_COMBINATION_REQUIRED_RULE,
                0);
        // Auto-unboxing fails with NullPointerException if the option itself holds null. The
        // default only covers the absent case.
        return rule;
    }

    /**
     * Returns whether capture progress is supported; false if the option is not set.
     */
    public static boolean isCaptureProgressSupported(CameraConfig config) {
        // The Boolean result is unboxed, and false applies only when the option is absent.
        return config.retrieveOption(CameraConfig.OPTION_CAPTURE_PROCESS_PROGRESS_SUPPORTED,
                false);
    }

    /**
     * Returns whether postview is supported; false if the option is not set.
     */
    public static boolean isPostviewSupported(CameraConfig config) {
        return config.retrieveOption(CameraConfig.OPTION_POSTVIEW_SUPPORTED, false);
    }
}
