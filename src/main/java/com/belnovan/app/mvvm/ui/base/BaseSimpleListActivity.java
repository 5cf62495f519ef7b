/*
 * A list screen base built on BaseActivity. setupData wraps the subclass's StatefulRecyclerView in
 * a StatefulListBinder, registers state and item listeners, gives the adapter a StateCallback,
 * creates a PagingController and hooks load-more handling. setupData always returns true, so
 * observeData runs next in onCreate. observeData creates the view model, observes the subclass's
 * data through a StateObserver and calls loadData for the first load.
 */
package com.belnovan.app.mvvm.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import binder.StatefulListBinder;

import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;
import com.belnovan.app.adapter.srv.StatefulRecyclerView;

import itemtype.ItemType;
import itemtype.ItemTypes;

import java.util.Objects;

import listcallback.ListActivityCallback;
import listcallback.ListItemListener;

import listener.ActivityCallback;

import livedata.ObservableData;
import livedata.StateObserver;

import pagingcontrol.LoadMoreHandler;
import pagingcontrol.PagingController;

import pagingui.LoadMoreIndicator;

import widget.ListConfig;
import widget.StateAdapter;
import widget.StateCallback;
import widget.StateManager;

@Deprecated()
public abstract class BaseSimpleListActivity<T, VB extends ViewBinding, VM extends ViewModel> extends
    BaseActivity<VB, VM> {

  public static final int MODE_DEFAULT = 0;

  /**
   * Set only in setupData when binding exists; otherwise it stays null and both hooks below skip
   * their paging work.
   */
  public PagingController listController = null;

  public abstract StatefulRecyclerView getStatefulView();

  public abstract ListConfig getListConfig();

  public abstract ObservableData getDataLiveData();

  public abstract void loadData();

  @Override
  public final boolean setupData(Bundle savedInstanceState) {
    if (binding != null) {
      StatefulRecyclerView recyclerView = getStatefulView();
      StatefulListBinder listBinder = new StatefulListBinder(recyclerView, this);
      ActivityCallback callback = new ActivityCallback(1, this);
      StateManager stateManager = listBinder.stateManager;
      stateManager.addListener(callback);
      ItemType itemType = ItemTypes.DEFAULT;
      ListItemListener itemListener = new ListItemListener(0, this);
      stateManager.registry.register(itemType, itemListener);
      RecyclerView.Adapter adapter = listBinder.adapter;
      Objects.requireNonNull(adapter);
      // The binder's adapter must be a StateAdapter; any other type fails this cast.
      StateAdapter stateAdapter = (StateAdapter) adapter;
      stateAdapter.setStateCallback(new StateCallback(stateManager));
      listController = new PagingController(listBinder);
    }
    PagingController controller = listController;
    if (controller != null) {
      ListActivityCallback loadCallback = new ListActivityCallback(this);
      controller.addLoadListener(new LoadMoreHandler(controller, loadCallback));
      LoadMoreHandler loadMoreHandler = new LoadMoreHandler(controller, loadCallback);
      LoadMoreIndicator indicator = controller.loadMoreIndicator;
      // A non-null indicator must be a LoadMoreDecoration, which receives its own handler for
      // load-more triggers.
      if (indicator != null) {
        ((LoadMoreDecoration) indicator).loadMoreHandler = loadMoreHandler;
      }
    }
    return true;
  }

  @Override
  public final void observeData() {
    // The view model is created here, so getDataLiveData can rely on viewModel being set.
    initViewModel();
    ObservableData data = getDataLiveData();
    // A null data source means nothing is observed, but the initial load still runs.
    if (data != null) {
      data.observe(this, new StateObserver(
          new ListActivityCallback(this),
          new ListActivityCallback(this),
          new ListActivityCallback(this)
      ));
    }
    PagingController controller = listController;
    // loadData is called only when a controller was created in setupData.
    if (controller != null) {
      int page = controller.pageState.page;
      loadData();
    }
  }
}
