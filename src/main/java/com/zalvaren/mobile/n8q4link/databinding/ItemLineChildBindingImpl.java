/*
 * Decides whether this row's radio image shows as chosen by comparing the row's id with the value
 * held in the shared selectLineId observable. Both setters and the observable's change callback
 * only set bits in mDirtyFlags and ask for a rebind. Later, executeBindings takes and clears those
 * bits under the lock, then redraws. The observable is registered as local field 0, so its changes
 * arrive in onFieldChange and set the same bit that a new selectLineId would set.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalvaren.mobile.n8q4link.BR;
import com.zalvaren.mobile.n8q4link.R;

/**
 * Binding of item_line_child: the checkbox is checked while selectLineId holds this row's id, and
 * follows every later change of that shared observable.
 */
public class ItemLineChildBindingImpl extends ItemLineChildBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id gets a slot in the array that mapBindings fills. Slot 0 is the root, so the three
    // views take slots 1 to 3 and the array size is 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.checkbox, 1);
    sViewsWithIds.put(R.id.imageView22, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // 0x1 selectLineId (its value), 0x2 id, 0x4 everything.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemLineChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemLineChildBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observable local fields, which covers field 0 used by
    // updateRegistration. The casts follow the slot numbers given in sViewsWithIds.
    super(bindingComponent, root, 1, (ImageView) bindings[1], (ImageView) bindings[2],
        (TextView) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root; setRootTag then tags the root with
    // this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings draws the checkbox even before any
    // variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs. 0x4 alone is enough, because executeBindings tests the mask
      // 0x7 and any one of the three bits recomputes the checkbox.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Starts true, because the field begins with all bits set and stays that way until the first
      // executeBindings clears it.
      return mDirtyFlags != 0;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for a variable id this layout does not declare, so callers can tell that it
    // was not taken.
    if (BR.selectLineId == variableId) {
      setSelectLineId((ObservableField<String>) variable);
    } else if (BR.id == variableId) {
      setId((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setSelectLineId(@Nullable ObservableField<String> selectLineId) {
    // Moves the change listener from the previous observable to this one; passing null only drops
    // the old listener.
    updateRegistration(0, selectLineId);
    this.mSelectLineId = selectLineId;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.selectLineId);
    super.requestRebind();
  }

  @Override
  public void setId(@Nullable String id) {
    this.mId = id;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.id);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // ObservableField.set reports its change with BR._all, so each new selected id lands here.
    // Returning true tells the framework to rebind.
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are read and cleared in one locked step, so a change made during the redraw sets
      // its bit again and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      String selected = mSelectLineId != null ? mSelectLineId.get() : null;
      // For example, with id "a" and selected "a" the row is checked, and with selected "b" it is
      // not. A null id is never checked, even when the selection is also null.
      boolean checked = mId != null && mId.equals(selected);
      this.checkbox.setSelected(checked);
      // The selected state and the icon always change together, because both come from the same
      // boolean.
      this.checkbox.setImageResource(checked ? R.drawable.ic_radio_select : R.drawable.ic_radio_default);
    }
  }
}
