/*
 * Returns the host text of a socket address, preferring the resolved IP address form.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class SocketAddressHelper {
    public SocketAddressHelper() {
    }

    public SocketAddressHelper(ConstructorMarker marker) {
        this();
    }

    @NotNull
    public final String getHostString(@NotNull InetSocketAddress $this$socketHost) {
        Intrinsics.p($this$socketHost, "$this$socketHost");
        InetAddress address = $this$socketHost.getAddress();
        String value;
        if (address != null) {
            value = address.getHostAddress();
            Intrinsics.o(value, "address.hostAddress");
        } else {
            value = $this$socketHost.getHostName();
            Intrinsics.o(value, "hostName");
        }

        return value;
    }
}
