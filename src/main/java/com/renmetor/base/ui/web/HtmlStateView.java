/*
 * Web page state view that swaps in its own layout and, after the parent has built its views, sets
 * the theme background colour; the three constructors only pass through to the parent.
 */
package com.renmetor.base.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import com.renmetor.base.R;
import com.library.app.web.widgets.WebPageStateView;

public final class HtmlStateView extends WebPageStateView {

  public HtmlStateView(Context context) {
    super(context);
  }

  public HtmlStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HtmlStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public int getLayoutId() {
    return R.layout.base_view_html_state;
  }

  @Override public final void initViews(Context context) {
    super.initViews(context);
    // Set after super.initViews, so it is applied once the parent's setup has finished.
    setBackgroundResource(R.color.base_themeColorBg);
  }
}
