package com.library.app.ui.shadow.ninepatch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.library.app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowLayoutsTest {
    @Test
    public void eachLayoutReadsItsShadowFromItsAttributes() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dtvShadowColor, "#FF112233")
                .addAttribute(R.attr.dtvShadowRadius, "6px").build();
        List<Integer> colors = List.of(new ShadowConstraintLayout(context, attrs).shadowHelper.shadowColor,
                new ShadowFrameLayout(context, attrs).shadowHelper.shadowColor, new ShadowImageView(context, attrs).shadowHelper.shadowColor,
                new ShadowLinearLayout(context, attrs).shadowHelper.shadowColor, new ShadowRelativeLayout(context, attrs).shadowHelper.shadowColor,
                new ShadowShapeableImageView(context, attrs).shadowHelper.shadowColor);
        assertEquals(List.of(0xFF112233, 0xFF112233, 0xFF112233, 0xFF112233, 0xFF112233, 0xFF112233), colors);
        assertEquals(6f, new ShadowFrameLayout(context, attrs).shadowHelper.shadowRadius, 0f);
    }
}
