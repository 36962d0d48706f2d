package unnamed;

/**
 * Common description of a layer.
 */
public interface LayerInfo extends HasAnnotations {

    /**
     * Getter for layer name.
     */
    @Nullable2
    String getName();

    /**
     * Getter for layer type.
     */
    @NotNull
    ItemGroup getType();

    /**
     * Getter for layer style.
     */
    @NotNull
    ParameterKind getStyle();

    /**
     * Getter for layer level.
     */
    int getLevel();

    /**
     * Getter for layer editable flag.
     */
    boolean isEditable();

    /**
     * Getter for layer readonly flag.
     */
    boolean isReadOnly();
}
