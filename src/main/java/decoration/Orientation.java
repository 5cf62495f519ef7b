/*
 * Defaults to vertical, top to bottom and left to right; ItemOffsetTag reads only the direction
 * flag that matches horizontal.
 */
package decoration;

/**
 * Which way a list lays out its items: horizontal or vertical, and where it starts.
 */
public final class Orientation {
    public boolean horizontal;
    public boolean topToBottom = true;
    public boolean leftToRight = true;
}
