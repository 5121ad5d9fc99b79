/*
 * Abstract data-binding class for the activity_download_show layout, exposing its back button,
 * header text, filter icon, full-size status image and banner container as final fields. Its
 * static inflate and bind methods pass the layout id to ViewDataBinding, using DataBindingUtil's
 * default component when none is given, and the concrete object created is
 * ActivityDownloadShowBindingImpl.
 */
package com.welvetro.autodwonlaod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvetro.autodwonlaod.R;

public abstract class ActivityDownloadShowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backPress;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final ImageView icFilter;

  @NonNull
  public final ImageView statusFullView;

  /**
   * Takes the views already found by the subclass and stores them; _localFieldCount is passed
   * through to ViewDataBinding unchanged.
   */
  protected ActivityDownloadShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backPress, FrameLayout bannerContainer, TextView headerTxt, ImageView icFilter,
      ImageView statusFullView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backPress = backPress;
    this.bannerContainer = bannerContainer;
    this.headerTxt = headerTxt;
    this.icFilter = icFilter;
    this.statusFullView = statusFullView;
  }

  /**
   * Inflates activity_download_show into root, attaching it only when attachToRoot is true, with
   * the default binding component.
   */
  @NonNull
  public static ActivityDownloadShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivityDownloadShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDownloadShowBinding>inflateInternal(inflater, R.layout.activity_download_show, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and never attaches, through the two-argument overload below.
   */
  @NonNull
  public static ActivityDownloadShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ActivityDownloadShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDownloadShowBinding>inflateInternal(inflater, R.layout.activity_download_show, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityDownloadShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(Object, View, DataBindingComponent)}
   */
  @Deprecated
  public static ActivityDownloadShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_download_show, since that
    // layout id is what is passed to bind.
    return (ActivityDownloadShowBinding)bind(component, view, R.layout.activity_download_show);
  }
}
