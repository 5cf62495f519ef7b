/*
 * Activity base that adds an ActivityHelper, a themed window background and a single reusable
 * loading dialog to the MVVM base activity. getScreenConfig always asks applyWindowBackground for
 * background type 1, and subclasses may override that method to change or suppress it. onDestroy
 * clears the helper and closes the dialog before the parent teardown.
 */
package com.renmetor.base.ui;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import com.renmetor.base.R;
import com.belnovan.app.ui.dialog.LoadingDialog;

import screen.ScreenConfig;

import provider.HelperProvider;

import helper.ActivityHelper;

import style.DimmedLayerStyle;

public abstract class BaseActivity<VB extends ViewBinding, VM extends ViewModel> extends com.belnovan.app.mvvm.ui.base.BaseActivity<VB, VM> implements HelperProvider {


    public final ActivityHelper helper = new ActivityHelper();

    @Override
    public final ActivityHelper getHelper() {
        return helper;
    }

    @Override
    public final ScreenConfig getScreenConfig() {
        // Runs on every request, so the background is set again each time the config is read.
        ScreenConfig config = super.getScreenConfig();
        applyWindowBackground(config, 1);
        return config;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the helper and dialog are released while the activity is
        // still alive.
        helper.clear();
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 设置窗口背景色
     */
    public void applyWindowBackground(ScreenConfig config, int type) {
        // Types other than 1 to 3 leave config.background unchanged.
        switch (type) {
            case 1:
                config.background = new DimmedLayerStyle(R.color.base_themeColorBg, 2);
                break;
            case 2:
                config.background = new DimmedLayerStyle(R.drawable.base_bg_colorful1, 1);//基础背景1
                break;
            case 3:
                config.background = new DimmedLayerStyle(R.drawable.base_bg_colorful2, 1);//基础背景2
                break;
        }
    }

    /**
     * 关闭等待弹窗(展示弹窗后记得关闭)
     */
    public void dismissLoading() {
        // Does nothing to a missing dialog. The field is cleared either way, so the next
        // showLoading builds a fresh one.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public LoadingDialog loadingDialog;

    /**
     * 显示等待弹窗
     */
    public void showLoading() {
        // Repeated calls reuse the same dialog instead of stacking new ones, until dismissLoading
        // clears it.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

}
