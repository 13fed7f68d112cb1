/*
 * Gives CreateLoadUnloadOrderDetailsActivity typed, non-null access to the load/unload order
 * form's views and holds the CreateOrderDetailsViewModel the layout reads. A subclass supplies
 * every view to the protected constructor, which hands the root and field count to ViewDataBinding
 * and stores each view once in a final field. Nothing here looks views up or changes them later.
 * Each id noted beside a field is also a field name in ActivityCreateOddJobOrderBinding, so the
 * two forms' matching views can be paired by that note.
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
import com.galnotia.user.widget.CustomRecyclerView;
import com.galnotia.user.widget.CustomSwitch;

/**
 * Holds the load/unload order form's views found by id. The layout shares many ids with the odd-job
 * order form (ivBack, etRemark, llOwnPrice ...); the fields here keep the names that
 * CreateLoadUnloadOrderDetailsActivity uses, noted beside each.
 */
public abstract class ActivityCreateLoadUnloadOrderBinding extends ViewDataBinding {
  @NonNull
  public final EditText squareEdit;

  /** id etQuantity */
  @NonNull
  public final EditText partitionCountEdit;

  /** id etRemark */
  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final EditText weightEdit;

  /** id ivBack */
  @NonNull
  public final ImageView backImage;

  /**
   * Typed as CustomSwitch, so callers get that widget's own members without a cast; the odd-job
   * form binding has no field of this type.
   */
  @NonNull
  public final CustomSwitch unloadingSwitch;

  /**
   * Same field name as in the odd-job form binding, as is tvTitle below.
   */
  @NonNull
  public final RelativeLayout layoutTitle;

  /** id llOwnPrice */
  @NonNull
  public final LinearLayout ownButton;

  @NonNull
  public final LinearLayout unloadingPlateLayout;

  /** id llPermissionTip */
  @NonNull
  public final LinearLayout permissionLayout;

  /** id llPlatformPrice */
  @NonNull
  public final LinearLayout platformButton;

  /** id llSetOwnPrice */
  @NonNull
  public final LinearLayout ownPriceInputLayout;

  @NonNull
  public final RecyclerView carTypeList;

  /**
   * This is the one list typed as CustomRecyclerView; carTypeList and photoList are plain
   * RecyclerViews.
   */
  @NonNull
  public final CustomRecyclerView khYptList;

  /** id rvPhoto */
  @NonNull
  public final RecyclerView photoList;

  /** id tvPermissionContent */
  @NonNull
  public final TextView permissionMessage;

  /** id tvPermissionTitle */
  @NonNull
  public final TextView permissionTitle;

  /** id tvSubmit */
  @NonNull
  public final TextView submitButton;

  /** id tvPlatformPriceLabel */
  @NonNull
  public final TextView platformLabel;

  /** id tvPlatformPrice */
  @NonNull
  public final TextView platformPriceText;

  /** id tvOwnPriceLabel */
  @NonNull
  public final TextView ownLabel;

  /** id tvOwnPrice */
  @NonNull
  public final TextView ownPriceText;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected CreateOrderDetailsViewModel viewModel;

  /** Subclasses pass the views in exactly this order, which is the ids' numeric order. */
  protected ActivityCreateLoadUnloadOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText squareEdit, EditText partitionCountEdit, EditText remarkEdit,
      EditText weightEdit, ImageView backImage, CustomSwitch unloadingSwitch,
      RelativeLayout layoutTitle, LinearLayout ownButton, LinearLayout unloadingPlateLayout,
      LinearLayout permissionLayout, LinearLayout platformButton, LinearLayout ownPriceInputLayout,
      RecyclerView carTypeList, CustomRecyclerView khYptList, RecyclerView photoList,
      TextView permissionMessage, TextView permissionTitle, TextView submitButton,
      TextView platformLabel, TextView platformPriceText, TextView ownLabel, TextView ownPriceText,
      TextView tvTitle) {
    // _localFieldCount goes to ViewDataBinding unchanged; it is the number of observable fields
    // the layout's expressions track.
    super(_bindingComponent, _root, _localFieldCount);
    this.squareEdit = squareEdit;
    this.partitionCountEdit = partitionCountEdit;
    this.remarkEdit = remarkEdit;
    this.weightEdit = weightEdit;
    this.backImage = backImage;
    this.unloadingSwitch = unloadingSwitch;
    this.layoutTitle = layoutTitle;
    this.ownButton = ownButton;
    this.unloadingPlateLayout = unloadingPlateLayout;
    this.permissionLayout = permissionLayout;
    this.platformButton = platformButton;
    this.ownPriceInputLayout = ownPriceInputLayout;
    this.carTypeList = carTypeList;
    this.khYptList = khYptList;
    this.photoList = photoList;
    this.permissionMessage = permissionMessage;
    this.permissionTitle = permissionTitle;
    this.submitButton = submitButton;
    this.platformLabel = platformLabel;
    this.platformPriceText = platformPriceText;
    this.ownLabel = ownLabel;
    this.ownPriceText = ownPriceText;
    this.tvTitle = tvTitle;
  }
}
