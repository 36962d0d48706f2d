/*
 * Keeps older UTF-8 size entry points on a singleton. Each method rejects a null string through
 * Intrinsics and then delegates to Utf8.
 */
package unnamed;

@KotlinDeprecated(
   message = "changed in Okio 2.x"
)
public final class DeprecatedUtf8 {
   @NotNull
   public static final DeprecatedUtf8 INSTANCE = new DeprecatedUtf8();

   @KotlinDeprecated(
      level = DeprecationLevel.ERROR,
      message = "moved to extension function",
      replaceWith = @ReplaceWith(
         expression = "string.utf8Size()",
         imports = {"okio.utf8Size"}
      )
   )
   public final long utf8Size(@NotNull String string) {
      Intrinsics.checkNotNullParameter(string, "string");
      // Uses the default-argument variant of Utf8.utf8Size instead of passing explicit bounds.
      return Utf8.utf8Size$default(string, 0, 0, 3, null);
   }

   @KotlinDeprecated(
      level = DeprecationLevel.ERROR,
      message = "moved to extension function",
      replaceWith = @ReplaceWith(
         expression = "string.utf8Size(beginIndex, endIndex)",
         imports = {"okio.utf8Size"}
      )
   )
   public final long utf8Size(@NotNull String string, int beginIndex, int endIndex) {
      Intrinsics.checkNotNullParameter(string, "string");
      // beginIndex and endIndex are passed through unchanged; this wrapper does not check them
      // itself.
      return Utf8.utf8Size(string, beginIndex, endIndex);
   }
}
