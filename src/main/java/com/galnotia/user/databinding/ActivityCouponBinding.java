/*
 * Holds typed references to the coupon screen's views and its two included sub-bindings, plus a
 * bindable view model field that a concrete subclass assigns. The subclass resolves the views and
 * passes them to the constructor once, and the final fields never change after that. The
 * constructor hands the binding component, root and local-field count to the data-binding base
 * class before it stores any field.
 */
package com.galnotia.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotia.user.me.coupon.CouponViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityCouponBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LayoutNoDataBinding layoutNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TitleCommonBinding titleCommon;

  /**
   * Protected and never written here; only a subclass setter assigns it, so it stays null until
   * then.
   */
  @Bindable
  protected CouponViewModel viewModel;

  protected ActivityCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LayoutNoDataBinding layoutNoData, TitleCommonBinding titleCommon,
      LinearLayout toolbarLayout, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.layoutNoData = layoutNoData;
    this.titleCommon = titleCommon;
    this.toolbarLayout = toolbarLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
