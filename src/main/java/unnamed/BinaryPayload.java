/*
 * Payload wrapping a public byte array; the no-arg constructor leaves it null.
 */
package unnamed;

public final class BinaryPayload implements Payload {

	public BinaryPayload() {}
	
	public BinaryPayload(byte[] data) {
		this.data = data;
	}
	
	public byte[] data;
}
