/*
 * Lets code obtain an ActivityHelper from any implementing object through getHelper.
 */
package provider;

import helper.ActivityHelper;

public interface HelperProvider {
   ActivityHelper getHelper();
}
