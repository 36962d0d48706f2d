package unnamed;

public final class ModuloThreeMask extends MaskPattern {

    public ModuloThreeMask() {
        super(null);
    }

    /**
     * The access argument is ignored, and the base class always gets null.
     */
    public ModuloThreeMask(MaskAccess access) {
        this();
    }

    /**
     * Masks modules whose second coordinate is a multiple of three
     */
    @Override
    public boolean isDark(int m, int i) {
        return i % 3 == 0;
    }
}
