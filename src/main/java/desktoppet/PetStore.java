/*
 * Holds one eagerly created PetRepository in a static field; the class itself cannot be
 * instantiated.
 */
package desktoppet;

/** The one PetRepository of the app. */
public final class PetStore {
    public static final PetRepository instance = new PetRepository();

    private PetStore() {
    }
}
