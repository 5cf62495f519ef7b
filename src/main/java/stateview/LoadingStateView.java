/*
 * The view a status layout shows while loading.
 */
package stateview;

import android.view.View;

public interface LoadingStateView {
    View getView();
}
