/*
 * Reserves space after the last row or column of a RecyclerView and draws a load-more footer in
 * that space, asking for the next page when the footer comes into view. getItemOffsets reads the
 * scroll orientation from the layout manager and checks whether the item sits on the trailing
 * edge. If it does, it pads that side by the footer's measured size and tags the view with the
 * shared ItemOffsetTag. onDrawOver then searches the children from the end for that tag, positions
 * and draws the footer, and pauses or resumes it as it hides or appears. When the footer is
 * visible in state 2, it moves to state 1 and calls the listener; callers report the outcome back
 * through setState.
 */
package com.belnovan.app.adapter.paging.core;

import decoration.ItemEdges;
import decoration.ItemOffsetTag;
import decoration.LifecycleHook;
import decoration.LoadMoreView;
import decoration.Orientation;
import decoration.TouchHook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import support.EdgeCache;
import support.LayoutManagerCache;

import com.belnovan.app.adapter.paging.impl.DefaultLoadMoreView;

import callback.LoadMoreHost;
import callback.LoadMoreListener;

public class LoadMoreDecoration extends RecyclerView.ItemDecoration implements LoadMoreHost {
    // 子View上存放偏移标记所用的tag key
    private static final int ITEM_TAG_KEY = 2145453645;

    /**
     * Remembers the last layout manager's hash code and the orientation derived from it, so the
     * orientation is recomputed only when the hash changes.
     */
    public final LayoutManagerCache layoutCache = new LayoutManagerCache();
    /**
     * Holds one ItemEdges instance that is overwritten for every item in getItemOffsets; it
     * carries no per-view state between calls.
     */
    public final EdgeCache edgeCache = new EdgeCache();
    /**
     * When false, getItemOffsets pads nothing and clears tags, onDrawOver draws nothing, and
     * setState is ignored.
     */
    public boolean enabled = true;
    /**
     * True if the footer was drawn in the previous onDrawOver pass; its changes drive onResume and
     * onPause on the footer view.
     */
    public boolean showing = false;
    /**
     * Stops onDrawOver from calling onLoadMore. setState(2) sets it and each new appearance of the
     * footer clears it, so a footer that stays on screen after a successful load does not start
     * another load until it leaves and comes back.
     */
    public boolean loadRequested = false;

    // 布局方向
    public Orientation orientation;
    // 所有item共享的偏移标记
    public final ItemOffsetTag itemTag = new ItemOffsetTag();

    /**
     * Created on the first attach and reused afterwards, so a later attach removes and re-adds the
     * same observer instead of adding a new one.
     */
    public LifecycleObserver lifecycleObserver;
    public final LoadMoreView loadMoreView;

    public RecyclerView.OnItemTouchListener touchListener;
    public LoadMoreListener loadMoreListener;

    /**
     * 使用默认实现加载更多的视图 {@link DefaultLoadMoreView}
     */
    public LoadMoreDecoration(@NonNull Context context) {
        this.loadMoreView = new DefaultLoadMoreView(context);
    }

    /**
     * 用于外部定制化加载更多视图
     *
     * @param loadMoreView 外部定制化的加载更多视图
     */
    public LoadMoreDecoration(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Each of the three registrations is removed before it is added, so a repeated attach does not
     * register the decoration, observer or touch listener twice; a null recyclerView makes the
     * call do nothing.
     */
    public final void attach(RecyclerView recyclerView, LifecycleOwner lifecycleOwner) {
        if (recyclerView == null) return;
        // 确保没有重复添加Decoration
        recyclerView.removeItemDecoration(LoadMoreDecoration.this);
        recyclerView.addItemDecoration(LoadMoreDecoration.this);

        // 注册生命周期观察者
        if (lifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        // The observer is built with the recyclerView of the first attach and then kept, so later
        // attaches reuse that captured view.
        lifecycleOwner.getLifecycle().addObserver(
                lifecycleObserver != null ? lifecycleObserver
                        : (lifecycleObserver = new LifecycleHook(LoadMoreDecoration.this, recyclerView))
        );

        // 添加触摸监听器
        if (touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
        }
        recyclerView.addOnItemTouchListener(
                touchListener != null ? touchListener : (touchListener = new TouchHook(LoadMoreDecoration.this))
        );
    }

    /**
     * Reads the footer view's own state, so it also reflects the switch to 1 that onDrawOver makes
     * before calling the listener.
     */
    public final boolean isLoading() {
        return loadMoreView.getState() == 1;
    }

    /**
     * 设置加载状态
     *
     * @param state 目标状态：1 加载中，2 加载成功，3 加载失败，4 没有更多数据
     */
    public final void setState(int state) {
        // Success (2) sets loadRequested, so onDrawOver will not auto-load the next page while the
        // footer stays visible on screen.
        if (enabled) {
            if (state == 2) {
                loadRequested = true;
            }
            loadMoreView.setState(state);
        }
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Disabled: drop any tag left from an earlier pass so onDrawOver finds no anchor; outRect
        // is left as passed in.
        if (!enabled) {
            try {
                view.setTag(ITEM_TAG_KEY, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 1. 获取布局管理器的方向信息，布局管理器变化时重新计算
        LayoutManagerCache cache = layoutCache;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            throw new IllegalStateException("LayoutManager is not set!");
        }
        // Change detection compares hash codes, not identity, so a new manager with the same hash
        // keeps the cached orientation.
        int hashCode = layoutManager.hashCode();
        Integer cachedHash = cache.layoutManagerHash;
        Orientation orientation = cache.orientation;
        // Grid and linear managers are handled by the cache's update methods; the staggered branch
        // writes into the cached Orientation object directly.
        if (cachedHash == null || !cachedHash.equals(hashCode)) {
            cache.layoutManagerHash = hashCode;
            if (layoutManager instanceof GridLayoutManager) {
                cache.updateFromGrid((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof LinearLayoutManager) {
                cache.updateFromLinear((LinearLayoutManager) layoutManager);
            } else {
                if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
                    throw new UnsupportedOperationException("Unsupported LayoutManager: " + layoutManager);
                }
                StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                // Vertical staggered: reverseLayout flips the vertical order, and the horizontal
                // order follows the view's layout direction. For example, reverseLayout in an LTR
                // view gives topToBottom false and leftToRight true.
                if (staggeredManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                    orientation.horizontal = false;
                    orientation.topToBottom = !staggeredManager.getReverseLayout();
                    orientation.leftToRight = staggeredManager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
                } else {
                    // Horizontal staggered: leftToRight is true for LTR without reverse or RTL
                    // with reverse, because reversing in RTL cancels out; the vertical order stays
                    // top to bottom.
                    orientation.horizontal = true;
                    if (staggeredManager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                        orientation.leftToRight = !staggeredManager.getReverseLayout();
                    } else {
                        orientation.leftToRight = staggeredManager.getReverseLayout();
                    }
                    orientation.topToBottom = true;
                }
            }
        }
        // Stored for onDrawOver, which draws nothing until this has been set once.
        this.orientation = orientation;

        // 2. 分析当前item的边缘所处位置
        ItemEdges edges = edgeCache.edges;
        // The shared edges object is reset so values from the previous item never carry over; with
        // no adapter all four flags stay false and no padding is added.
        edges.firstRow = false;
        edges.lastRow = false;
        edges.firstColumn = false;
        edges.lastColumn = false;
        if (parent.getAdapter() != null) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager != null) {
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) manager;
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
                    // Turns on the lookup's span caches so the index queries repeated for every
                    // item, including the one for the last item, can reuse earlier results.
                    spanSizeLookup.setSpanIndexCacheEnabled(true);
                    spanSizeLookup.setSpanGroupIndexCacheEnabled(true);
                    int position = parent.getChildLayoutPosition(view);
                    int spanCount = gridManager.getSpanCount();
                    int groupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
                    // The group of the last adapter item marks the trailing edge. For example, 10
                    // items with span count 3 and span size 1 put the last item in group 3, so
                    // position 9 is on the last row and position 8, in group 2, is not.
                    int lastGroupIndex = spanSizeLookup.getSpanGroupIndex(gridManager.getItemCount() - 1, spanCount);
                    int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
                    int spanSize = spanSizeLookup.getSpanSize(position);
                    // Horizontal grids swap roles: spans run down the screen as rows and groups
                    // run across it as columns.
                    if (gridManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
                        edges.firstRow = spanIndex == 0;
                        // An item touches the far side when its span index plus its span size
                        // equals the count; for example, index 1 with size 2 of 3.
                        edges.lastRow = spanIndex + spanSize == spanCount;
                        edges.firstColumn = groupIndex == 0;
                        edges.lastColumn = groupIndex == lastGroupIndex;
                    } else {
                        edges.firstRow = groupIndex == 0;
                        edges.lastRow = groupIndex == lastGroupIndex;
                        edges.firstColumn = spanIndex == 0;
                        edges.lastColumn = spanIndex + spanSize == spanCount;
                    }
                } else if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                    // A horizontal list is a single row, so every item is both first and last row
                    // and only the position decides the columns; the vertical case mirrors this.
                    if (linearManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        edges.firstRow = true;
                        edges.lastRow = true;
                        int position = parent.getChildLayoutPosition(view);
                        edges.firstColumn = position == 0;
                        edges.lastColumn = position == linearManager.getItemCount() - 1;
                    } else {
                        edges.firstColumn = true;
                        edges.lastColumn = true;
                        int position = parent.getChildLayoutPosition(view);
                        edges.firstRow = position == 0;
                        edges.lastRow = position == linearManager.getItemCount() - 1;
                    }
                } else {
                    if (!(manager instanceof StaggeredGridLayoutManager)) {
                        throw new UnsupportedOperationException("Unsupported LayoutManager: " + manager);
                    }
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
                    // Staggered placement does not follow position order, so the span index is
                    // read from the view's layout params.
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = layoutParams.getSpanIndex();
                    int spanCount = staggeredManager.getSpanCount();
                    int position = parent.getChildLayoutPosition(view);
                    int lastPosition = staggeredManager.getItemCount() - 1;
                    int managerOrientation = staggeredManager.getOrientation();
                    if (managerOrientation == StaggeredGridLayoutManager.HORIZONTAL) {
                        // A full-span item covers the whole cross axis, so it is treated like an
                        // item in a linear list.
                        if (layoutParams.isFullSpan()) {
                            edges.firstRow = true;
                            edges.lastRow = true;
                            edges.firstColumn = position == 0;
                            edges.lastColumn = position == lastPosition;
                        } else {
                            edges.firstRow = spanIndex == 0;
                            edges.lastRow = spanIndex == spanCount - 1;
                            // First and last lines are estimated from the position: the first
                            // spanCount positions count as the first line.
                            if (position >= spanCount) {
                                edges.firstColumn = false;
                            } else {
                                edges.firstColumn = true;
                            }
                            if (position <= lastPosition - spanCount) {
                                edges.lastColumn = false;
                            } else {
                                int lastLine = lastPosition / spanCount;
                                edges.lastColumn = position / spanCount == lastLine;
                            }
                        }
                    } else if (layoutParams.isFullSpan()) {
                        // A vertical full-span item covers every column, so only its position
                        // decides first and last row.
                        edges.firstColumn = true;
                        edges.lastColumn = true;
                        edges.firstRow = position == 0;
                        edges.lastRow = position == lastPosition;
                    } else {
                        edges.firstColumn = spanIndex == 0;
                        edges.lastColumn = spanIndex == spanCount - 1;
                        // Same position-based estimate as the horizontal branch, applied to rows
                        // instead of columns.
                        if (position >= spanCount) {
                            edges.firstRow = false;
                        } else {
                            edges.firstRow = true;
                        }
                        if (position <= lastPosition - spanCount) {
                            edges.lastRow = false;
                        } else {
                            int lastLine = lastPosition / spanCount;
                            edges.lastRow = position / spanCount == lastLine;
                        }
                    }
                }
            }
        }

        // 3. 根据布局方向和边缘位置，决定是否应该显示LoadMoreView
        if (orientation.horizontal) {
            // 水平方向，检查是否是最后一列
            if (edges.lastColumn) {
                // The footer's measured size becomes the padding along the scroll axis; the
                // default footer returns its fixed minimum height here and keeps parent for later
                // invalidation.
                int height = loadMoreView.measure(parent);
                // 根据方向，决定在最后一列的左侧或右侧添加偏移
                if (orientation.leftToRight) {
                    outRect.set(0, 0, height, 0);
                } else {
                    outRect.set(height, 0, 0, 0);
                }
                // 将当前view的偏移量设置到共享标记中
                itemTag.size = height;
                // 将标记应用到当前view上
                try {
                    // Every trailing-edge view carries the same tag object, and onDrawOver uses
                    // the tagged child it meets first when scanning from the end.
                    view.setTag(ITEM_TAG_KEY, itemTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } else { // 垂直方向，检查是否是最后一行
            if (edges.lastRow) {
                int height = loadMoreView.measure(parent);
                // 根据方向，决定在最后一行的顶部或底部添加偏移
                if (orientation.topToBottom) {
                    outRect.set(0, 0, 0, height);
                } else {
                    outRect.set(0, height, 0, 0);
                }
                // 将当前view的偏移量设置到共享标记中
                itemTag.size = height;
                // 将标记应用到当前view上
                try {
                    view.setTag(ITEM_TAG_KEY, itemTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // Items not on the trailing edge get no padding and lose any earlier tag, for example a
        // former last item after more data is appended.
        outRect.set(0, 0, 0, 0);
        try {
            view.setTag(ITEM_TAG_KEY, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // orientation is null until getItemOffsets has run once with the decoration enabled.
        if (!enabled || orientation == null) return;

        // 从后往前查找第一个带有偏移标记的子View
        ItemOffsetTag activeItemTag = null;
        try {
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                View childView = null;
                ItemOffsetTag foundTag = null;
                // Scanning from the last child finds the trailing items first; the highest-index
                // tagged child becomes the anchor.
                for (int i = childCount - 1; i >= 0; i--) {
                    childView = parent.getChildAt(i);
                    Object tag = childView.getTag(ITEM_TAG_KEY);
                    if (tag instanceof ItemOffsetTag) {
                        foundTag = (ItemOffsetTag) tag;
                        break;
                    }
                }
                if (foundTag != null) {
                    // The tag's left, top, right and bottom are read after this call as the
                    // footer's bounds.
                    foundTag.computeBounds(parent, orientation, childView);
                }
                activeItemTag = foundTag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 没有找到带标记的View时，清空LoadMoreView的位置
        if (activeItemTag == null) {
            // Empty bounds make the default footer skip drawing; a footer that was showing is
            // paused only once, on the first pass without an anchor.
            loadMoreView.setBounds(0, 0, 0, 0);
            if (showing) {
                showing = false;
                loadMoreView.onPause();
            }
            return;
        }
        // 使用带标记View的偏移信息来定位LoadMoreView
        loadMoreView.setBounds(activeItemTag.left, activeItemTag.top, activeItemTag.right, activeItemTag.bottom);
        loadMoreView.draw(c);

        // The footer has just become visible; clearing loadRequested lets a footer in state 2
        // start a load in this same pass.
        if (!showing) {
            showing = true;
            loadRequested = false;
            loadMoreView.onResume();
        }
        // Loads only from state 2 and once per appearance: the state moves to 1 before the
        // listener runs, so later passes see loading and do not call it again.
        if (!loadRequested && enabled && loadMoreListener != null && loadMoreView.getState() == 2) {
            loadMoreView.setState(1);
            loadMoreListener.onLoadMore();
        }
    }
}
