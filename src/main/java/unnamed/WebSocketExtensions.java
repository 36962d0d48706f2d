/*
 * Immutable value holding the negotiated per-message-deflate parameters of a
 * Sec-WebSocket-Extensions header: the deflate flag, optional client and server window bit sizes,
 * the two no-context-takeover flags and a flag for unknown values. Instances compare, hash and
 * print by all six fields. Two mask-driven entry points act like default arguments. The
 * eight-argument constructor replaces masked arguments with false or null. copyWithDefaults takes
 * masked fields from an existing instance before copy builds the new one.
 */
package unnamed;

/**
 * Types and parameters negotiated for web socket extensions.
 */
public final class WebSocketExtensions {

    public static final String HEADER_EXTENSIONS = "Sec-WebSocket-Extensions";

    public static final ExtensionsCompanion Companion = new ExtensionsCompanion(null);

    @Deprecated2
    public final boolean perMessageDeflate;

    @Deprecated2
    @Nullable2
    public final Integer clientMaxWindowBits;

    @Deprecated2
    public final boolean clientNoContextTakeover;

    @Deprecated2
    @Nullable2
    public final Integer serverMaxWindowBits;

    @Deprecated2
    public final boolean serverNoContextTakeover;

    @Deprecated2
    public final boolean unknownValues;


    public WebSocketExtensions() {
	// Mask 63 has all six low bits set, so every argument is replaced: all flags become false and
	// both window sizes null.
	this(false, null, false, null, false, false, 63, null);
    }


    public WebSocketExtensions(boolean perMessageDeflate
							  ,@Nullable2 Integer clientMaxWindowBits
							  ,boolean clientNoContextTakeover
							  ,@Nullable2 Integer serverMaxWindowBits
							  ,boolean serverNoContextTakeover
							  ,boolean unknownValues) {
		this.perMessageDeflate = perMessageDeflate;
		this.clientMaxWindowBits = clientMaxWindowBits;
		this.clientNoContextTakeover = clientNoContextTakeover;
		this.serverMaxWindowBits = serverMaxWindowBits;
		this.serverNoContextTakeover = serverNoContextTakeover;
		this.unknownValues = unknownValues;
    }

	// each set bit of mask replaces the matching argument with its default
	public WebSocketExtensions(boolean perMessageDeflate, Integer clientMaxWindowBits, boolean clientNoContextTakeover, Integer serverMaxWindowBits, boolean serverNoContextTakeover, boolean unknownValues, int mask, ConfigData marker) {
		// Example: mask 10 (bits 2 and 8) nulls both window sizes and passes the four booleans
		// through unchanged; marker is not used.
		this((mask & 1) != 0 ? false : perMessageDeflate, (mask & 2) != 0 ? (Integer)null : clientMaxWindowBits, (mask & 4) != 0 ? false : clientNoContextTakeover, (mask & 8) != 0 ? (Integer)null : serverMaxWindowBits, (mask & 16) != 0 ? false : serverNoContextTakeover, (mask & 32) != 0 ? false : unknownValues);
	}

	// each set bit of mask takes the matching value from extensions instead of the argument
	public static WebSocketExtensions copyWithDefaults(WebSocketExtensions extensions, boolean perMessageDeflate, Integer clientMaxWindowBits, boolean clientNoContextTakeover, Integer serverMaxWindowBits, boolean serverNoContextTakeover, boolean unknownValues, int mask, Object marker) {
		// Example: mask 1 with extensions.perMessageDeflate true gives true whatever the argument
		// says, while mask 0 uses only the arguments. extensions must not be null, because copy is
		// called on it.
		perMessageDeflate = (mask & 1) != 0 ? extensions.perMessageDeflate : perMessageDeflate;
		clientMaxWindowBits = (mask & 2) != 0 ? extensions.clientMaxWindowBits : clientMaxWindowBits;
		clientNoContextTakeover = (mask & 4) != 0 ? extensions.clientNoContextTakeover : clientNoContextTakeover;
		serverMaxWindowBits = (mask & 8) != 0 ? extensions.serverMaxWindowBits : serverMaxWindowBits;
		serverNoContextTakeover = (mask & 16) != 0 ? extensions.serverNoContextTakeover : serverNoContextTakeover;
		unknownValues = (mask & 32) != 0 ? extensions.unknownValues : unknownValues;
		return extensions.copy(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unknownValues);
	}

	public final boolean getPerMessageDeflate() {
		return this.perMessageDeflate;
	}

	@Nullable2
	public final Integer getClientMaxWindowBits() {
		return this.clientMaxWindowBits;
	}

	public final boolean getClientNoContextTakeover() {
		return this.clientNoContextTakeover;
	}

	@Nullable2
	public final Integer getServerMaxWindowBits() {
		return this.serverMaxWindowBits;
	}

	public final boolean getServerNoContextTakeover() {
		return this.serverNoContextTakeover;
	}

	@Override
	public int hashCode() {
		// Folds the six fields in declaration order with multiplier 31, counting booleans as 1 or
		// 0 and null sizes as 0. An instance with every field false or null hashes to 0. With only
		// perMessageDeflate true the sum is 31 multiplied five times, which is 28629151.
		int flag = this.perMessageDeflate ? 1 : 0;
		int result = flag * 31;
		Integer bits = this.clientMaxWindowBits;
		int hash = (result + (bits != null ? bits.hashCode() : 0)) * 31;
		flag = this.clientNoContextTakeover ? 1 : 0;
		int next = (hash + flag) * 31;
		bits = this.serverMaxWindowBits;
		hash = (next + (bits != null ? bits.hashCode() : 0)) * 31;
		flag = this.serverNoContextTakeover ? 1 : 0;
		next = (hash + flag) * 31;
		flag = this.unknownValues ? 1 : 0;
		return next + flag;
	}

	@Override
	public boolean equals(@Nullable2 Object other) {
		// The same reference is equal at once. Otherwise other must be a WebSocketExtensions,
		// which rules out null, and all six fields must match.
		if (this != other) {
			if (other instanceof WebSocketExtensions) {
				WebSocketExtensions that = (WebSocketExtensions)other;
				if (this.perMessageDeflate != that.perMessageDeflate || !ObjectChecks.areEqual(this.clientMaxWindowBits, that.clientMaxWindowBits) || this.clientNoContextTakeover != that.clientNoContextTakeover || !ObjectChecks.areEqual(this.serverMaxWindowBits, that.serverMaxWindowBits) || this.serverNoContextTakeover != that.serverNoContextTakeover || this.unknownValues != that.unknownValues) {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	@NotNull2
	public String toString() {
		return "WebSocketExtensions(perMessageDeflate=" + this.perMessageDeflate + ", clientMaxWindowBits=" + this.clientMaxWindowBits + ", clientNoContextTakeover=" + this.clientNoContextTakeover + ", serverMaxWindowBits=" + this.serverMaxWindowBits + ", serverNoContextTakeover=" + this.serverNoContextTakeover + ", unknownValues=" + this.unknownValues + ")";
	}

	@NotNull2
	public final WebSocketExtensions copy(boolean perMessageDeflate, @Nullable2 Integer clientMaxWindowBits, boolean clientNoContextTakeover, @Nullable2 Integer serverMaxWindowBits, boolean serverNoContextTakeover, boolean unknownValues) {
		// Builds a new instance and leaves the receiver unchanged.
		return new WebSocketExtensions(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unknownValues);
	}

	/**
	 * true selects the client flag, false the server flag.
	 */
	public final boolean getNoContextTakeover(boolean clientContext) {
		return clientContext ? this.clientNoContextTakeover : this.serverNoContextTakeover;
	}

	public final boolean getUnknownValues() {
		return this.unknownValues;
	}
}
