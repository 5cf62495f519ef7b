/*
 * Screen that lists apps in a RecyclerView, with confirm and cancel buttons, for a custom focus
 * mode passed in the intent. inflateBinding builds the view binding by hand. setupData wires the
 * list, adapter, status layout and button handlers, then shows the loading state. observeData
 * copies the focus mode from the intent into the view model, observes the view model's app data
 * and then starts the load. The adapter is built directly on appList, so anything that fills
 * appList changes what the adapter shows. stateController switches the screen between its loading,
 * content and error states.
 */
package com.ellelin.accompany.agent.ui.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.apis.data.entity.response.FocusModeInfo;
import com.renmetor.base.ui.BaseActivity;
import com.belnovan.app.widgets.title.SimpleTitleView;
import com.ellelin.accompany.agent.R;

import adapter.AdapterBuilder;
import adapter.AdapterConfig;
import adapter.ReasonAdapter;

import binder.ItemBinder;


import click.ClickDefaults;

import click.ClickListenerAdapter;

import clockui.ErrorHandler;
import clockui.AllowedAppHolder;
import clockui.SelectAppsClickHandler;
import clockui.SelectAppsDataCallback;

import databinding.AgentActivitySelectAppsBinding;

import decoration.LineItemDecoration;

import itemevent.ItemEvents;

import java.io.Serializable;
import java.util.ArrayList;

import livedata.ObservableData;

import observer.LiveDataObserver;


import status.StatusLayoutManager;
import stateview.ErrorStateView;
import status.StatusLayoutBuilder;

import util.DimensionUtils;

import viewmodel.SelectAppsViewModel;
import java.util.Objects;


public final class SelectAppsActivity extends BaseActivity<AgentActivitySelectAppsBinding, SelectAppsViewModel> {

    /**
     * Backing list for the adapter; it is created fresh in setupData and is null before that.
     */
    public ArrayList appList;
    public ReasonAdapter adapter;
    public StatusLayoutManager stateController;

    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static String savedTitle;

    /**
     * Static like savedTitle, so it is shared across instances rather than held per screen.
     */
    public static ArrayList selectedApps;


    /**
     * Each required child is looked up in a fixed order, and any null stops the chain at that
     * view. The title view is checked for presence but is not stored in the binding.
     */
    @Override
    public final ViewBinding inflateBinding(Object layoutInflater) {
        LayoutInflater inflater = (LayoutInflater) layoutInflater;
        View view = inflater.inflate(R.layout.agent_activity_select_apps, null, false);
        // Each lookup keeps its id so that the first missing view can be reported
        int id = R.id.btn_cancel;
        TextView btnCancel = ViewBindings.findChildViewById(view, id);
        if (btnCancel != null) {
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(view, id);
            if (btnConfirm != null) {
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                id = R.id.rv_apps;
                RecyclerView rvApps = ViewBindings.findChildViewById(view, id);
                if (rvApps != null) {
                    id = R.id.stv;
                    SimpleTitleView titleView = ViewBindings.findChildViewById(view, id);
                    if (titleView != null) {
                        id = R.id.tv_hint;
                        TextView tvHint = ViewBindings.findChildViewById(view, id);
                        if (tvHint != null) {
                            // The inflated root is passed twice: once as the binding root and once
                            // as the rootLayout field that the status layout later uses as its
                            // content view.
                            return new AgentActivitySelectAppsBinding(rootLayout, btnCancel, btnConfirm, rootLayout, rvApps, tvHint);
                        }
                    }
                }
            }
        }
        // At this point id holds the view that was not found. For example, if btn_confirm is
        // missing, its resource name goes into the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean setupData(Bundle bundle) {
        AgentActivitySelectAppsBinding binding = this.binding;
        RecyclerView rvApps = binding != null ? binding.rvApps : null;
        // Throws if either the binding or the list is missing. This is also why binding can be
        // dereferenced without a check further down.
        Objects.requireNonNull(rvApps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        LineItemDecoration itemDecoration = new LineItemDecoration(RecyclerView.VERTICAL);
        // The divider is one dp, converted to pixels for the current screen density.
        itemDecoration.dividerHeight = DimensionUtils.dpToPx(this, 1.0f);
        itemDecoration.setColor(ContextCompat.getColor(this, com.renmetor.base.R.color.base_themeColorLine));
        rvApps.addItemDecoration(itemDecoration);
        appList = new ArrayList<>();
        // The adapter wraps appList itself, so items added to that list appear once the adapter is
        // notified.
        adapter = new ReasonAdapter(appList);
        AdapterBuilder builder = new AdapterBuilder();
        // Item clicks are routed back to this activity through ItemBinder. The registration
        // happens before setConfig, so the built config includes both the holder and the click
        // event.
        builder.register(new AllowedAppHolder(5));
        builder.events.put(ItemEvents.CLICK, new ItemBinder(4, this));
        adapter.setConfig(new AdapterConfig(builder));

        rvApps.setAdapter(adapter);
        StatusLayoutBuilder stateBuilder = new StatusLayoutBuilder();
        stateBuilder.contentView = binding.rootLayout;
        stateBuilder.titleId = R.id.stv;
        stateBuilder.addViews(rvApps, binding.btnConfirm, binding.btnCancel);
        // Builds the state controller around the root layout and title id, with the list and both
        // buttons registered on it.
        stateController = stateBuilder.build();
        ErrorStateView errorView = stateController.errorView;
        if (errorView != null) {
            // The builder may not create an error view, so the click handler is attached only when
            // one exists.
            errorView.setOnErrorClickListener(new SelectAppsClickHandler(this, 0));
        }
        StatusLayoutManager layoutStateController = stateController;
        if (layoutStateController != null) {
            // The screen starts in the loading state and stays there until the observed data moves
            // it on.
            layoutStateController.showState(StatusLayoutManager.LOADING);
        }
        AgentActivitySelectAppsBinding cancelBinding = this.binding;
        if (cancelBinding != null) {
            View btnCancel = cancelBinding.btnCancel;
            if (btnCancel != null) {
                // Cancel and confirm share one handler class, told apart by the integer passed in.
                SelectAppsClickHandler cancelHandler = new SelectAppsClickHandler(this, 1);
                btnCancel.setOnClickListener(new ClickListenerAdapter(cancelHandler));
            }
        }
        AgentActivitySelectAppsBinding confirmBinding = this.binding;
        if (confirmBinding != null) {
            View btnConfirm = confirmBinding.btnConfirm;
            if (btnConfirm != null) {
                SelectAppsClickHandler confirmHandler = new SelectAppsClickHandler(this, 2);
                btnConfirm.setOnClickListener(new ClickListenerAdapter(confirmHandler));
            }
        }
        return true;
    }

    @Override
    public final void observeData() {

        initViewModel();
        SelectAppsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Intent intent = getIntent();
            // The extra is null when it is absent. The instanceof check also turns any other
            // serialized type into null, so the view model holds either a Custom mode or nothing.
            Serializable focusModeInfo = intent != null ? intent.getSerializableExtra("focus_mode_info") : null;
            viewModel.focusModeInfo = focusModeInfo instanceof FocusModeInfo.Custom ? (FocusModeInfo.Custom) focusModeInfo : null;
        }
        SelectAppsViewModel observedModel = this.viewModel;
        if (observedModel != null) {
            ObservableData appsData = observedModel.appsData;
            if (appsData != null) {
                // The observer receives three callbacks: SelectAppsDataCallback in the first and
                // third slots and ErrorHandler in the middle.
                appsData.observe(this, new LiveDataObserver(new SelectAppsDataCallback(this), new ErrorHandler(3, this), new SelectAppsDataCallback(this)));
            }
        }

        SelectAppsViewModel loadingModel = this.viewModel;
        if (loadingModel != null) {
            // Loading starts last, after the focus mode is stored on the view model and the app
            // data already has an observer.
            loadingModel.load(this);
        }
    }
}
