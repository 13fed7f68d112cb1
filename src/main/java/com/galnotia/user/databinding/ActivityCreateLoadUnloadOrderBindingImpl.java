/*
 * Concrete binding for the load/unload order-creation screen, with no included layouts and no
 * observed fields. mapBindings fills 24 slots from the root, and the private constructor keeps
 * slot 0 as the root layout and casts slots 1 to 23 into the parent's typed views. invalidateAll
 * then schedules a first pass, and that pass only clears dirtyFlags, so pending-pass state is all
 * this class manages.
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

public class ActivityCreateLoadUnloadOrderBindingImpl extends ActivityCreateLoadUnloadOrderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // With no includes, sIncludes stays null; the 23 view ids each take one slot from 1 to 23,
    // leaving slot 0 for the root, hence 24 slots in mapBindings.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231101, 1);
    sViewsWithIds.put(2131231038, 2);
    sViewsWithIds.put(2131231757, 3);
    sViewsWithIds.put(2131231388, 4);
    sViewsWithIds.put(2131230950, 5);
    sViewsWithIds.put(2131230970, 6);
    sViewsWithIds.put(2131230964, 7);
    sViewsWithIds.put(2131231192, 8);
    sViewsWithIds.put(2131231069, 9);
    sViewsWithIds.put(2131231404, 10);
    sViewsWithIds.put(2131230961, 11);
    sViewsWithIds.put(2131231414, 12);
    sViewsWithIds.put(2131231199, 13);
    sViewsWithIds.put(2131231710, 14);
    sViewsWithIds.put(2131231711, 15);
    sViewsWithIds.put(2131231204, 16);
    sViewsWithIds.put(2131231732, 17);
    sViewsWithIds.put(2131231733, 18);
    sViewsWithIds.put(2131231159, 19);
    sViewsWithIds.put(2131231709, 20);
    sViewsWithIds.put(2131231193, 21);
    sViewsWithIds.put(2131231707, 22);
    sViewsWithIds.put(2131231706, 23);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // pending-change bits; 0x2 requests a full rebind
  private long dirtyFlags = -1L;

  public ActivityCreateLoadUnloadOrderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  /**
   * Only stores the field; executeBindings never reads it.
   */
  public void setViewModel(@Nullable CreateOrderDetailsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    // Clearing is the whole pass: no expressions are evaluated, so one call after invalidateAll
    // makes hasPendingBindings return false.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction because dirtyFlags starts at -1, and stays true until the first
      // executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * The parent is told of 0 local fields, so nothing is observed and every notification is
   * ignored.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 14 is the single accepted variable id; all others return false.
    if (14 == variableId) {
      setViewModel((CreateOrderDetailsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private ActivityCreateLoadUnloadOrderBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order: slot 5 is the first
    // EditText and slot 3 the last TextView. A slot whose view type differs from its cast throws
    // ClassCastException during construction.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (com.galnotia.user.widget.CustomSwitch) bindings[9]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[16]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.galnotia.user.widget.CustomRecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the layout tag mapBindings used to locate the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit and requests the first binding pass.
    invalidateAll();
  }

}
