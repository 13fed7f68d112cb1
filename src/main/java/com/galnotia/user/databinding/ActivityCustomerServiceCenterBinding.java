/*
 * Gives the customer service center screen non-null typed fields for its views and holds the
 * CustomerServiceCenterViewModel its layout reads. A subclass passes every view, plus the nested
 * binding of an included layout, to the protected constructor. That constructor hands the root and
 * field count to ViewDataBinding and stores each in a final field. Nothing here reacts to data;
 * filling the two question lists and the texts is left to the code holding this binding.
 */
package com.galnotia.user.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotia.user.me.customerservice.CustomerServiceCenterViewModel;

/**
 * Holds the customer service center's views found by id. Fields are final and are assigned once
 * in the constructor.
 */
public abstract class ActivityCustomerServiceCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final LinearLayout latelyOrderLayout;

  /**
   * This is a nested binding rather than a view, so the included layout's views are reached
   * through it and not as fields of this class.
   */
  @NonNull
  public final TitleCommonNotBgBinding titleCommonNotBg;

  @NonNull
  public final RecyclerView commonQuestionRecycler;

  @NonNull
  public final RecyclerView guessQuestionRecycler;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView noOrderText;

  @NonNull
  public final TextView onlineServiceText;

  @NonNull
  public final TextView orderAmountText;

  @NonNull
  public final TextView orderTypeText;

  @NonNull
  public final TextView typeSpecText;

  @NonNull
  public final TextView workHoursText;

  @Bindable
  protected CustomerServiceCenterViewModel viewModel;

  /** Subclasses pass the views in exactly this order. */
  protected ActivityCustomerServiceCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cardLayout, LinearLayout latelyOrderLayout,
      TitleCommonNotBgBinding titleCommonNotBg, RecyclerView commonQuestionRecycler,
      RecyclerView guessQuestionRecycler, TextView addressText, TextView noOrderText,
      TextView onlineServiceText, TextView orderAmountText, TextView orderTypeText,
      TextView typeSpecText, TextView workHoursText) {
    // _localFieldCount is passed on to ViewDataBinding as the number of observables the layout's
    // expressions track.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.latelyOrderLayout = latelyOrderLayout;
    this.titleCommonNotBg = titleCommonNotBg;
    this.commonQuestionRecycler = commonQuestionRecycler;
    this.guessQuestionRecycler = guessQuestionRecycler;
    this.addressText = addressText;
    this.noOrderText = noOrderText;
    this.onlineServiceText = onlineServiceText;
    this.orderAmountText = orderAmountText;
    this.orderTypeText = orderTypeText;
    this.typeSpecText = typeSpecText;
    this.workHoursText = workHoursText;
  }
}
