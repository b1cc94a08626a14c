/*
 * Turns a layout resource id and its inflated root view into the generated binding for that
 * layout, and answers the reverse lookups the data-binding runtime needs. A layout id is first
 * narrowed to a small internal constant through INTERNAL_LAYOUT_ID_LOOKUP, then a switch checks
 * the root view's tag before building the binding. getLayoutId goes from a root tag back to the
 * resource id, and convertBrIdToString turns BR variable ids into their names; both read static
 * tables filled once when their holder classes load.
 */
package com.zalvaren.mobile.n8q4link;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvaren.mobile.n8q4link.databinding.ActivityBaseDbBindingImpl;
import com.zalvaren.mobile.n8q4link.databinding.ActivityNewChangeLineBindingImpl;
import com.zalvaren.mobile.n8q4link.databinding.ItemLineChildBindingImpl;
import com.zalvaren.mobile.n8q4link.databinding.ItemNetLineBindingImpl;

import java.util.HashMap;

/**
 * Maps the app's data-binding layouts (by layout id, or by the root tag layout/name_0) to their
 * binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYBASEDB = 1;

  private static final int LAYOUT_ACTIVITYNEWCHANGELINE = 2;

  private static final int LAYOUT_ITEMLINECHILD = 3;

  private static final int LAYOUT_ITEMNETLINE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_db, LAYOUT_ACTIVITYBASEDB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_change_line, LAYOUT_ACTIVITYNEWCHANGELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_line_child, LAYOUT_ITEMLINECHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_net_line, LAYOUT_ITEMNETLINE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table gives 0, fails the check below and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated without data binding carries no tag, so a known layout with a null tag is
      // an error rather than a miss.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYBASEDB: {
          // The tag must be exactly this layout's root tag: an activity_base_db view tagged
          // "layout/item_net_line_0" throws instead of returning null.
          if ("layout/activity_base_db_0".equals(tag)) {
            return new ActivityBaseDbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_db is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYNEWCHANGELINE: {
          if ("layout/activity_new_change_line_0".equals(tag)) {
            return new ActivityNewChangeLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_change_line is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMLINECHILD: {
          if ("layout/item_line_child_0".equals(tag)) {
            return new ItemLineChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_line_child is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMNETLINE: {
          if ("layout/item_net_line_0".equals(tag)) {
            return new ItemNetLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_net_line is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for layoutId.
    return null;
  }

  /**
   * Always null, so a view array never yields a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so none binds more than one root view.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag and an unknown tag both give 0, the same "no layout" answer.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id not in BR gives null, since SparseArray.get returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.id, "id");
      sKeys.put(BR.selectLineId, "selectLineId");
      sKeys.put(BR.viewMode, "viewMode");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Keys are the same root tags that getDataBinder checks, so a tag accepted there resolves
      // here to the layout id it was checked against.
      sKeys.put("layout/activity_base_db_0", R.layout.activity_base_db);
      sKeys.put("layout/activity_new_change_line_0", R.layout.activity_new_change_line);
      sKeys.put("layout/item_line_child_0", R.layout.item_line_child);
      sKeys.put("layout/item_net_line_0", R.layout.item_net_line);
    }
  }
}
