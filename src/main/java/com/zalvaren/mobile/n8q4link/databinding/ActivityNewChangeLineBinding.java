/*
 * Declares the fields and the viewMode variable for activity_new_change_line; the subclass in
 * ActivityNewChangeLineBindingImpl fills them and runs the bind cycle. The static inflate and bind
 * methods do not create views themselves. They ask the data binding library for the binding
 * registered for R.layout.activity_new_change_line, and the no-component overloads pass the
 * library's default component.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.viewmodel.ChangeLineViewModel;

/**
 * Abstract so that callers depend on the fields and setViewMode, while the library supplies the
 * concrete binding at inflate or bind time.
 */
public abstract class ActivityNewChangeLineBinding extends ViewDataBinding {
  @NonNull
  public final TextView allLocationsTab;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView lineBack;

  @NonNull
  public final LinearLayout lineRoot;

  @NonNull
  public final LinearLayout lineTabs;

  @NonNull
  public final TextView lineTitle;

  @NonNull
  public final ProgressBar loadingState;

  @NonNull
  public final TextView malfunctionHint;

  @NonNull
  public final TextView recentlyUsedTab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final TextView stateMessage;

  @NonNull
  public final TextView tvOriginLine;

  @Bindable
  protected ChangeLineViewModel mViewMode;

  /**
   * _localFieldCount is the number of observable slots the library tracks for this binding; the
   * subclass passes 1, for the type LiveData.
   */
  protected ActivityNewChangeLineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView allLocationsTab, AppCompatEditText etSearch,
      ImageView lineBack, LinearLayout lineRoot, LinearLayout lineTabs, TextView lineTitle,
      ProgressBar loadingState, TextView malfunctionHint, TextView recentlyUsedTab,
      RecyclerView recyclerView, TextView retryButton, LinearLayout stateContainer,
      TextView stateMessage, TextView tvOriginLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allLocationsTab = allLocationsTab;
    this.etSearch = etSearch;
    this.lineBack = lineBack;
    this.lineRoot = lineRoot;
    this.lineTabs = lineTabs;
    this.lineTitle = lineTitle;
    this.loadingState = loadingState;
    this.malfunctionHint = malfunctionHint;
    this.recentlyUsedTab = recentlyUsedTab;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.stateContainer = stateContainer;
    this.stateMessage = stateMessage;
    this.tvOriginLine = tvOriginLine;
  }

  /**
   * Abstract because storing the value also has to mark dirty bits and request a rebind, which the
   * subclass does.
   */
  public abstract void setViewMode(@Nullable ChangeLineViewModel viewMode);

  @Nullable
  public ChangeLineViewModel getViewMode() {
    return mViewMode;
  }

  @NonNull
  public static ActivityNewChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, so only the deprecated overload below takes an
    // explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and returns the binding class registered for it. The generic
    // type only fixes the return type and does not check the layout.
    return ViewDataBinding.<ActivityNewChangeLineBinding>inflateInternal(inflater, R.layout.activity_new_change_line, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewChangeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the inflated layout root stays detached.
    return ViewDataBinding.<ActivityNewChangeLineBinding>inflateInternal(inflater, R.layout.activity_new_change_line, null, false, component);
  }

  @NonNull
  public static ActivityNewChangeLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewChangeLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the binding for a view inflated from this layout id. The cast holds as
    // long as the layout maps to this class.
    return (ActivityNewChangeLineBinding)bind(component, view, R.layout.activity_new_change_line);
  }
}
