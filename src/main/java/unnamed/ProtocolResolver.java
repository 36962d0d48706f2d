/*
 * Maps a protocol name string to its Protocol constant by comparing it with each constant's
 * getProtocolName value.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolResolver {
    public ProtocolResolver() {}

    @FunctionTargetMarker
    @NotNull
    public final Protocol getProtocol(@NotNull final String protocol) throws IOException {
        // Candidates are tried in the order HTTP_1_0, HTTP_1_1, H2_PRIOR_KNOWLEDGE, HTTP_2,
        // SPDY_3, QUIC, and the first equal name wins.
        Protocol result;
        if (Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.HTTP_1_0))) {
            result = Protocol.HTTP_1_0;
        } else if (Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.HTTP_1_1))) {
            result = Protocol.HTTP_1_1;
        } else if (Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.H2_PRIOR_KNOWLEDGE))) {
            result = Protocol.H2_PRIOR_KNOWLEDGE;
        } else if (Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.HTTP_2))) {
            result = Protocol.HTTP_2;
        } else if (Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.SPDY_3))) {
            result = Protocol.SPDY_3;
        } else {
            if (!Intrinsics.areEqual(protocol, Protocol.getProtocolName(Protocol.QUIC))) {
                // A name matching none of the six fails with an IOException that quotes the input.
                throw new IOException("Unexpected protocol: " + protocol);
            }

            result = Protocol.QUIC;
        }

        return result;
    }

    /**
     * Ignores the marker and runs the no-argument constructor.
     */
    public ProtocolResolver(ConstructorMarker marker) {
        this();
    }
}
