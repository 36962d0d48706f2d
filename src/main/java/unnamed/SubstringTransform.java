/*
 * Function that maps each regex match to the part of the stored input that the match covers, using
 * StringsKt.substring.
 */
package unnamed;

public final class SubstringTransform extends KotlinLambda<String> implements Function1<MatchResult2, String> {
   public final CharSequence input;

   public SubstringTransform(CharSequence input) {
      super(1);
      this.input = input;
   }

   @Override
   @NotNull
   public final String invoke(@NotNull MatchResult2 it) {
      // A null match fails here, before substring is called.
      Intrinsics.checkNotNullParameter(it, "it");
      return StringsKt.substring(this.input, it);
   }
}
