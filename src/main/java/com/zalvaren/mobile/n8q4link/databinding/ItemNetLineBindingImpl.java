/*
 * A concrete binding for item_net_line with no variables and no observables. Its only work is to
 * map the root LinearLayout and the five id'd views into the base class fields. The dirty-flag
 * cycle still runs, but executeBindings only clears the flags, so a rebind never changes a view.
 */
package com.zalvaren.mobile.n8q4link.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding of item_net_line: it has no variables; NetLineAdapter fills the views itself.
 */
public class ItemNetLineBindingImpl extends ItemNetLineBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.country_icon, 1);
    sViewsWithIds.put(R.id.iv_arrow, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.textView23, 4);
    sViewsWithIds.put(R.id.textView26, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemNetLineBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size is 6: slot 0 for the root and slots 1 to 5 for the ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemNetLineBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields, because nothing in this layout is observed.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2],
        (RecyclerView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value marks a pending rebind, and with no bindings to run a single bit is
      // enough.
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
    // Every id is refused, because this layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind, which makes hasPendingBindings false again.
      mDirtyFlags = 0;
    }
  }
}
