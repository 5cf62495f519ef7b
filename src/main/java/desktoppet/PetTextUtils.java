/*
 * Formats the pet card's date text, making a new SimpleDateFormat on each call.
 */
package desktoppet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Texts of the desktop pet card. */
public final class PetTextUtils {

    private PetTextUtils() {
    }

    /** Today as the widget shows it, e.g. "Jun 05". */
    public static String currentDateText() {
        // Locale.US keeps English month abbreviations whatever the device locale is.
        return new SimpleDateFormat("MMM dd", Locale.US).format(new Date());
    }
}
