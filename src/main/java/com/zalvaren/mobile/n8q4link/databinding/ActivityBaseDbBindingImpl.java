/*
 * Connects the activity_base_db shell to its views. The public constructor maps the view tree into
 * a five-slot array, and the private constructor casts each slot into the fields of the base
 * class. The dirty-flag methods then drive a bind cycle that has no values to set. The only state
 * is mDirtyFlags, which is read and written under the instance lock.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding of activity_base_db: the shell has no variables, so executeBindings only clears the
 * dirty flags.
 */
public class ActivityBaseDbBindingImpl extends ActivityBaseDbBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The root (index 0) is found by its tag; every other view by its id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.group_toolbar, 3);
    sViewsWithIds.put(R.id.fl_parent, 4);
  }

  /**
   * Starts with every bit set, so the binding counts as pending from the moment it exists;
   * invalidateAll narrows this to the single 0x1 bit, and executeBindings clears it to 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityBaseDbBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the slot count: the root at index 0 plus the four ids in sViewsWithIds. A view added to
    // the layout needs a new entry there and a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityBaseDbBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 means no fields are observed, since the layout has no variables. Each cast relies on
    // its slot index from sViewsWithIds; for example, slot 4 is fl_parent, cast to FrameLayout.
    super(bindingComponent, root, 0, (FrameLayout) bindings[4], (Group) bindings[3],
        (ImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
    // The root's layout tag was needed only to find it during mapping. setRootTag then stores this
    // binding on the root so it can be looked up from the view.
    this.parent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Returns false for every id because the layout declares no variables, so callers learn that
    // nothing was set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
