/*
 * Connects activity_new_change_line to a ChangeLineViewModel. The constructor maps fourteen view
 * slots and installs the two tab click listeners. setViewMode and onFieldChange only set dirty
 * bits. The library later runs executeBindings, which re-registers the observer on the type
 * LiveData and refreshes each tab's selected state. mDirtyFlags is the only mutable bookkeeping,
 * and each change to it after construction happens under the instance lock.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaren.mobile.n8q4link.BR;
import com.zalvaren.mobile.n8q4link.R;
import com.zalvaren.mobile.n8q4link.viewmodel.ChangeLineViewModel;

/**
 * Binding of activity_new_change_line: the All and Recent tabs call viewMode.changeType(0 / 1),
 * and the tab matching viewMode.type (observed with the lifecycle owner) is shown selected.
 */
public class ActivityNewChangeLineBindingImpl extends ActivityNewChangeLineBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.all_locations_tab, 1);
    sViewsWithIds.put(R.id.et_search, 2);
    sViewsWithIds.put(R.id.line_back, 3);
    sViewsWithIds.put(R.id.line_tabs, 4);
    sViewsWithIds.put(R.id.line_title, 5);
    sViewsWithIds.put(R.id.loading_state, 6);
    sViewsWithIds.put(R.id.malfunction_hint, 7);
    sViewsWithIds.put(R.id.recently_used_tab, 8);
    sViewsWithIds.put(R.id.recyclerView, 9);
    sViewsWithIds.put(R.id.retry_button, 10);
    sViewsWithIds.put(R.id.state_container, 11);
    sViewsWithIds.put(R.id.state_message, 12);
    sViewsWithIds.put(R.id.tv_origin_line, 13);
  }

  // 0x1 viewMode.type (its value), 0x2 viewMode, 0x4 everything.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityNewChangeLineBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 slots: the root line_root at index 0 plus the thirteen ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ActivityNewChangeLineBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves observable slot 0 for the type LiveData. Slot indexes must match
    // sViewsWithIds; for example, index 13 is tv_origin_line.
    super(bindingComponent, root, 1, (TextView) bindings[1], (AppCompatEditText) bindings[2],
        (ImageView) bindings[3], (LinearLayout) bindings[0], (LinearLayout) bindings[4],
        (TextView) bindings[5], (ProgressBar) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8], (RecyclerView) bindings[9], (TextView) bindings[10],
        (LinearLayout) bindings[11], (TextView) bindings[12], (TextView) bindings[13]);
    // The root's tag has served its purpose in mapping. setRootTag then attaches this binding to
    // the root view.
    this.lineRoot.setTag(null);
    setRootTag(root);
    // The clicks read viewMode when they happen, so a later setViewMode needs no new listeners.
    this.allLocationsTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ChangeLineViewModel viewMode = mViewMode;
        if (viewMode != null) {
          viewMode.changeType(0);
        }
      }
    });
    this.recentlyUsedTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ChangeLineViewModel viewMode = mViewMode;
        if (viewMode != null) {
          viewMode.changeType(1);
        }
      }
    });
    // Marks everything dirty, so the first rebind sets both tabs even if setViewMode is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning instead of ORing is enough, because 0x4 alone passes the 0x7 test in
      // executeBindings and forces a full refresh.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false, so callers can tell that nothing was set.
    if (BR.viewMode == variableId) {
      setViewMode((ChangeLineViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewMode(@Nullable ChangeLineViewModel viewMode) {
    this.mViewMode = viewMode;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Tells observers of this binding that the viewMode property changed, separately from the
    // rebind requested next.
    notifyPropertyChanged(BR.viewMode);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the type LiveData registered in executeBindings, and BR._all is the field id
    // reported when that value changes. Any other slot or field is ignored.
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true tells the library a rebind is needed, which will run executeBindings with
      // the 0x1 bit set.
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x7 covers all three bits, so a value change, a new viewMode or a full invalidate each
    // refresh both tabs the same way.
    if ((dirtyFlags & 0x7L) != 0) {
      ChangeLineViewModel viewMode = mViewMode;
      MutableLiveData<Integer> type = viewMode != null ? viewMode.getType() : null;
      // Moves the slot 0 observer to the current viewMode's LiveData. A null viewMode leaves the
      // slot with nothing registered, and later value changes on a replaced model no longer reach
      // this binding.
      updateLiveDataRegistration(0, type);
      // No value yet counts as 0, the All tab.
      int current = safeUnbox(type != null ? type.getValue() : null);
      // The two checks are independent. With type 1, only Recent is selected; with any value other
      // than 0 or 1, for example 2, neither tab is selected.
      this.allLocationsTab.setSelected(current == 0);
      this.recentlyUsedTab.setSelected(current == 1);
    }
  }
}
