/*
 * Wraps a RecyclerView in a SmartRefreshLayout that also holds a container for state views. Each
 * constructor calls initView after the superclass constructor. initView inflates the child layout,
 * then sets refresh-layout defaults, applying each one only when the matching XML attribute is
 * absent. Last, it copies list attributes (padding, clipping, over-scroll mode) onto the inner
 * RecyclerView. Callers reach the two children through the getters or the public fields.
 */
package com.belnovan.app.adapter.srv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belnovan.app.adapter.stateful.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 包含刷新加载和状态控制的任意自定义布局容器 ，可以在任意位置实例化应用到项目里
 */
public class StatefulRecyclerView extends SmartRefreshLayout {

  public static final int STATE_NONE = 0;

  /**
   * The state container and list are looked up in initView, so both are null until the constructor
   * finishes and then hold the inflated children.
   */
  public ViewGroup stateContainer;
  public RecyclerView dataView;


  /**
   * With null attrs, obtainStyledAttributes reports no values, so every hasValue check fails. All
   * the refresh defaults below then apply, and the list keeps its inflated padding, clipping and
   * over-scroll mode.
   */
  public StatefulRecyclerView(Context context) {
    super(context);
    initView(context, null);
  }

  /**
   * Inflating must come first, because the findViewById calls only find the children after the
   * layout is attached to this view.
   */
  public final void initView(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_stateful_recycler, this);
    stateContainer = findViewById(R.id.state_container);
    dataView = findViewById(R.id.data_view);

    /* 初始化SmartRefreshLayout的属性 */
    TypedArray ta = context.obtainStyledAttributes(attrs,
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout);
    // Each default below applies only when the attribute is missing from XML, so any value given
    // in XML is left untouched here.
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlDisableContentWhenLoading)) {
      mDisableContentWhenLoading = false; //是否在加载的时候禁止列表的操作
    }
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlDisableContentWhenRefresh)) {
      mDisableContentWhenRefresh = false; //是否在刷新的时候禁止列表的操作
    }
    if (!ta.hasValue(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlDragRate)) {
      // With this rate, a 100px finger drag shows a header pulled down by 60px.
      mDragRate = 0.6f;//显示下拉高度/手指真实下拉高度=阻尼效果
    }
    // mEnableFooterFollowWhenNoMoreData is set only when both footer-follow attributes are absent; setting either one in XML
    // leaves the library's handling in place.
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished)
        && !ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData)) {
      mEnableFooterFollowWhenNoMoreData = true;//是否在全部加载结束之后Footer跟随内容
    }
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull)) {
      mEnableLoadMoreWhenContentNotFull = true;//是否在列表不满一页时候开启上拉加载功能
    }
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableOverScrollBounce)) {
      mEnableOverScrollBounce = true;//是否开启越界回弹功能
    }
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableOverScrollDrag)) {
      mEnableOverScrollDrag = true; //是否开启越界拖动（仿苹果效果）
    }
    if (!ta.hasValue(
        com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableAutoLoadMore)) {
      mEnableAutoLoadMore = false; //是否自动加载更多
    }
    // mEnableLoadMore and mManualLoadMore are both assigned, and only when srlEnableLoadMore is absent from the XML.
    if (!ta.hasValue(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableLoadMore)) {
      mEnableLoadMore = true;
      mManualLoadMore = false;
    }
    // Pull-to-refresh is off unless the XML sets srlEnableRefresh, so a screen that wants it must
    // declare the attribute.
    if (!ta.hasValue(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableRefresh)) {
      mEnableRefresh = false;//是否启用下拉刷新功能
    }
    // The first array is recycled before ta is reused for the second attribute set.
    ta.recycle();
    /* 初始化RecyclerView的属性 */
    ta = context.obtainStyledAttributes(attrs, R.styleable.StatefulRecyclerView);
    // Starts from the list's inflated padding, so sides not given in XML keep their value. paddingChanged
    // records whether any side actually changed, so setPaddingRelative runs at most once and only
    // then.
    boolean paddingChanged = false;
    int paddingStart = dataView.getPaddingStart();
    int paddingEnd = dataView.getPaddingEnd();
    int paddingTop = dataView.getPaddingTop();
    int paddingBottom = dataView.getPaddingBottom();
    int newPadding;
    // A missing dimension falls back to the current padding, which leaves paddingChanged false for that
    // side.
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvPaddingStart)) {
      // Example: srvPaddingTop of 8dp at density 2 gives 16px. If the inflated top is 0,
      // paddingChanged becomes true and the top becomes 16. If the inflated top is already 16,
      // nothing changes.
      newPadding = ta
          .getDimensionPixelSize(R.styleable.StatefulRecyclerView_srvPaddingStart, paddingStart);
      paddingChanged |= newPadding != paddingStart;
      paddingStart = newPadding;
    }
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvPaddingEnd)) {
      newPadding = ta
          .getDimensionPixelSize(R.styleable.StatefulRecyclerView_srvPaddingEnd, paddingEnd);
      paddingChanged |= newPadding != paddingEnd;
      paddingEnd = newPadding;
    }
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvPaddingTop)) {
      newPadding = ta
          .getDimensionPixelSize(R.styleable.StatefulRecyclerView_srvPaddingTop, paddingTop);
      paddingChanged |= newPadding != paddingTop;
      paddingTop = newPadding;
    }
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvPaddingBottom)) {
      newPadding = ta
          .getDimensionPixelSize(R.styleable.StatefulRecyclerView_srvPaddingBottom, paddingBottom);
      paddingChanged |= newPadding != paddingBottom;
      paddingBottom = newPadding;
    }
    if (paddingChanged) {
      // The relative setter maps start and end to left or right according to the list's layout
      // direction.
      dataView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
    boolean old;
    boolean newValue;
    // Clipping flags are read with the current value as fallback, and the setter is skipped when
    // nothing changes.
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvClipChildren)) {
      old = dataView.getClipChildren();
      newValue = ta.getBoolean(R.styleable.StatefulRecyclerView_srvClipChildren, old);
      if (newValue != old) {
        dataView.setClipChildren(newValue);
      }
    }
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvClipToPadding)) {
      old = dataView.getClipToPadding();
      newValue = ta.getBoolean(R.styleable.StatefulRecyclerView_srvClipToPadding, old);
      if (newValue != old) {
        dataView.setClipToPadding(newValue);
      }
    }
    if (ta.hasValue(R.styleable.StatefulRecyclerView_srvOverScrollMode)) {
      int oldMode = dataView.getOverScrollMode();
      // The attribute is read as a raw int and passed straight to setOverScrollMode, so its values
      // must be View's OVER_SCROLL constants.
      int newMode = ta.getInt(R.styleable.StatefulRecyclerView_srvOverScrollMode, oldMode);
      if (oldMode != newMode) {
        dataView.setOverScrollMode(newMode);
      }
    }
    ta.recycle();
  }

  /**
   * The XML constructor passes attrs to both the superclass and initView, so layout attributes
   * reach both attribute sets.
   */
  public StatefulRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public RecyclerView getDataView() {
    return dataView;
  }

  /**
   * Returns the container meant to host state views, separate from the list.
   */
  public ViewGroup getViewContainer() {
    return this.stateContainer;
  }
}
