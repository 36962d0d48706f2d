/*
 * Three overloads build a Regex from a string: with no option, with one option, or with a set of
 * options. Each first rejects null arguments through Intrinsics checks, which name the string
 * "<this>".
 */
package unnamed;

import java.util.Set;

public class RegexExtensionsKt extends RegexExtensions {
   @MethodMarker2
   public static final Regex toRegex(String s) {
      Intrinsics.checkNotNullParameter(s, "<this>");
      return new Regex(s);
   }

   @MethodMarker2
   public static final Regex toRegex(String s, RegexOption option) {
      Intrinsics.checkNotNullParameter(s, "<this>");
      Intrinsics.checkNotNullParameter(option, "option");
      return new Regex(s, option);
   }

   @MethodMarker2
   public static final Regex toRegex(String s, Set<? extends RegexOption> options) {
      Intrinsics.checkNotNullParameter(s, "<this>");
      Intrinsics.checkNotNullParameter(options, "options");
      return new Regex(s, options);
   }
}
