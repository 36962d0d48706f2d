/*
 * Maps each CharacterMode ordinal to a case number, UPPER 1 through DIGIT 5, so a switch can
 * branch on them. A NoSuchFieldError for a constant is ignored, leaving its slot 0, as is any
 * unlisted ordinal.
 */
package unnamed;

public class CharacterModeMap {
   public static final int[] $SwitchMap$unnamed$CharacterMode = new int[CharacterMode.values().length];

   static {
      try {
         $SwitchMap$unnamed$CharacterMode[CharacterMode.UPPER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CharacterMode[CharacterMode.LOWER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CharacterMode[CharacterMode.MIXED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CharacterMode[CharacterMode.PUNCT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CharacterMode[CharacterMode.DIGIT.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
   }
}
