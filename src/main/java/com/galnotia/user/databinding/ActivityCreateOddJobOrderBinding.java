/*
 * Gives the odd-job order form's views to screen code as non-null typed fields and holds the
 * CreateOrderDetailsViewModel its layout reads, the same view model type the load/unload form
 * binding holds. Subclasses pass every view to the protected constructor, which does no lookups or
 * setup of its own. Fifteen of its fields carry the names that
 * ActivityCreateLoadUnloadOrderBinding notes as ids beside its own differently named fields, which
 * is how the two forms' shared views pair up.
 */
package com.galnotia.user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotia.user.home.orderdetails.CreateOrderDetailsViewModel;

/**
 * Holds the odd-job order form's views found by id. Fields are final and are assigned once in the
 * constructor.
 */
public abstract class ActivityCreateOddJobOrderBinding extends ViewDataBinding {
  /**
   * This is an EditText, whereas tvStartAge is a plain TextView, so of the two age fields only
   * this one takes typed text.
   */
  @NonNull
  public final EditText etMaxAge;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final EditText etWorkerNum;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout llOwnPrice;

  @NonNull
  public final LinearLayout llPermissionTip;

  @NonNull
  public final LinearLayout llPlatformPrice;

  @NonNull
  public final LinearLayout llSetOwnPrice;

  @NonNull
  public final RecyclerView rvGender;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final EditText supplementEdit;

  @NonNull
  public final TextView tvPriceType;

  /**
   * tvByDay, tvByHour and tvByPiece are three TextViews stored beside tvPriceType and tvUnit; the
   * binding only holds them, and choosing among them is left to the code using it.
   */
  @NonNull
  public final TextView tvByDay;

  @NonNull
  public final TextView tvByHour;

  @NonNull
  public final TextView tvByPiece;

  @NonNull
  public final TextView tvStartAge;

  @NonNull
  public final TextView tvPermissionContent;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvPlatformPriceLabel;

  @NonNull
  public final TextView tvPlatformPrice;

  @NonNull
  public final TextView tvOwnPriceLabel;

  @NonNull
  public final TextView tvOwnPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvWorkerUnit;

  /**
   * The subclass's variable setter stores the view model here and the layout's expressions read
   * it; the type matches the load/unload form's binding.
   */
  @Bindable
  protected CreateOrderDetailsViewModel viewModel;

  /** Subclasses pass the views in exactly this order, which is the ids' numeric order. */
  protected ActivityCreateOddJobOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etMaxAge, EditText etQuantity, EditText etRemark,
      EditText etWorkerNum, ImageView ivBack, RelativeLayout layoutTitle, LinearLayout llOwnPrice,
      LinearLayout llPermissionTip, LinearLayout llPlatformPrice, LinearLayout llSetOwnPrice,
      RecyclerView rvGender, RecyclerView rvPhoto, EditText supplementEdit, TextView tvPriceType,
      TextView tvByDay, TextView tvByHour, TextView tvByPiece, TextView tvStartAge,
      TextView tvPermissionContent, TextView tvPermissionTitle, TextView tvSubmit,
      TextView tvPlatformPriceLabel, TextView tvPlatformPrice, TextView tvOwnPriceLabel,
      TextView tvOwnPrice, TextView tvTitle, TextView tvUnit, TextView tvWorkerUnit) {
    // Root and _localFieldCount go to ViewDataBinding before any view field is stored; the count
    // is the number of observables the layout's expressions track.
    super(_bindingComponent, _root, _localFieldCount);
    this.etMaxAge = etMaxAge;
    this.etQuantity = etQuantity;
    this.etRemark = etRemark;
    this.etWorkerNum = etWorkerNum;
    this.ivBack = ivBack;
    this.layoutTitle = layoutTitle;
    this.llOwnPrice = llOwnPrice;
    this.llPermissionTip = llPermissionTip;
    this.llPlatformPrice = llPlatformPrice;
    this.llSetOwnPrice = llSetOwnPrice;
    this.rvGender = rvGender;
    this.rvPhoto = rvPhoto;
    this.supplementEdit = supplementEdit;
    this.tvPriceType = tvPriceType;
    this.tvByDay = tvByDay;
    this.tvByHour = tvByHour;
    this.tvByPiece = tvByPiece;
    this.tvStartAge = tvStartAge;
    this.tvPermissionContent = tvPermissionContent;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvSubmit = tvSubmit;
    this.tvPlatformPriceLabel = tvPlatformPriceLabel;
    this.tvPlatformPrice = tvPlatformPrice;
    this.tvOwnPriceLabel = tvOwnPriceLabel;
    this.tvOwnPrice = tvOwnPrice;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvWorkerUnit = tvWorkerUnit;
  }
}
