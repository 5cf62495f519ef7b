/*
 * A radio button that paints its own content. It removes the standard background and button
 * drawable, then draws a day-of-month label, a bold weekday label and an optional dot.
 * onSizeChanged derives the vertical measurements and the dot centre from the view's size. onDraw
 * passes those values to TextMetrics to get each baseline and centres each label horizontally. A
 * checked button gets a white fill, and setChecked invalidates so the view redraws when the state
 * changes.
 */
package com.ellelin.accompany.agent.ui.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.renmetor.base.R;

import util.DimensionUtils;

import text.TextMetrics;

/**
 * 计划里星期+日期列表的单个 item，绘制日期、星期和圆点指示器
 */
public final class WeekDayRadioButton extends AppCompatRadioButton {

    public String dayOfMonth;
    public String dayOfWeek;
    public String date;
    /**
     * When true, the weekday label is drawn in the brand colour instead of the regular text
     * colour; the day of month is unaffected.
     */
    public boolean highlight;
    public boolean showIndicator;
    /**
     * These four values are set in onSizeChanged and handed to TextMetrics.measure in onDraw along
     * with each label.
     */
    public int dayOfMonthWidth;
    public int dayOfMonthHeight;
    public int dayOfWeekWidth;
    public int dayOfWeekHeight;

    public int textColor;
    public int highlightColor;

    public Paint textPaint;
    public final TextMetrics textMeasurer = new TextMetrics();

    public Paint indicatorPaint;
    public float indicatorCenterX;
    public float indicatorCenterY;
    public float indicatorRadius;

    {
        dayOfMonth = "1";
        dayOfWeek = "周一";
        date = "";
    }

    public WeekDayRadioButton(@NonNull Context context) {
        super(context);
        initPaints(context);
    }

    public WeekDayRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public WeekDayRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(@NonNull Context context) {
        // 去除 RadioButton 的背景
        setBackground(null);
        // 去除 RadioButton 按钮的背景
        setButtonDrawable(null);

        textColor = ContextCompat.getColor(context, R.color.base_themeTextColorBlack);
        highlightColor = ContextCompat.getColor(context, R.color.base_themeColorBrand);
        final int indicatorColor = ContextCompat.getColor(context, R.color.base_themeColorBrand);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Paint 笔触的字体大小（dp）
        textPaint.setTextSize(DimensionUtils.dpToPx(context, 12f));

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(indicatorColor);
        indicatorRadius = DimensionUtils.dpToPx(context, 2f);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            // The white fill paints over everything super.onDraw produced, and the labels and dot
            // are drawn on top of it.
            canvas.drawColor(Color.WHITE);
        }
        // Empty labels are skipped; the day of month is always regular weight in the text colour,
        // while the weekday below is bold.
        if (!dayOfMonth.isEmpty()) {
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(false);
            textMeasurer.measure(dayOfMonth, textPaint, dayOfMonthWidth, dayOfMonthHeight);
            // x centres the measured text: in an 80 px wide view, text 20 px wide starts at 30.
            canvas.drawText(dayOfMonth,
                    (getWidth() - textMeasurer.textBounds.width()) / 2f,
                    textMeasurer.baseline,
                    textPaint);
        }
        if (!dayOfWeek.isEmpty()) {
            if (highlight) {
                textPaint.setColor(highlightColor);
            } else {
                textPaint.setColor(textColor);
            }
            textPaint.setFakeBoldText(true);
            textMeasurer.measure(dayOfWeek, textPaint, dayOfWeekWidth, dayOfWeekHeight);
            canvas.drawText(dayOfWeek,
                    (getWidth() - textMeasurer.textBounds.width()) / 2f,
                    textMeasurer.baseline,
                    textPaint);
        }
        if (showIndicator) {
            canvas.drawCircle(indicatorCenterX, indicatorCenterY, indicatorRadius, indicatorPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division halves the height, so an odd height such as 101 gives 50. With h = 100
        // and dpToPx doubling its input, three fields become 50 and dayOfWeekHeight becomes 80.
        // indicatorY is then 85, size 8, and indicatorCenterY (85 + 93) / 2 = 89, which is
        // indicatorY plus the radius. dayOfMonthWidth becomes 50 - 38 = 12.
        dayOfWeekHeight = dayOfWeekWidth = dayOfMonthHeight = h / 2;
        // 星期文字区域下移15dp
        dayOfWeekHeight += DimensionUtils.dpToPx(getContext(), 15f);
        final float indicatorY = dayOfWeekHeight + DimensionUtils.dpToPx(getContext(), 2.5f);
        // indicatorRadius is already set by initPaints in the constructor, so the dot size is
        // known here.
        final float size = (indicatorRadius * 2);
        indicatorCenterX = w / 2f;
        indicatorCenterY = (indicatorY + (indicatorY + size)) / 2f;
        // 日期文字区域上移19dp
        dayOfMonthWidth = dayOfMonthHeight - DimensionUtils.dpToPx(getContext(), 19f);
    }

    @Override
    public void setChecked(boolean checked) {
        // invalidate makes the white fill appear or vanish as soon as the checked state changes.
        super.setChecked(checked);
        invalidate();
    }

    @NonNull
    public final String getDate() {
        return date;
    }

    /**
     * The setters only store values without invalidating, so a change shows on the next draw; date
     * is never read by onDraw.
     */
    public final void setDate(@NonNull String date) {
        this.date = date;
    }

    @NonNull
    public final String getDayOfMonth() {
        return dayOfMonth;
    }

    public final void setDayOfMonth(@NonNull String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @NonNull
    public final String getDayOfWeek() {
        return dayOfWeek;
    }

    public final void setDayOfWeek(@NonNull String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public final boolean getHighlight() {
        return highlight;
    }

    public final void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public final boolean getShowIndicator() {
        return showIndicator;
    }

    public final void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }
}
