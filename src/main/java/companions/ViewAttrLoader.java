/*
 * The type field is fixed at construction and is the only state; it tells which screen's companion
 * an instance is.
 */
package companions;

/**
 * The user screens' companion objects, merged into one class: case 28 QuickLoginActivity's, 29
 * AccountSecurityActivity's. Nothing calls their members.
 */
public final class ViewAttrLoader {
    public final int type;

    public ViewAttrLoader(int type, int marker) {
        this.type = type;
    }
}
