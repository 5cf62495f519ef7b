/*
 * Member center screen with a VIP tab and an endorphin tab chosen by a radio group, whose content
 * is shown in fl_container through a fragment switcher. setupData fits the title under the status
 * bar, builds the switcher, wires click handlers to both tab buttons and the record entry, then
 * picks the starting tab from the "show_endorphin" intent extra. switchTab shows the fragment for
 * a tag and shows or hides the record entry to match. onDestroy clears the switcher's references
 * before the base teardown.
 */
package com.ellelin.accompany.user.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.base.ui.BaseActivity;
import com.belnovan.app.widgets.title.SimpleTitleView;
import com.ellelin.accompany.user.R;

import navigation.ActivityNavigator;

import databinding.MemberCenterBinding;

import fragment.FragmentSwitcher;


import presenter.TabClickHandler;

import viewmodel.MemberCenterViewModel;

import factory.FragmentFactory;

import click.ClickListenerAdapter;

import listener.ClickListener;

import screen.ScreenOptions;

import userstate.ViewUtils;

import click.ClickDefaults;

import visibility.ViewToggle;

import kotlin.jvm.internal.Intrinsics;

public final class MemberCenterActivity extends BaseActivity<MemberCenterBinding, MemberCenterViewModel> {

	public static final ActivityNavigator Companion = new ActivityNavigator(5, 0);
	/**
	 * Created in setupData and emptied in onDestroy; while it is null, switchTab still toggles the
	 * record entry but switches no fragment.
	 */
	public FragmentSwitcher fragmentSwitcher;

	@Override
	public final void observeData() {
	}

	@Override
	public final boolean setupData(Bundle savedInstanceState) {
		View view;
		RadioGroup radioGroup;
		MemberCenterBinding memberCenterBinding = this.binding;
		ViewUtils.fitStatusBar(memberCenterBinding != null ? memberCenterBinding.stv : null);
		// Fragments are placed in fl_container; the factory passed here supplies them to the
		// switcher.
		this.fragmentSwitcher = new FragmentSwitcher(R.id.fl_container, new FragmentFactory(1), getSupportFragmentManager());
		memberCenterBinding = this.binding;
		if (!(memberCenterBinding == null || (view = memberCenterBinding.rbVip) == null)) {
			// Both tab buttons share the handler type, told apart by index 0 for the VIP button
			// and 1 for the endorphin button.
			TabClickHandler vipClick = new TabClickHandler(this, 0);
			view.setOnClickListener(new ClickListenerAdapter(vipClick));
		}
		memberCenterBinding = this.binding;
		if (memberCenterBinding != null) {
			View endorphinView = memberCenterBinding.rbEndorphin;
			if (endorphinView != null) {
				TabClickHandler endorphinClick = new TabClickHandler(this, 1);
				endorphinView.setOnClickListener(new ClickListenerAdapter(endorphinClick));
			}
		}
		memberCenterBinding = this.binding;
		if (memberCenterBinding != null) {
			View recordView = memberCenterBinding.tvRecord;
			if (recordView != null) {
				ClickListener recordClick = new ClickListener(17);
				recordView.setOnClickListener(new ClickListenerAdapter(recordClick));
			}
		}
		Intent intent = getIntent();
		// A missing intent or missing extra counts as false, so the VIP tab is the default.
		if (intent != null && intent.getBooleanExtra("show_endorphin", false)) {
			memberCenterBinding = this.binding;
			if (!(memberCenterBinding == null || (radioGroup = memberCenterBinding.rg) == null)) {
				// RadioGroup.check only changes the selection and does not fire the buttons' click
				// listeners, so the fragment is switched explicitly on the next line.
				radioGroup.check(R.id.rb_endorphin);
			}
			switchTab("endorphin_info");
		} else {
			memberCenterBinding = this.binding;
			if (!(memberCenterBinding == null || (radioGroup = memberCenterBinding.rg) == null)) {
				radioGroup.check(R.id.rb_vip);
			}
			switchTab("vip_info");
		}
		return true;
	}

	public final void switchTab(String tag) {
		FragmentSwitcher switcher = this.fragmentSwitcher;
		if (switcher != null) {
			// The tag selects the fragment; here it is always "vip_info" or "endorphin_info".
			switcher.switchTo(tag, false);
		}
		// The record entry is only shown on the endorphin tab
		if (Intrinsics.areEqual(tag, "endorphin_info")) {
			MemberCenterBinding memberCenterBinding = this.binding;
			ViewToggle.show(memberCenterBinding != null ? memberCenterBinding.tvRecord : null);
			return;
		}
		// Any tag other than "endorphin_info", including "vip_info", hides the record entry.
		MemberCenterBinding memberCenterBinding = this.binding;
		ViewToggle.hide(memberCenterBinding != null ? memberCenterBinding.tvRecord : null);
	}

	@Override
	public final void configure(ScreenOptions screenOptions) {
		super.configure(screenOptions);
		// Asks the base screen setup for a light status bar.
		screenOptions.lightStatusBar = Boolean.TRUE;
	}

	@Override
	public final ViewBinding inflateBinding(Object layoutInflater) {
		LayoutInflater inflater = (LayoutInflater) layoutInflater;
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View inflate = inflater.inflate(R.layout.user_activity_member_center, null, false);
		// id follows each lookup, so the exception names the first required view that is missing.
		int id = R.id.fl_container;
		FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.fl_container);
		if (flContainer != null) {
			id = R.id.rb_endorphin;
			RadioButton rbEndorphin = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.rb_endorphin);
			if (rbEndorphin != null) {
				id = R.id.rb_vip;
				RadioButton rbVip = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.rb_vip);
				if (rbVip != null) {
					id = R.id.rg;
					RadioGroup rg = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.rg);
					if (rg != null) {
						id = R.id.stv;
						SimpleTitleView stv = (SimpleTitleView) ViewBindings.findChildViewById(inflate, R.id.stv);
						if (stv != null) {
							id = R.id.tv_record;
							TextView tvRecord = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_record);
							if (tvRecord != null) {
								// fl_container must exist but is not kept in the binding; the
								// switcher finds it by id.
								return new MemberCenterBinding((ConstraintLayout) inflate, rbEndorphin, rbVip, rg, stv, tvRecord);
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
	}

	@Override
	public final void onDestroy() {
		FragmentSwitcher switcher = this.fragmentSwitcher;
		if (switcher != null) {
			// Drops the fragment manager, factory and listener so the switcher no longer holds
			// them once the activity is destroyed.
			switcher.fragmentManager = null;
			switcher.factory = null;
			switcher.listener = null;
		}
		super.onDestroy();
	}
}
