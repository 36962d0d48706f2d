package unnamed;

/**
 * Whether an item of an ExpandableItemAdapter shows its children.
 */
public enum ItemState {
    EXPANDED,
    COLLAPSED
}
