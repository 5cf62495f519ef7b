/*
 * A full-size TextView that starts by showing only the first character of LOADING_TEXT and posts
 * its animator to the view's queue after interval milliseconds. Posting happens when the view is
 * attached to a window or becomes visible, and the attached flag stops those two triggers from
 * queueing it twice. Detaching or leaving VISIBLE runs stopAnimation, which drops pending posts
 * and clears the flag so the next trigger posts again.
 */
package com.library.app.state.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.c;

public class LoadingView extends TextView {
   public c animator;
   public int interval;
   public boolean attached;
   public static final char[] LOADING_TEXT = new char[]{'加', '载', '中', '.', '.', '.'};

   public LoadingView(Context context) {
      super(context);
      this.init();
   }

   public LoadingView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   public final void init() {
      this.animator = new c(this, 0);
      // Delay in milliseconds, the unit postDelayed takes.
      this.interval = 500;
      this.setGravity(Gravity.CENTER);
      this.setText(LOADING_TEXT, 0, 1);
      this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
   }

   /**
    * Tolerates a null animator. removeCallbacks drops any post of it still queued, and clearing
    * attached lets the next attach or visible event start over.
    */
   public final void stopAnimation() {
      c animator = this.animator;
      if (animator != null) {
         animator.b = 1;
         animator.a(1);
      }

      this.removeCallbacks(this.animator);
      this.attached = false;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!this.attached) {
         // Resets through stopAnimation before posting, so at most one post is pending.
         this.stopAnimation();
         this.attached = true;
         this.postDelayed(this.animator, this.interval);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.stopAnimation();
   }

   @Override
   public final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // Any visibility other than VISIBLE stops the animation.
      if (visibility == View.VISIBLE) {
         if (!this.attached) {
            this.stopAnimation();
            this.attached = true;
            this.postDelayed(this.animator, this.interval);
         }
      } else {
         this.stopAnimation();
      }

   }
}
