/*
 * Abstract binding for the disabled-coupon screen that exposes the title include, tab strip and
 * page container as final fields set once in the constructor, plus a bindable view model left to a
 * subclass.
 */
package com.galnotia.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galnotia.user.me.coupon.DisabledCouponViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityDisabledCouponBinding extends ViewDataBinding {
  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Written only by a subclass setter; null until then.
   */
  @Bindable
  protected DisabledCouponViewModel viewModel;

  protected ActivityDisabledCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleCommonBinding titleCommon, TabLayout tabLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleCommon = titleCommon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
