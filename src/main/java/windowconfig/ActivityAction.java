/*
 * A single-method callback that receives an Activity to act on.
 */
package windowconfig;

import android.app.Activity;

public interface ActivityAction {
   void accept(Activity activity);
}
