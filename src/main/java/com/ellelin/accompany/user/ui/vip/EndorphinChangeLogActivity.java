/*
 * Shows a change log in a stateful recycler view under a title bar. setupData creates a
 * ChangeLogPresenter for this activity, keeps it in loader and attaches it. observeData
 * initialises the view model and then asks that presenter to load, so it depends on setupData
 * having stored the presenter first. inflateBinding inflates the layout and fails if either
 * required child view is missing.
 */
package com.ellelin.accompany.user.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.base.ui.BaseActivity;
import com.belnovan.app.adapter.srv.StatefulRecyclerView;
import com.belnovan.app.widgets.title.SimpleTitleView;
import com.ellelin.accompany.user.R;

import databinding.EndorphinChangeLogBinding;

import presenter.ChangeLogPresenter;

import helper.ActivityHelper;

import kotlin.jvm.internal.Intrinsics;

import navigation.ActivityNavigator;

import viewmodel.EndorphinChangeLogViewModel;

public final class EndorphinChangeLogActivity extends BaseActivity<EndorphinChangeLogBinding, EndorphinChangeLogViewModel> {

	public static final ActivityNavigator Companion = new ActivityNavigator(4, 0);
	public ChangeLogPresenter loader;

	@Override
	public final void observeData() {
		initViewModel();
		// If setupData has not stored a presenter yet, no load is started and nothing reports it.
		ChangeLogPresenter presenter = this.loader;
		if (presenter != null) {
			presenter.load(this);
		}
	}

	@Override
	public final boolean setupData(Bundle savedInstanceState) {
		ChangeLogPresenter changeLogPresenter = new ChangeLogPresenter(this);
		this.loader = changeLogPresenter;
		changeLogPresenter.attach(this);
		return true;
	}

	@Override
	public final ViewBinding inflateBinding(Object layoutInflater) {
		LayoutInflater inflater = (LayoutInflater) layoutInflater;
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View inflate = inflater.inflate(R.layout.user_activity_endorphin_change_log, null, false);
		// id always holds the view being looked up, so the exception below names the first missing
		// one.
		int id = R.id.srv;
		StatefulRecyclerView srv = (StatefulRecyclerView) ViewBindings.findChildViewById(inflate, R.id.srv);
		if (srv != null) {
			id = R.id.stv;
			SimpleTitleView stv = (SimpleTitleView) ViewBindings.findChildViewById(inflate, R.id.stv);
			if (stv != null) {
				// The title view must exist, but only the root and the recycler view go into the
				// binding.
				return new EndorphinChangeLogBinding((ConstraintLayout) inflate, srv);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
	}
}
