/*
 * A horizontal bar container that tracks which child is selected by its child index. On a click it
 * refreshes every stored item once before and once after changing the index, so both the old and
 * new selection are updated. Refreshing each item is delegated to ItemSelectionHelper.
 */
package com.library.app.ui.navi;

import helpers.ItemSelectionHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import navigation.NavigationViewListener;

/**
 * <br/><b>描述：</b> 底部导航栏
 */
public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

    /**
     * An index into this layout's children, not a view id; starts at the first child.
     */
    public int selectedIndex = 0;
    /**
     * Raw list of item objects; each element is passed unchanged to ItemSelectionHelper.refresh.
     */
    public final ArrayList items = new ArrayList();

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationViewListener(NavigationViewListener listener) {

    }

    /**
     * Returns the selected child index, despite the name.
     */
    public int getSelectedItemId() {
        return selectedIndex;
    }

    public final void refreshItemStates() {
        if (items != null && !items.isEmpty()) {
            for (Object item : items) {
                ItemSelectionHelper.refresh(item);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == null) return;
        // indexOfChild gives -1 for a view that is not a direct child, and that still counts as a
        // change of selection.
        int index = indexOfChild(view);
        if (index != this.selectedIndex) {
            // The refresh runs with the old index, then again with the new one.
            this.refreshItemStates();
            this.selectedIndex = index;
            this.refreshItemStates();
        }
    }
}
