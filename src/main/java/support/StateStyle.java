/*
 * A mutable holder for one state, filled through the constructor and changeable afterwards.
 */
package support;

/**
 * How the load-more view shows one state: text colour, text and text size in pixels.
 */
public final class StateStyle {
    public int textColor;
    public String text;
    public float textSize;

    public StateStyle(int textColor, String text, float textSize) {
        this.textColor = textColor;
        this.text = text;
        this.textSize = textSize;
    }
}
