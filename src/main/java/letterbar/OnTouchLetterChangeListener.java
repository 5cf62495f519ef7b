/*
 * Has a single abstract method, so Kotlin callers can pass a lambda.
 */
package letterbar;

/** SideBar's letter listener: told the letter that a press or drag moves onto. */
public interface OnTouchLetterChangeListener {
    void onTouchLetterChanged(String letter);
}
