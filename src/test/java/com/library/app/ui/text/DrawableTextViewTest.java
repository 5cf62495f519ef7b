/*
 * DrawableTextView paints a rounded layer from its dtvRound attributes and underlines its text
 * when dtvUnderline is set. The test draws the view into a Canvas that records each drawRoundRect
 * color, style and corner radius. It then changes the style and color on getRoundLayerHelper and
 * draws again, so that later changes are shown to take effect on the next draw.
 */
package com.library.app.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import androidx.activity.ComponentActivity;

import com.library.app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawableTextViewTest {
    @Test
    public void paintsItsRoundedLayerAsSetAndUnderlinesFromAttributes() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        DrawableTextView view = new DrawableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dtvRoundStyle, "stroke")
                .addAttribute(R.attr.dtvRoundColor, "#FF00FF00")
                .addAttribute(R.attr.dtvUnderline, "true")
                .build());
        view.measure(0, 0);
        // The layer's corner radius is expected to be 30 px, half the 60 px height laid out here.
        view.layout(0, 0, 200, 60);
        List<String> layers = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // The radius check accepts values in (29, 30] to allow for float rounding.
                layers.add(Integer.toHexString(paint.getColor()) + " " + paint.getStyle() + " " + (rx > 29 && rx <= 30));
            }
        };
        view.draw(canvas);
        // Set as a list item does for an unfinished plan.
        view.getRoundLayerHelper().style = 0;
        view.getRoundLayerHelper().color = 0xFFFF8800;
        view.draw(canvas);

        assertEquals(List.of("ff00ff00 " + Style.STROKE + " true", "ffff8800 " + Style.FILL + " true"), layers);
        assertTrue((view.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }
}
