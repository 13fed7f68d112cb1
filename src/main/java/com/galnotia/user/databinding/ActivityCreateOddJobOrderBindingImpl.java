/*
 * Wires the odd-job order-creation layout into a data binding that has no includes and observes
 * nothing. mapBindings gathers 29 slots, slot 0 becomes the private root layout, slots 1 to 28 are
 * cast and passed to the abstract parent, and invalidateAll requests the first pass.
 * executeBindings only resets dirtyFlags, so the class tracks whether a pass is pending but sets
 * no view values itself.
 */
package com.galnotia.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnotia.user.home.orderdetails.CreateOrderDetailsViewModel;

public class ActivityCreateOddJobOrderBindingImpl extends ActivityCreateOddJobOrderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each of the 28 ids maps to one slot from 1 to 28; adding a view means raising the 29 given
    // to mapBindings and adding a matching cast in the private constructor.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231101, 1);
    sViewsWithIds.put(2131231038, 2);
    sViewsWithIds.put(2131231757, 3);
    sViewsWithIds.put(2131231781, 4);
    sViewsWithIds.put(2131231647, 5);
    sViewsWithIds.put(2131231646, 6);
    sViewsWithIds.put(2131231648, 7);
    sViewsWithIds.put(2131231649, 8);
    sViewsWithIds.put(2131230952, 9);
    sViewsWithIds.put(2131231760, 10);
    sViewsWithIds.put(2131230969, 11);
    sViewsWithIds.put(2131231563, 12);
    sViewsWithIds.put(2131231562, 13);
    sViewsWithIds.put(2131230964, 14);
    sViewsWithIds.put(2131231397, 15);
    sViewsWithIds.put(2131230961, 16);
    sViewsWithIds.put(2131231414, 17);
    sViewsWithIds.put(2131231199, 18);
    sViewsWithIds.put(2131231710, 19);
    sViewsWithIds.put(2131231711, 20);
    sViewsWithIds.put(2131231204, 21);
    sViewsWithIds.put(2131231732, 22);
    sViewsWithIds.put(2131231733, 23);
    sViewsWithIds.put(2131231159, 24);
    sViewsWithIds.put(2131231709, 25);
    sViewsWithIds.put(2131231193, 26);
    sViewsWithIds.put(2131231707, 27);
    sViewsWithIds.put(2131231706, 28);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // pending-change bits; 0x2 requests a full rebind
  private long dirtyFlags = -1L;

  public ActivityCreateOddJobOrderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  /**
   * Only assigns the field; no binding step here uses it.
   */
  public void setViewModel(@Nullable CreateOrderDetailsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flags is all a pass does, since no expression reads the view model.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The -1 initial value makes this return true until the first pass completes.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites with the full-rebind bit before requesting a rebind; there are no includes to
      // invalidate.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local-field count of 0, no observable is registered, so this always declines.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 15 is the only variable id accepted; any other returns false without storing.
    if (15 == variableId) {
      setViewModel((CreateOrderDetailsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private ActivityCreateOddJobOrderBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Parameter order is fixed by the parent: the first argument is slot 9, an EditText, and slot
    // 13 is passed as an EditText between two TextView slots. Each cast is checked at run time, so
    // a layout change that swaps a view type fails here.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[9]
        , (android.widget.EditText) bindings[16]
        , (android.widget.EditText) bindings[14]
        , (android.widget.EditText) bindings[11]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[21]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        , (android.widget.EditText) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Associates this binding with the root view so it can be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

}
