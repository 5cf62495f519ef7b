/*
 * Plain holder of three callbacks, any of which may be null: two take no argument, and onDismiss
 * receives an int.
 */
package actions;

import java.util.function.IntConsumer;

/** The verification code's countdown as LoginViewModel reports it: started, each second left, finished. */
public final class ActionCallbacks {
    public Runnable onAccept;
    public IntConsumer onDismiss;
    public Runnable onCancel;
}
