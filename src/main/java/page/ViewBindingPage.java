/*
 * Lets a screen build its view binding from an inflater passed as an Object.
 */
package page;

import androidx.viewbinding.ViewBinding;

public interface ViewBindingPage {
   /** Builds the screen's binding from the LayoutInflater given; null for a screen without a layout. */
   ViewBinding inflateBinding(Object inflater);
}
