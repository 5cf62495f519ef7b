/*
 * Shows a short animated image at the last touch point when the view is clicked. Touch events
 * record the coordinates, and performClick then asks the optional decider for a type. MAIN
 * replaces the single activeBall with a random emoji, BLOCKED adds the wider time-notice image to
 * activeBalls, and any other result adds nothing. onDraw paints activeBall and then each ball in
 * activeBalls, and onDetachedFromWindow cancels and releases all of them. pokeEnabled gates
 * drawing, coordinate tracking and new balls.
 */
package com.renmetor.widgets.poke;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renmetor.widgets.R;

import java.util.ArrayList;

import poke.BallEndListener;
import poke.BallUpdateListener;
import poke.PokeBall;
import poke.PokeType;
import poke.PokeTypeDecider;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import util.DimensionUtils;

/**
 * <p>📌 PokeView：用于显示 Emoji 气泡动画和“给我点时间”样式的点击反馈。</p>
 * <p>
 * 🧩 说明：
 * <ul>
 *     <li>点击时显示一个随机 emoji 表情的动画。</li>
 *     <li>由气泡类型决策器决定是否改为“给我点时间”提醒。</li>
 * </ul>
 */
public final class PokeView extends View {

    /**
     * <p>日志标签 Tag。</p>
     */
    private static final String TAG = "PokeView";

    /**
     * <p>当前触摸点 X 坐标。</p>
     */
    public float touchX;

    /**
     * <p>当前触摸点 Y 坐标。</p>
     */
    public float touchY;

    /**
     * <p>emoji 气泡表情尺寸（宽）</p>
     */
    public int emojiWidth;

    /**
     * <p>emoji 气泡表情尺寸（高）</p>
     */
    public int emojiHeight;

    /**
     * <p>“给我点时间”提示图标资源 ID。</p>
     */
    public final int giveSomeTimeIcon = R.mipmap.poke_ic_give_some_time;

    /**
     * <p>“给我点时间”提示图标宽度。</p>
     */
    public int giveSomeTimeWidth;

    /**
     * <p>“给我点时间”提示图标高度。</p>
     */
    public int giveSomeTimeHeight;

    /**
     * <p>Emoji 图标资源集合。</p>
     */
    public final int[] emojiIcons = new int[]{
            R.mipmap.poke_ic_emoji0,
            R.mipmap.poke_ic_emoji1,
            R.mipmap.poke_ic_emoji2,
            R.mipmap.poke_ic_emoji3,
            R.mipmap.poke_ic_emoji4,
            R.mipmap.poke_ic_emoji5,
            R.mipmap.poke_ic_emoji6,
            R.mipmap.poke_ic_emoji7,
            R.mipmap.poke_ic_emoji8,
            R.mipmap.poke_ic_emoji9,
            R.mipmap.poke_ic_emoji10,
            R.mipmap.poke_ic_emoji11,
            R.mipmap.poke_ic_emoji12,
            R.mipmap.poke_ic_emoji13,
            R.mipmap.poke_ic_emoji14,
            R.mipmap.poke_ic_emoji15,
            R.mipmap.poke_ic_emoji16,
            R.mipmap.poke_ic_emoji17
    };

    /**
     * <p>当前触发的动画气泡。</p>
     */
    @Nullable
    public PokeBall activeBall;

    /**
     * <p>是否触发戳一戳，默认 true 触发。</p>
     */
    public boolean pokeEnabled = true;

    /**
     * <p>气泡类型决策器，用于决定触发普通 emoji 还是“给我点时间”提示。</p>
     */
    @Nullable
    public PokeTypeDecider pokeTypeDecider;

    /**
     * <p>当前存活的动画气泡列表，用于持续绘制与管理生命周期。</p>
     */
    public final ArrayList<PokeBall> activeBalls = new ArrayList<>();

    /**
     * <p>绘制循环用的缓存列表，避免并发修改问题。</p>
     */
    public final ArrayList<PokeBall> drawList = new ArrayList<>();

    /**
     * <p>① 默认构造函数，创建空的 PokeView 实例。</p>
     */
    public PokeView(@NonNull Context context) {
        super(context);
        initSizes(context);
    }

    /**
     * <p>② AttributeSet 构造函数，创建带有自定义属性的 PokeView 实例。</p>
     */
    public PokeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }

    /**
     * <p>③ DefStyleAttr 构造函数，创建带有自定义属性和样式的 PokeView 实例。</p>
     */
    public PokeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(context);
    }

    /**
     * <p>随机产生器。</p>
     */
    public final Random random = RandomKt.Random(System.currentTimeMillis());

    /**
     * Converts the fixed dp sizes to pixels: 40x40 for emojis and 110.4x30 for the notice image.
     * setClickable(true) lets View turn a tap into performClick.
     */
    public final void initSizes(@NonNull Context context) {
        emojiWidth = DimensionUtils.dpToPx(context, 40.0F);
        emojiHeight = DimensionUtils.dpToPx(context, 40.0F);
        giveSomeTimeWidth = DimensionUtils.dpToPx(context, 110.4F);
        giveSomeTimeHeight = DimensionUtils.dpToPx(context, 30.0F);
        setClickable(true);
    }

    /**
     * <p>获取气泡类型决策器。</p>
     */
    public final PokeTypeDecider getPokeTypeDecider() {
        return pokeTypeDecider;
    }

    /**
     * <p>设置气泡类型决策器，用于决定触发普通气泡还是“给我点时间”提示。</p>
     */
    public final void setPokeTypeDecider(PokeTypeDecider decider) {
        this.pokeTypeDecider = decider;
    }

    /**
     * <p>View 从窗口分离时触发，用于清理动画与资源。</p>
     */
    @Override
    public final void onDetachedFromWindow() {
        // 安全移除动画
        if (activeBall != null) {
            Animator animator = activeBall.animator;
            // A running emoji animator is cancelled before its ball is released.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        if (activeBall != null) {
            activeBall.release();
        }
        activeBall = null;

        try {
            // The list is copied and cleared before the loop, so listeners fired by cancel()
            // cannot change the list being iterated.
            ArrayList<PokeBall> removeList = new ArrayList<>(activeBalls);
            activeBalls.clear();
            for (PokeBall ball : removeList) {
                Animator animator = ball.animator;
                if (animator.isRunning()) {
                    animator.cancel();
                }
                ball.release();
            }
            removeList.clear();
        } catch (Exception exception) {
            // Failures are only logged, so detaching carries on and the decider is still cleared.
            Log.e(TAG, "移除动画时发生了异常：" + exception.getMessage());
        }

        // After this, a re-attached view starts no balls until setPokeTypeDecider is called again,
        // because a null decider yields NONE.
        pokeTypeDecider = null;
        super.onDetachedFromWindow();
    }

    /**
     * <p>🎨 绘制 View 内容，将当前动画气泡绘制到 Canvas 上。</p>
     */
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!this.pokeEnabled) {
            return;
        }
        // The emoji ball is drawn first, so notice balls from activeBalls paint over it.
        if (this.activeBall != null) {
            this.activeBall.draw(canvas);
        }
        // 绘制list
        drawList.clear();
        // Drawing iterates a snapshot, so changes to activeBalls during a draw call do not disturb
        // this loop. The snapshot is cleared afterwards so it holds no references.
        drawList.addAll(activeBalls);
        for (PokeBall ball : drawList) {
            ball.draw(canvas);
        }
        drawList.clear();
    }

    /**
     * <p>✋ 处理触摸事件，记录触摸坐标以控制动画位置。</p>
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When disabled, the base View handles the event alone and no coordinates are recorded.
        if (!this.pokeEnabled) {
            return super.onTouchEvent(event);
        }
        super.onTouchEvent(event);
        // Down and move both update the position, so a click uses the last point seen before the
        // finger lifted. Because && binds tighter than ||, each side checks for null on its own.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN ||
                event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
        }
        // While enabled, every event is consumed, whatever the base class returned.
        return true;
    }

    /**
     * <p>⚙️ 执行点击事件，触发随机 emoji 动画或“给我点时间”气泡。</p>
     */
    @Override
    public final boolean performClick() {
        if (!this.pokeEnabled) {
            return super.performClick();
        }
        // While the emoji ball's animator runs, no new ball of either type starts. Notice balls in
        // activeBalls never block this check.
        if (activeBall != null && activeBall.animator.isRunning()) {
            return super.performClick();
        }
        // A missing decider and a null result both fall back to NONE, which starts no animation.
        PokeType type = pokeTypeDecider != null ? pokeTypeDecider.run() : null;
        if (type == null) {
            type = PokeType.NONE;
        }
        if (type == PokeType.BLOCKED) {
            Drawable timeDrawable = ContextCompat.getDrawable(getContext(), giveSomeTimeIcon);
            if (timeDrawable != null) {
                // The bounds give the notice image its 110.4x30 dp size in pixels, anchored at
                // 0,0. The touch point goes to PokeBall separately.
                timeDrawable.setBounds(0, 0, giveSomeTimeWidth, giveSomeTimeHeight);
            }
            PokeBall activeBar = new PokeBall(timeDrawable, touchX, touchY);

            // The listeners receive this view with 0 here and 1 on the emoji path.
            activeBar.updateListener = new BallUpdateListener(this, 0);
            activeBar.endListener = new BallEndListener(this, 0);
            // Notice balls go into activeBalls rather than activeBall, so several can coexist;
            // they are drawn in onDraw's list loop and released on detach.
            activeBalls.add(activeBar);
            Animator animator = activeBar.animator;
            if (!animator.isRunning()) {
                animator.start();
            }
        } else if (type == PokeType.MAIN) {

            // 随机 emoji 图标
            int emoji = emojiIcons[random.nextInt(emojiIcons.length)];
            // With 18 icons, nextInt(18) yields an index from 0 to 17, so each emoji is equally
            // likely.
            Drawable drawable = ContextCompat.getDrawable(getContext(), emoji);
            if (drawable != null) {
                drawable.setBounds(0, 0, emojiWidth, emojiHeight);
            }
            // The new emoji ball replaces activeBall; the previous one is not in activeBalls, so
            // it is no longer drawn.
            this.activeBall = new PokeBall(drawable, touchX, touchY);
            this.activeBall.updateListener = new BallUpdateListener(this, 1);
            this.activeBall.endListener = new BallEndListener(this, 1);
            Animator animator = this.activeBall.animator;
            if (!animator.isRunning()) {
                animator.start();
            }
        }
        // super.performClick runs on every path, so a registered click listener still fires.
        return super.performClick();
    }

    /**
     * <p>获取是否触发戳一戳</p>
     */
    public final boolean getPokeEnabled() {
        return this.pokeEnabled;
    }

    /**
     * <p>设置是否触发戳一戳，true 触发。</p>
     */
    public final void setPokeEnabled(boolean enabled) {
        // Disabling stops onDraw from painting balls but does not cancel their animators. No
        // invalidate happens here, so the change appears on the next redraw.
        this.pokeEnabled = enabled;
    }

}
