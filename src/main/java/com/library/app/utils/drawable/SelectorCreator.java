/*
 * A constructor taking a Context that creates a StateListDrawable, which picks its child by view
 * state.
 */
package com.library.app.utils.drawable;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/**
 * {@link StateListDrawable StateListDrawable}代码配置。
 */
public class SelectorCreator {

    public SelectorCreator(Context context) {
        StateListDrawable drawable = new StateListDrawable();
    }

}
