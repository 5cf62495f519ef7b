/*
 * Base for voice-list screens that host fragments in cl_root through a fragment switcher.
 * Subclasses fix selectable and cancelable in the constructor. setupData builds the switcher, sets
 * its listener and opens the "voice_list" fragment. Back presses are refused while a clone is in
 * progress, otherwise offered to the switcher before the default handling, and onDestroy clears
 * the switcher's references.
 */
package com.ellelin.accompany.user.ui.voice;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import com.renmetor.apis.data.entity.response.VoiceResourceInfo;
import com.renmetor.base.ui.BaseActivity;
import com.ellelin.accompany.user.R;

import fragment.FragmentSwitcher;

import state.VoiceCloneState;

import bridge.ListenerAdapter;

import factory.FragmentFactory;

import toast.ToastUtils;

public abstract class BaseVoiceListActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity<VB, VM> {
	public static final int DEFAULT_MODE = 0;
	public FragmentSwitcher fragmentSwitcher;
	public final boolean cancelable;
	public VoiceCloneState cloneState;
	public VoiceResourceInfo currentVoice;
	public final boolean selectable;

	public BaseVoiceListActivity(boolean selectable, boolean cancelable) {
		this.selectable = selectable;
		this.cancelable = cancelable;
	}

	@Override
	public final void observeData() {
	}

	@Override
	public boolean setupData(Bundle savedInstanceState) {
		// The factory is a ListenerAdapter holding this activity.
		this.fragmentSwitcher = new FragmentSwitcher(R.id.cl_root, new ListenerAdapter(26, this), getSupportFragmentManager());
		FragmentSwitcher switcher = this.fragmentSwitcher;
		if (switcher != null) {
			// The listener is set before the first switch so it is in place when "voice_list"
			// opens.
			switcher.listener = new FragmentFactory(2);
			switcher.switchTo("voice_list", false);
		}
		return true;
	}

	@Override
	public final void onBackPressed() {
		VoiceCloneState voiceCloneState = this.cloneState;
		// Leaving is blocked while a voice is being cloned
		if (!(voiceCloneState == null || voiceCloneState.status != 2)) {
			ToastUtils.show(R.string.user_cloning_voice);
			return;
		}
		FragmentSwitcher switcher = this.fragmentSwitcher;
		// handleBack returning true means the switcher consumed the press, so the activity stays
		// open.
		if (switcher == null || !switcher.handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDestroy() {
		FragmentSwitcher switcher = this.fragmentSwitcher;
		if (switcher != null) {
			switcher.fragmentManager = null;
			switcher.factory = null;
			switcher.listener = null;
		}
		super.onDestroy();
	}
}
