/*
 * Holds a mutable status that is compared against the constants; the constructor accepts any int
 * without checking it.
 */
package state;

/** Where the voice chooser's cloning of an uploaded voice stands; while CLONING the chooser can't be left. */
public final class VoiceCloneState {
    public static final int CLONING = 2;
    public static final int CLONED = 3;
    public static final int FAILED = 4;

    public int status;

    public VoiceCloneState(int status) {
        this.status = status;
    }
}
