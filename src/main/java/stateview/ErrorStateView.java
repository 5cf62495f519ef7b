/*
 * getView is the view added to the layout; setErrorText and the click listener configure that
 * view.
 */
package stateview;

import android.view.View;

/**
 * The view a status layout shows when loading failed; tapping it retries.
 */
public interface ErrorStateView {
    View getView();

    void setErrorText(String text);

    void setOnErrorClickListener(View.OnClickListener listener);
}
