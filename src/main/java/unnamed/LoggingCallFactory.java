/*
 * Creates calls that each carry the factory's single Logger, which defaults to Logger.DEFAULT when
 * none is given.
 */
package unnamed;

public class LoggingCallFactory implements CallFactory {
    public final Logger logger;

    @ApiMarker3
    public LoggingCallFactory(@NotNull final Logger logger) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.logger = logger;
    }

    // Uses Logger.DEFAULT when bit 0 of mask is set.
    public LoggingCallFactory(Logger logger, final int mask, final DefaultConstructorMarker marker) {
        this((mask & 0x1) != 0x0 ? Logger.DEFAULT : logger);
    }

    @ApiMarker3
    public LoggingCallFactory() {
        // Mask 1 sets bit 0, so the null logger is replaced by Logger.DEFAULT before the main
        // constructor's null check.
        this(null, 1, null);
    }

    @Override
    @NotNull
    public CallBase newCall(@NotNull final HttpCall call) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Only the null check reads call; each result is a new Call built from the logger.
        return new Call(logger, null);
    }
}
