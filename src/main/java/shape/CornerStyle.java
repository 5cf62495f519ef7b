/*
 * value gives the int each style is written as: 0 for OVAL and 1 for ROUND.
 */
package shape;

/**
 * Corner shape of a StatefulColorDrawable: OVAL rounds by half the shorter side, ROUND by the set
 * radius. value is the code of SimpleButton's btnCornerStyle attribute.
 */
public enum CornerStyle {
    OVAL(0),
    ROUND(1);

    public final int value;

    CornerStyle(int value) {
        this.value = value;
    }
}
