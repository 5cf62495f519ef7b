/*
 * A base screen that inflates a view binding and creates a view model from the subclass's second
 * type argument. In onCreate it applies a ScreenConfig (window background, content root, screen
 * options), then calls setupData, and calls observeData only if setupData returns true. An
 * ActivityDelegate is created lazily and is first touched in attachBaseContext. It carries the
 * orientation-fix flag and the screen options that finish uses. Other overrides hide the keyboard
 * when a tap lands outside the focused EditText, and adapt density through AutoSize on the main
 * thread. They also route audio-service lookups to the application context and apply an attribute
 * loader to the window once attached.
 */
package com.belnovan.app.mvvm.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.mvvm.R;

import java.util.Objects;

import loader.AttrLoader;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;

import orientation.OrientationCompat;

import page.ViewBindingPage;

import screen.ActivityDelegate;
import screen.ScreenConfig;
import screen.ScreenConfigProvider;
import screen.ScreenOptions;

import textloader.TextAttrLoader;

import viewloader.ViewAttrLoader;

import style.DimmedLayerStyle;

import windowconfig.ActivityAction;

public abstract class BaseActivity<VB extends ViewBinding, VM extends ViewModel>
    extends AppCompatActivity implements ViewBindingPage, ScreenConfigProvider {

  /**
   * Null until the first getActivityDelegate call, then reused for the life of the activity.
   */
  public ActivityDelegate stateHolder;
  /**
   * Set in onCreate and cleared in onDestroy, so it is null before creation and after destruction.
   */
  public VB binding = null;
  public VM viewModel = null;

  public final ActivityDelegate getActivityDelegate() {
    if (stateHolder == null) {
      stateHolder = new ActivityDelegate(0);
    }
    return stateHolder;
  }

  /**
   * Runs only once per instance. ViewModelProvider scoped to this activity returns the retained
   * instance after a configuration change. requireNonNull throws when no view-model type argument
   * can be found.
   */
  public final void initViewModel() {
    if (viewModel == null) {
      ViewModelProvider provider = new ViewModelProvider(this);
      Class viewModelClass = viewModelClass(getClass());
      Objects.requireNonNull(viewModelClass);
      viewModel = (VM) provider.get(viewModelClass);
    }
  }

  /**
   * Builds a fresh config on each call. The root action is set only once binding exists, i.e.
   * after inflateBinding in onCreate. The background stays null here, so the window-background
   * step in onCreate runs only if an override supplies one.
   */
  @Override
  public ScreenConfig getScreenConfig() {
    ScreenConfig config = new ScreenConfig();
    ViewBinding currentBinding = binding;
    if (currentBinding != null) {
      View root = currentBinding.getRoot();
      // The lambda captures the root view now and sets it as content when the action runs.
      config.rootAction = activity -> activity.setContentView(root);
    }
    ScreenOptions options = new ScreenOptions();
    configure(options);
    config.screenOptions = options;
    return config;
  }

  @Override
  public final void attachBaseContext(Context newBase) {
    // the delegate is created before anything else runs
    getActivityDelegate();
    superAttachBaseContext(newBase);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The orientation fix runs before super.onCreate.
    if (getActivityDelegate().fixOrientation && OrientationCompat.needsFix(this)) {
      OrientationCompat.fix(this);
    }
    super.onCreate(savedInstanceState);
    binding = (VB) inflateBinding(getLayoutInflater());
    // The view model is created from the screen's type argument before setupData runs.
    if (viewModelClass(getClass()) != null) {
      initViewModel();
    }
    // The config is copied into a new object, and its options are stored on the delegate so finish
    // can apply exit options later.
    ActivityDelegate stateHolder = getActivityDelegate();
    ScreenConfig config = getScreenConfig();
    ScreenConfig screenConfig = new ScreenConfig();
    DimmedLayerStyle backgroundSpec = screenConfig.background = config.background;
    screenConfig.rootAction = config.rootAction;
    stateHolder.screenOptions = screenConfig.screenOptions = config.screenOptions;
    if (backgroundSpec != null) {
      Window window = getWindow();
      DimmedLayerStyle background = screenConfig.background;
      int type = background.type;
      int value = background.value;
      Drawable drawable;
      // Type 1 treats value as a drawable resource id and type 2 as a colour resource id. Any
      // other type uses value directly as an ARGB colour.
      switch (type) {
        case 1:
          drawable = ContextCompat.getDrawable(this, value);
          break;
        case 2:
          drawable = new ColorDrawable(ContextCompat.getColor(this, value));
          break;
        default:
          drawable = new ColorDrawable(value);
          break;
      }
      window.setBackgroundDrawable(drawable);
    }
    // Content is set after the window background and before the screen options are applied.
    ActivityAction rootAction = screenConfig.rootAction;
    if (rootAction != null) {
      rootAction.accept(this);
    }
    ScreenOptions options = screenConfig.screenOptions;
    if (options != null) {
      options.apply(this);
    }
    if (setupData(savedInstanceState)) {
      observeData();
    }
  }

  /**
   * Defaults for every screen; subclasses override to change status bar, immersive or full-screen
   * behaviour.
   */
  public void configure(@androidx.annotation.NonNull ScreenOptions configuration) {
    configuration.statusBarColor = 0;
    configuration.paddingStatusBar = Boolean.FALSE;
    configuration.applyImmersive = Boolean.TRUE;
    configuration.backgroundColor = ContextCompat
        .getColor(this, R.color.almostTransparent);
    configuration.fullScreen = Boolean.TRUE;
  }

  /**
   * Only ACTION_DOWN is checked, and every event is still dispatched. Bounds use strict
   * comparisons, so a touch exactly on an edge counts as outside. Example: an EditText at left 0,
   * top 200, sized 100x50, has bottom 250. A touch at y=260 is outside, so the keyboard is hidden
   * and focus is cleared.
   */
  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    getActivityDelegate();

    //隐藏键盘
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();

      if (v instanceof EditText) {
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();

        if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(
            ev.getY() < bottom)) {
          View focused = getCurrentFocus();
          if (focused != null) {
            // This goes through the overridden getSystemService, which passes input-method lookups
            // on to the superclass.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
              imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (focused instanceof EditText) {
              focused.clearFocus();
            }
          }
        }
      }
    }
    return superDispatchTouchEvent(ev);
  }

  /**
   * Density conversion is re-applied on every call unless AutoSize is stopped, the activity
   * implements CancelAdapt, or the call is off the main thread.
   */
  @Override
  public final Resources getResources() {
    getActivityDelegate();
    Resources resources = superGetResources();
    if (!AutoSizeConfig.getInstance().isStop() && !(this instanceof CancelAdapt)
        && Looper.myLooper() == Looper.getMainLooper()) {
      int orientation = resources.getConfiguration().orientation;
      boolean baseOnWidth = AutoSizeConfig.getInstance().isBaseOnWidth();
      float designSize = AutoSizeConfig.getInstance().getDesignWidthInDp();
      float designHeight = AutoSizeConfig.getInstance().getDesignHeightInDp();
      boolean vertical = AutoSizeConfig.getInstance().isVertical();
      // When baseOnWidth is false, vertical is inverted and the design height replaces the design
      // width. With baseOnWidth and isVertical both true, the width-based conversion uses the
      // design width.
      if (!baseOnWidth) {
        vertical ^= true;
      }
      if (!baseOnWidth) {
        designSize = designHeight;
      }
      try {
        if (vertical) {
          AutoSizeCompat.autoConvertDensityBaseOnWidth(resources, designSize);
        } else {
          AutoSizeCompat.autoConvertDensityBaseOnHeight(resources, designSize);
        }
      } catch (IllegalArgumentException e) {
        // A rejected conversion is only printed, and the resources are still returned.
        e.printStackTrace();
      }
    }
    return resources;
  }

  @Override
  public final Object getSystemService(String name) {
    getActivityDelegate();
    Object service;
    // Only audio lookups go to the application context. Any other name, or a null result there,
    // falls back to the activity's own lookup.
    if (Context.AUDIO_SERVICE.equals(name)) {
      service = getApplicationContext().getSystemService(name);
    } else {
      service = null;
    }
    return service == null ? superGetSystemService(name) : service;
  }

  @Override
  public final void setRequestedOrientation(int requestedOrientation) {
    // While the orientation fix applies, requested orientations are dropped without error.
    if (getActivityDelegate().fixOrientation && OrientationCompat.needsFix(this)) {
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public void onDestroy() {
    binding = null;
    viewModel = null;
    super.onDestroy();
  }

  /**
   * On API 28 and above only one loader is tried. Below that, up to four loaders are tried in
   * order, and the first that reports support is used. If none is supported, nothing is applied to
   * the window.
   */
  @Override
  public final void onAttachedToWindow() {
    getActivityDelegate();
    super.onAttachedToWindow();

    AttrLoader attrLoader = null;
    AttrLoader candidate;
    if (Build.VERSION.SDK_INT >= 28) {
      TextAttrLoader loader = new TextAttrLoader(16);
      candidate = loader;
      if (loader.isSupported(this)) {
        attrLoader = candidate;
      }
    } else {
      ViewAttrLoader viewAttrLoader = new ViewAttrLoader(17);
      candidate = viewAttrLoader;
      if (!viewAttrLoader.isSupported(this)) {
        candidate = new TextAttrLoader(17);
      }
      if (!candidate.isSupported(this)) {
        candidate = new ViewAttrLoader(18);
      }
      if (!candidate.isSupported(this)) {
        candidate = new TextAttrLoader(18);
      }
      if (candidate.isSupported(this)) {
        attrLoader = candidate;
      }
    }
    if (attrLoader != null) {
      attrLoader.apply(getWindow());
    }
  }

  /** Fills the screen once the content is set; observeData runs only when this returns true. */
  public abstract boolean setupData(@Nullable Bundle savedInstanceState);

  /**
   * Empty by default; runs right after setupData only when setupData returns true.
   */
  public void observeData() {
  }

  @Override
  public void finish() {
    super.finish();
    // Exit options come from the delegate, set in onCreate, so nothing extra happens if finish is
    // called before they are stored.
    ScreenOptions options = getActivityDelegate().screenOptions;
    if (options != null) {
      options.applyExit(this);
    }
  }

  /** The view-model class given as the second type argument of this base, or null. */
  private static Class viewModelClass(Class type) {
    // Walks up from the runtime class until it reaches BaseActivity. At each level it takes a
    // generic superclass with exactly two arguments whose second is a concrete class other than
    // ViewModel. Example: a screen declared as extending BaseActivity<MainBinding, MainModel>
    // yields MainModel. A type variable is not a Class, so the walk continues past it.
    for (Class c = type; c != null && c != BaseActivity.class; c = c.getSuperclass()) {
      java.lang.reflect.Type superType = c.getGenericSuperclass();
      if (superType instanceof java.lang.reflect.ParameterizedType) {
        java.lang.reflect.Type[] args = ((java.lang.reflect.ParameterizedType) superType).getActualTypeArguments();
        if (args.length == 2 && args[1] instanceof Class && args[1] != ViewModel.class) {
          return (Class) args[1];
        }
      }
    }
    return null;
  }

  /**
   * These wrappers call the superclass implementations directly, so the overrides above can
   * delegate without recursing into themselves.
   */
  public final boolean superDispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  public final void superAttachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
  }

  public final Object superGetSystemService(String name) {
    return super.getSystemService(name);
  }

  public final Resources superGetResources() {
    return super.getResources();
  }
}
