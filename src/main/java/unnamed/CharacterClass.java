/*
 * Lists six constant categories; the enum holds no fields or logic.
 */
package unnamed;

public enum CharacterClass {
    UPPER,
    LOWER,
    MIXED,
    DIGIT,
    PUNCT,
    BINARY;

    private CharacterClass() {
    }

}
