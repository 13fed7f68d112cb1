/*
 * Binds the customer service center layout, whose only nested binding is a title include tracked
 * as local field 0. mapBindings fills 13 slots: slot 0 is the root, slot 1 the include's binding,
 * and slots 2 to 12 the id-mapped views. A change reported by the include sets bit 0x1, and
 * executeBindings clears the flags and flushes the include. invalidateAll, hasPendingBindings and
 * setLifecycleOwner pass through to the include the same way.
 */
package com.galnotia.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galnotia.user.me.customerservice.CustomerServiceCenterViewModel;

public class ActivityCustomerServiceCenterBindingImpl extends ActivityCustomerServiceCenterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include sits inside slot 0 and binds into slot 1, and 13 matches the count given to
    // mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
        new String[] {"title_common_not_bg"},
        new int[] {1},
        new int[] {2131427591});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231126, 2);
    sViewsWithIds.put(2131231684, 3);
    sViewsWithIds.put(2131231679, 4);
    sViewsWithIds.put(2131231184, 5);
    sViewsWithIds.put(2131231700, 6);
    sViewsWithIds.put(2131231699, 7);
    sViewsWithIds.put(2131231692, 8);
    sViewsWithIds.put(2131231691, 9);
    sViewsWithIds.put(2131231687, 10);
    sViewsWithIds.put(2131231399, 11);
    sViewsWithIds.put(2131231391, 12);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // pending-change bits: 0x1 title include, 0x4 full rebind
  private long dirtyFlags = -1L;

  public ActivityCustomerServiceCenterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  /**
   * Only fieldId 0 sets bit 0x1 and returns true; other field ids are reported as unhandled.
   */
  private boolean onTitleCommonNotBgChanged(TitleCommonNotBgBinding TitleCommonNotBg,
      int fieldId) {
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
   * Only assigns the field; executeBindings does not read it.
   */
  public void setViewModel(@Nullable CustomerServiceCenterViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    // Cleared before flushing the include so changes arriving mid-pass are kept for the next one.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(titleCommonNotBg);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // With its own flags clear, a pending pass inside the title include still makes this binding
    // report pending work.
    if (titleCommonNotBg.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites with the full-rebind bit, then invalidates the include separately.
      dirtyFlags = 0x4L;
    }
    titleCommonNotBg.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTitleCommonNotBgChanged((TitleCommonNotBgBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Gives the include the same owner, so parent and include share one lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    titleCommonNotBg.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 17 is the only accepted variable id.
    if (17 == variableId) {
      setViewModel((CustomerServiceCenterViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private ActivityCustomerServiceCenterBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // The 1 matches the single include handled in onFieldChange; slots are passed in parent order
    // (2, 5, 1, 12, 11, then the TextViews), and a wrong type fails the cast here.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (com.galnotia.user.databinding.TitleCommonNotBgBinding) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    setContainedBinding(this.titleCommonNotBg);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
