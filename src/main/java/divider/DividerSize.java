/*
 * An immutable pair of ints read by DividerConfig.createDivider; nothing is checked, so any value
 * passes through.
 */
package divider;

/**
 * A divider's thickness in pixels (negative: the drawable's own) and the inset at both of its ends.
 */
public final class DividerSize {
    public final int size;
    public final int inset;

    public DividerSize(int size, int inset) {
        this.size = size;
        this.inset = inset;
    }
}
