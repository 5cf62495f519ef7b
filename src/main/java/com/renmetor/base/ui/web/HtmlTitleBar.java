/*
 * Web page title bar that differs from its parent only in the layout resource returned from
 * getLayoutId; each constructor passes straight through.
 */
package com.renmetor.base.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import com.renmetor.base.R;
import com.library.app.web.simple.widgets.WebPageTitleBar;

public final class HtmlTitleBar extends WebPageTitleBar {

  public HtmlTitleBar(Context context) {
    super(context);
  }

  public HtmlTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HtmlTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public int getLayoutId() {
    return R.layout.base_view_html_title_bar;
  }
}
