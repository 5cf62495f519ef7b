package com.renmetor.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import util.DimensionUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBottomDialogActivityTest {
    public static class SheetActivity extends BaseBottomDialogActivity<ViewBinding, ViewModel> {
        ConstraintLayout content;

        @Override
        public ViewBinding inflateBinding(Object inflater) {
            FrameLayout root = new FrameLayout(this);
            content = new ConstraintLayout(this);
            root.addView(content, new FrameLayout.LayoutParams(-1, -1));
            return () -> root;
        }

        @Override
        public ConstraintLayout getContentLayout() {
            return content;
        }
    }

    @Test
    public void contentBecomesA560dpSheetAtTheBottom() {
        SheetActivity activity = Robolectric.buildActivity(SheetActivity.class).setup().get();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.content.getLayoutParams();
        assertEquals(DimensionUtils.dpToPx(activity, 560f), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
    }
}
