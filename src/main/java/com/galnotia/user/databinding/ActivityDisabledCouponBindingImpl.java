/*
 * Concrete binding for the disabled-coupon screen, where mapBindings fills 4 slots: slot 0 the
 * root, slot 1 the title include's binding, slots 2 and 3 the tab layout and view pager. The
 * include is local field 0, and its change sets bit 0x1. executeBindings clears the flags and then
 * flushes the include, and invalidateAll, hasPendingBindings and setLifecycleOwner forward to it
 * as well.
 */
package com.galnotia.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galnotia.user.me.coupon.DisabledCouponViewModel;

public class ActivityDisabledCouponBindingImpl extends ActivityDisabledCouponBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Size 4 equals the slot count given to mapBindings; the include lives inside slot 0 and binds
    // into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"title_common"},
        new int[] {1},
        new int[] {2131427590});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231499, 2);
    sViewsWithIds.put(2131231822, 3);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // pending-change bits: 0x1 title include, 0x4 full rebind
  private long dirtyFlags = -1L;

  public ActivityDisabledCouponBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Only fieldId 0 sets bit 0x1 and counts as handled; other ids return false.
   */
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
   * Only assigns the field; nothing in the binding pass reads it.
   */
  public void setViewModel(@Nullable DisabledCouponViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    // The flags are reset before the include is flushed, so a change during the flush survives.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(titleCommon);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending include bit with the full-rebind bit, then invalidates the include
      // too.
      dirtyFlags = 0x4L;
    }
    titleCommon.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTitleCommonChanged((TitleCommonBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleCommon.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 18 is the only accepted variable id; others return false.
    if (18 == variableId) {
      setViewModel((DisabledCouponViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private ActivityDisabledCouponBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // The 1 matches the include handled in onFieldChange, and slots 1 to 3 are passed in order to
    // the parent's fields.
    super(bindingComponent, root, 1
        , (com.galnotia.user.databinding.TitleCommonBinding) bindings[1]
        , (com.google.android.material.tabs.TabLayout) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[3]
        );
    // Routes the include's rebind requests through this binding.
    setContainedBinding(this.titleCommon);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
