/*
 * Two static entry points, init and release, whose bodies are empty, so calling them has no
 * effect.
 */
package unnamed;

public class PlatformStubsKt {
	@SinceVersion(version = "1.2")
	public static void init(){}

	@SinceVersion(version = "1.2")
	public static void release(){}
}
