/*
 * All four flags start false, Java's boolean default, until a caller sets them.
 */
package decoration;

/**
 * Which outer edges of the list an item touches.
 */
public final class ItemEdges {
    public boolean firstRow;
    public boolean lastRow;
    public boolean firstColumn;
    public boolean lastColumn;
}
