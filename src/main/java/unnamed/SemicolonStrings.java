/*
 * String helpers that forward to StringUtilsBase's replace and split with ';' fixed as the extra
 * argument, keeping the given ignoreCase.
 */
package unnamed;

public abstract class SemicolonStrings extends StringUtilsBase {
    public static String replaceSemicolon(String $this$replace, String oldValue, boolean ignoreCase) {
        return StringUtilsBase.replace($this$replace, oldValue, ';', ignoreCase);
    }

    public static String[] splitBySemicolon(String $this$split, String delimiter, boolean ignoreCase) {
        return StringUtilsBase.split($this$split, delimiter, ';', ignoreCase);
    }
}
