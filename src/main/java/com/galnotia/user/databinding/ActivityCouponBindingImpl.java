/*
 * Concrete data binding for the coupon screen. The public constructor walks the inflated root with
 * mapBindings into eight slots, and the private constructor casts each slot and hands the views to
 * the abstract parent. Both included layouts are tracked as local fields 0 and 1, and a change on
 * either sets a bit in dirtyFlags. executeBindings clears the bits and flushes both includes, and
 * invalidateAll, hasPendingBindings and setLifecycleOwner forward to the same two includes.
 */
package com.galnotia.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galnotia.user.me.coupon.CouponViewModel;

public class ActivityCouponBindingImpl extends ActivityCouponBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The title include sits inside slot 0 and its binding lands in slot 2, and the no-data
    // include sits inside slot 1 and lands in slot 3. Slots 4 to 7 come from sViewsWithIds, so 8
    // must equal the count given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
        new String[] {"title_common"},
        new int[] {2},
        new int[] {2131427590});
    sIncludes.setIncludes(1, 
        new String[] {"layout_no_data"},
        new int[] {3},
        new int[] {2131427522});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231147, 4);
    sViewsWithIds.put(2131231461, 5);
    sViewsWithIds.put(2131231392, 6);
    sViewsWithIds.put(2131231220, 7);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final RelativeLayout tabContainer;

  // pending-change bits: 0x1 title include, 0x2 no-data include, 0x8 full rebind
  private long dirtyFlags = -1L;

  public ActivityCouponBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * Only fieldId 0 sets bit 0x2 and reports the change as handled; any other field id returns
   * false and leaves the flags untouched.
   */
  private boolean onLayoutNoDataChanged(LayoutNoDataBinding LayoutNoData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }

    }
    return false;
  }

  private boolean onTitleCommonChanged(TitleCommonBinding TitleCommon, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }

    }
    return false;
  }

  /**
   * Only assigns the inherited field; executeBindings here never reads it, so no view is refreshed
   * by this call.
   */
  public void setViewModel(@Nullable CouponViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    // Flags are cleared under the lock before the includes run, so a change arriving during the
    // flush sets a fresh bit for the next pass.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(titleCommon);
    ViewDataBinding.executeBindingsOn(layoutNoData);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (titleCommon.hasPendingBindings()) {
      return true;
    }
    if (layoutNoData.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, replacing any per-include bits; each include is then invalidated
      // on its own before one rebind is requested.
      dirtyFlags = 0x8L;
    }
    titleCommon.invalidateAll();
    layoutNoData.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTitleCommonChanged((TitleCommonBinding) object, fieldId);
      case 1 :
        return onLayoutNoDataChanged((LayoutNoDataBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleCommon.setLifecycleOwner(lifecycleOwner);
    layoutNoData.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 13 is the only accepted variable; every other id returns false and stores nothing.
    if (13 == variableId) {
      setViewModel((CouponViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private ActivityCouponBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The 2 is the local-field count matching onFieldChange's two cases. Slots are taken by index,
    // not parameter order (slot 4 becomes contentLayout, slot 7 toolbarLayout), and a type
    // mismatch throws ClassCastException here.
    super(bindingComponent, root, 2
        , (android.widget.LinearLayout) bindings[4]
        , (com.galnotia.user.databinding.LayoutNoDataBinding) bindings[3]
        , (com.galnotia.user.databinding.TitleCommonBinding) bindings[2]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
        );
    // Routes each include's rebind requests through this binding.
    setContainedBinding(this.layoutNoData);
    setContainedBinding(this.titleCommon);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tabContainer = (android.widget.RelativeLayout) bindings[1];
    this.tabContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
