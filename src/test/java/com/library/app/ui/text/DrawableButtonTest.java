package com.library.app.ui.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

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
public class DrawableButtonTest {
    @Test
    public void buttonEditTextAndRadioButtonEachReadTheirOwnAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dtvRoundColor, "#FF00FF00")
                .addAttribute(R.attr.dtvShadowColor, "#FF112233").addAttribute(R.attr.dtvUnderline, "true").build();
        DrawableButton button = new DrawableButton(context, attrs);
        DrawableEditText editText = new DrawableEditText(context, attrs);
        DrawableRadioButton radioButton = new DrawableRadioButton(context, attrs);
        assertEquals(List.of(0xFF00FF00, 0xFF00FF00, 0xFF00FF00), List.of(button.getRoundLayerHelper().color,
                editText.getRoundLayerHelper().color, radioButton.getRoundLayerHelper().color));
        assertEquals(List.of(0xFF112233, 0xFF112233, 0xFF112233), List.of(button.getShadowDrawableHelper().shadowColor,
                editText.getShadowDrawableHelper().shadowColor, radioButton.getShadowDrawableHelper().shadowColor));
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }
}
