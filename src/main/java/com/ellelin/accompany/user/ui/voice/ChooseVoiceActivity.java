/*
 * Voice picker shown as a bottom sheet over a translucent window, built on the voice list base as
 * selectable and cancelable. setupData resizes the root to a fixed height pinned to the bottom,
 * then lets the base class build the fragment switcher and open the list. inflateBinding starts a
 * slide transition and builds a binding whose root is also clRoot; finish plays the same
 * transition pair on the way out. The window background step is overridden to do nothing, and
 * configure sets the navigation bar color.
 */
package com.ellelin.accompany.user.ui.voice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ellelin.accompany.user.R;

import databinding.ChooseVoiceBinding;

import screen.ScreenConfig;

import util.DimensionUtils;

import screen.ScreenOptions;

import kotlin.jvm.internal.Intrinsics;

public final class ChooseVoiceActivity extends BaseVoiceListActivity {
	public ChooseVoiceActivity() {
		// Passes true for selectable and true for cancelable.
		super(true, true);
	}

	@Override
	public final boolean setupData(Bundle savedInstanceState) {
		FrameLayout.LayoutParams layoutParams;
		ConstraintLayout root;
		ViewGroup.LayoutParams rootParams;
		ChooseVoiceBinding chooseVoiceBinding = (ChooseVoiceBinding) this.binding;
		// With no binding or no root, rootParams stays null and the resize is skipped.
		if (chooseVoiceBinding == null || (root = chooseVoiceBinding.clRoot) == null) {
			rootParams = null;
		} else {
			rootParams = root.getLayoutParams();
		}
		// Shown as a bottom sheet of fixed height
		if ((rootParams instanceof FrameLayout.LayoutParams) && (layoutParams = (FrameLayout.LayoutParams) rootParams) != null) {
			// A height of 560 dp is converted to pixels for the device; at a density of 3 that is
			// 1680 px. Gravity.BOTTOM pins the sheet to the bottom edge.
			layoutParams.height = DimensionUtils.dpToPx(this, 560.0f);
			layoutParams.gravity = Gravity.BOTTOM;
			chooseVoiceBinding = (ChooseVoiceBinding) this.binding;
			if (chooseVoiceBinding != null) {
				ConstraintLayout cl = chooseVoiceBinding.clRoot;
				if (cl != null) {
					// The params are changed in place, so a new layout pass is requested for the
					// height and gravity to apply.
					cl.requestLayout();
				}
			}
		}
		// The base setup runs after sizing; its return value is ignored and true is returned.
		super.setupData(savedInstanceState);
		return true;
	}

	@Override
	public final ViewBinding inflateBinding(Object layoutInflater) {
		LayoutInflater inflater = (LayoutInflater) layoutInflater;
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		overridePendingTransition(com.library.app.ui.R.anim.slide_in_up, com.library.app.ui.R.anim.slide_out_down);
		View view = inflater.inflate(R.layout.user_activity_choose_voice, null, false);
		if (view != null) {
			ConstraintLayout constraintLayout = (ConstraintLayout) view;
			// The single inflated ConstraintLayout serves as both the binding root and clRoot.
			return new ChooseVoiceBinding(constraintLayout, constraintLayout);
		}
		throw new NullPointerException("rootView");
	}

	@Override
	public final void applyWindowBackground(ScreenConfig listener, int type) {
	}

	@Override
	public final void finish() {
		super.finish();
		overridePendingTransition(com.library.app.ui.R.anim.slide_in_up, com.library.app.ui.R.anim.slide_out_down);
	}

	@Override
	public final void configure(ScreenOptions screenOptions) {
		super.configure(screenOptions);
		screenOptions.translucentWindow = Boolean.TRUE;
		// Color.parseColor turns the hex string into an opaque ARGB int for the navigation bar.
		screenOptions.navigationBarColor = Color.parseColor("#FDFEF9");
	}
}
