/*
 * Each instance records only its case number in type, so one class stands in for two screens'
 * companions.
 */
package companions;

/**
 * The user screens' companion objects, merged into one class: case 28 AboutUsActivity's, 29 DesktopPetActivity's.
 * Nothing calls their members.
 */
public final class TextAttrLoader {
    public final int type;

    public TextAttrLoader(int type, int marker) {
        this.type = type;
    }
}
