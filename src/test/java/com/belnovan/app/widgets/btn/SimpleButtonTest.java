/*
 * Checks how SimpleButton paints its background. A recording canvas notes each drawRoundRect's
 * colour, left edge and corner radius instead of drawing, and the button is laid out at 200 by 80
 * px. The tests compare the records across normal, pressed and disabled states.
 */
package com.belnovan.app.widgets.btn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnovan.app.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleButtonTest {
    @Test
    public void paintsAPillOfTheColourItsStatePicks() {
        // Oval corners on an 80 px tall button give radius 40, half the height, and the 10 px
        // start padding becomes the left edge.
        SimpleButton button = new SimpleButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btnBackgroundColor, "#FF0000FF").addAttribute(R.attr.btnBackgroundPressedColor, "#FFFF0000")
                .addAttribute(R.attr.btnCornerStyle, "oval").addAttribute(R.attr.btnBackgroundPaddingStart, "10px").build());
        List<String> painted = new ArrayList<>();
        Canvas canvas = recorder(button, painted);
        button.draw(canvas);
        button.setPressed(true);
        button.draw(canvas);
        button.setPressed(false);
        button.setEnabled(false);
        button.draw(canvas);
        // Disabled, once the press is cleared, paints the normal colour again.
        assertEquals(List.of("ff0000ff 10.0 40.0", "ffff0000 10.0 40.0", "ff0000ff 10.0 40.0"), painted);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTransparentNormalColourPaintsNothingUntilPressed() {
        // Only the two colours are set, so the check reads just the colour part of each record.
        SimpleButton button = new SimpleButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btnBackgroundColor, "#00000000").addAttribute(R.attr.btnBackgroundPressedColor, "#FFFF0000").build());
        List<String> painted = new ArrayList<>();
        Canvas canvas = recorder(button, painted);
        button.draw(canvas);
        button.setPressed(true);
        button.draw(canvas);
        // The normal draw still records a round rect, in colour 0, which is fully transparent; the
        // pressed draw records the pressed colour.
        assertEquals(List.of("0", "ffff0000"), painted.stream().map(p -> p.split(" ")[0]).collect(Collectors.toList()));
    }

    /** A canvas that notes the colour, left edge and radius of each round rect the laid-out button paints. */
    private static Canvas recorder(SimpleButton button, List<String> painted) {
        // Laid out first so the button has the 200 by 80 size that the radius and edges derive
        // from.
        button.layout(0, 0, 200, 80);
        // Refreshes the drawable state so the colour is picked from it before the first draw.
        button.refreshDrawableState();
        return new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                // Records instead of drawing; top, right and ry are not checked.
                painted.add(Integer.toHexString(paint.getColor()) + " " + left + " " + rx);
            }
        };
    }
}
