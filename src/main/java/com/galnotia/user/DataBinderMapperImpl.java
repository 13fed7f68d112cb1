package com.galnotia.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnotia.user.databinding.ActivityAddAddressBindingImpl;
import com.galnotia.user.databinding.ActivityAddCommonInvoiceBindingImpl;
import com.galnotia.user.databinding.ActivityAmountDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityApplyInvoiceBindingImpl;
import com.galnotia.user.databinding.ActivityCancelOrderReasonBindingImpl;
import com.galnotia.user.databinding.ActivityChatBindingImpl;
import com.galnotia.user.databinding.ActivityChoiceAvailableCouponBindingImpl;
import com.galnotia.user.databinding.ActivityCityJoinBindingImpl;
import com.galnotia.user.databinding.ActivityCityNoOpenBindingImpl;
import com.galnotia.user.databinding.ActivityCommonInvoiceHeaderBindingImpl;
import com.galnotia.user.databinding.ActivityComplaintsSuggestionsBindingImpl;
import com.galnotia.user.databinding.ActivityCouponBindingImpl;
import com.galnotia.user.databinding.ActivityCreateLoadUnloadOrderBindingImpl;
import com.galnotia.user.databinding.ActivityCreateOddJobOrderBindingImpl;
import com.galnotia.user.databinding.ActivityCustomerServiceCenterBindingImpl;
import com.galnotia.user.databinding.ActivityDisabledCouponBindingImpl;
import com.galnotia.user.databinding.ActivityEvaluateBindingImpl;
import com.galnotia.user.databinding.ActivityFeeStandardsBindingImpl;
import com.galnotia.user.databinding.ActivityInvoiceDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityInvoiceHistoryBindingImpl;
import com.galnotia.user.databinding.ActivityInvoicingBindingImpl;
import com.galnotia.user.databinding.ActivityLoginBindingImpl;
import com.galnotia.user.databinding.ActivityMainBindingImpl;
import com.galnotia.user.databinding.ActivityMasterListBindingImpl;
import com.galnotia.user.databinding.ActivityMessageBindingImpl;
import com.galnotia.user.databinding.ActivityMessageDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityMyWalletBindingImpl;
import com.galnotia.user.databinding.ActivityOddJobChildDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityOddJobSignUpBindingImpl;
import com.galnotia.user.databinding.ActivityOpenCityBindingImpl;
import com.galnotia.user.databinding.ActivityOrderCancelDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityOrderDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityOrderInvoiceBindingImpl;
import com.galnotia.user.databinding.ActivityPayBindingImpl;
import com.galnotia.user.databinding.ActivityPhotoBindingImpl;
import com.galnotia.user.databinding.ActivityQuestionDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityRechargeBindingImpl;
import com.galnotia.user.databinding.ActivitySearchAddressBindingImpl;
import com.galnotia.user.databinding.ActivitySetBindingImpl;
import com.galnotia.user.databinding.ActivitySetPayPwBindingImpl;
import com.galnotia.user.databinding.ActivitySplashBindingImpl;
import com.galnotia.user.databinding.ActivityStationJoinBindingImpl;
import com.galnotia.user.databinding.ActivityUserInfoBindingImpl;
import com.galnotia.user.databinding.ActivityWalletDetailsBindingImpl;
import com.galnotia.user.databinding.ActivityWebBindingImpl;
import com.galnotia.user.databinding.BannerFeeStandardsBindingImpl;
import com.galnotia.user.databinding.BannerWorkTypeBindingImpl;
import com.galnotia.user.databinding.DialogAddPriceBindingImpl;
import com.galnotia.user.databinding.DialogChoiceAgeBindingImpl;
import com.galnotia.user.databinding.DialogChoiceCityBindingImpl;
import com.galnotia.user.databinding.DialogChoiceGenderBindingImpl;
import com.galnotia.user.databinding.DialogChoiceJoinMethodBindingImpl;
import com.galnotia.user.databinding.DialogChoiceTimeBindingImpl;
import com.galnotia.user.databinding.DialogCommonInvoiceHeaderBindingImpl;
import com.galnotia.user.databinding.DialogConfirmInvoiceBindingImpl;
import com.galnotia.user.databinding.DialogInputPayPasswordBindingImpl;
import com.galnotia.user.databinding.DialogMasterAddPriceBindingImpl;
import com.galnotia.user.databinding.DialogModifyNickBindingImpl;
import com.galnotia.user.databinding.DialogModifyPhoneBindingImpl;
import com.galnotia.user.databinding.DialogOnLinePayNoticeBindingImpl;
import com.galnotia.user.databinding.DialogPhoneEncryptionBindingImpl;
import com.galnotia.user.databinding.DialogPrivacyNoticeBindingImpl;
import com.galnotia.user.databinding.DialogSelfPriceBindingImpl;
import com.galnotia.user.databinding.DialogUpdateAppBindingImpl;
import com.galnotia.user.databinding.FragmentBenefitBindingImpl;
import com.galnotia.user.databinding.FragmentDisabledCouponBindingImpl;
import com.galnotia.user.databinding.FragmentHomeBindingImpl;
import com.galnotia.user.databinding.FragmentHomeCreateOrderBindingImpl;
import com.galnotia.user.databinding.FragmentLoadUnloadFeeStandardsDetailsBindingImpl;
import com.galnotia.user.databinding.FragmentLoadUnloadOrderBindingImpl;
import com.galnotia.user.databinding.FragmentLoadUnloadOrderInvoiceBindingImpl;
import com.galnotia.user.databinding.FragmentLoadUnloadOrderListBindingImpl;
import com.galnotia.user.databinding.FragmentMeBindingImpl;
import com.galnotia.user.databinding.FragmentMessageListBindingImpl;
import com.galnotia.user.databinding.FragmentNotGetCouponBindingImpl;
import com.galnotia.user.databinding.FragmentOddJobChildOrderListBindingImpl;
import com.galnotia.user.databinding.FragmentOddJobFeeStandardsDetailsBindingImpl;
import com.galnotia.user.databinding.FragmentOddJobOrderInvoiceBindingImpl;
import com.galnotia.user.databinding.FragmentOddJobOrderListBindingImpl;
import com.galnotia.user.databinding.FragmentOrderBindingImpl;
import com.galnotia.user.databinding.ItemBigPhotoBindingImpl;
import com.galnotia.user.databinding.ItemBusinessTypeBindingImpl;
import com.galnotia.user.databinding.ItemCancelOrderReasonBindingImpl;
import com.galnotia.user.databinding.ItemCarTypeBindingImpl;
import com.galnotia.user.databinding.ItemChatLeftBindingImpl;
import com.galnotia.user.databinding.ItemChatMoreDoBindingImpl;
import com.galnotia.user.databinding.ItemChatRightBindingImpl;
import com.galnotia.user.databinding.ItemChoiceCouponBindingImpl;
import com.galnotia.user.databinding.ItemCommonInvoiceHeaderBindingImpl;
import com.galnotia.user.databinding.ItemCommonMasterBindingImpl;
import com.galnotia.user.databinding.ItemCommonQuestionBindingImpl;
import com.galnotia.user.databinding.ItemCommonUseInvoiceHeaderBindingImpl;
import com.galnotia.user.databinding.ItemDisabledCouponBindingImpl;
import com.galnotia.user.databinding.ItemEvaluateTextBindingImpl;
import com.galnotia.user.databinding.ItemGenderTypeBindingImpl;
import com.galnotia.user.databinding.ItemGuessQuestionBindingImpl;
import com.galnotia.user.databinding.ItemHomeAddAddressBindingImpl;
import com.galnotia.user.databinding.ItemHomeEvaluateTextBindingImpl;
import com.galnotia.user.databinding.ItemHomeOrderEvaluateXingBindingImpl;
import com.galnotia.user.databinding.ItemHomeSystemNoticeBindingImpl;
import com.galnotia.user.databinding.ItemHomeUserEvaluateBindingImpl;
import com.galnotia.user.databinding.ItemInvoiceCommonUseServiceBindingImpl;
import com.galnotia.user.databinding.ItemInvoiceHistoryBindingImpl;
import com.galnotia.user.databinding.ItemKhYptTypeBindingImpl;
import com.galnotia.user.databinding.ItemLoadUnloadOrderBindingImpl;
import com.galnotia.user.databinding.ItemLoadUnloadOrderInvoiceBindingImpl;
import com.galnotia.user.databinding.ItemMasterOrderOperateTimeBindingImpl;
import com.galnotia.user.databinding.ItemMeCommonUseServiceBindingImpl;
import com.galnotia.user.databinding.ItemMeMyOrderBindingImpl;
import com.galnotia.user.databinding.ItemMessageBindingImpl;
import com.galnotia.user.databinding.ItemNotGetCouponBindingImpl;
import com.galnotia.user.databinding.ItemOddJobChildOrderBindingImpl;
import com.galnotia.user.databinding.ItemOddJobOrderBindingImpl;
import com.galnotia.user.databinding.ItemOddJobOrderInvoiceBindingImpl;
import com.galnotia.user.databinding.ItemOpenCityBindingImpl;
import com.galnotia.user.databinding.ItemOpenProvinceBindingImpl;
import com.galnotia.user.databinding.ItemOrderAddPhotoBindingImpl;
import com.galnotia.user.databinding.ItemOrderDetailsBindingImpl;
import com.galnotia.user.databinding.ItemOrderDetailsPictureBindingImpl;
import com.galnotia.user.databinding.ItemOrderEvaluateBindingImpl;
import com.galnotia.user.databinding.ItemOrderEvaluateXingBindingImpl;
import com.galnotia.user.databinding.ItemPayMethodBindingImpl;
import com.galnotia.user.databinding.ItemRechargeTypeBindingImpl;
import com.galnotia.user.databinding.ItemSearchAddressBindingImpl;
import com.galnotia.user.databinding.ItemSetBindingImpl;
import com.galnotia.user.databinding.ItemSpecPriceFeeStandardBindingImpl;
import com.galnotia.user.databinding.ItemStationAddPhotoBindingImpl;
import com.galnotia.user.databinding.ItemUseableCouponBindingImpl;
import com.galnotia.user.databinding.ItemWalletDetailsBindingImpl;
import com.galnotia.user.databinding.ItemXingBindingImpl;
import com.galnotia.user.databinding.LayoutNoDataBindingImpl;
import com.galnotia.user.databinding.TabFeeStandardsBindingImpl;
import com.galnotia.user.databinding.TabHomeBindingImpl;
import com.galnotia.user.databinding.TabMyOrderBindingImpl;
import com.galnotia.user.databinding.TitleCommonBindingImpl;
import com.galnotia.user.databinding.TitleCommonNotBgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves this module's data-binding layouts to their generated binding classes. It maps R.layout
 * ids to compact internal ids, checks the root view's tag against the exact expected string, and
 * can translate BR ids and tags back to names and layout ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout ids run from 1 to 136 with no gaps. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, so 0 must never be a real id. Each id also decides which helper
   * builds the binding, in blocks of 50, so renumbering one constant can move its case into the
   * wrong helper.
   */
  private static final int LAYOUT_ACTIVITYADDADDRESS = 1;

  private static final int LAYOUT_ACTIVITYADDCOMMONINVOICE = 2;

  private static final int LAYOUT_ACTIVITYAMOUNTDETAILS = 3;

  private static final int LAYOUT_ACTIVITYAPPLYINVOICE = 4;

  private static final int LAYOUT_ACTIVITYCANCELORDERREASON = 5;

  private static final int LAYOUT_ACTIVITYCHAT = 6;

  private static final int LAYOUT_ACTIVITYCHOICEAVAILABLECOUPON = 7;

  private static final int LAYOUT_ACTIVITYCITYJOIN = 8;

  private static final int LAYOUT_ACTIVITYCITYNOOPEN = 9;

  private static final int LAYOUT_ACTIVITYCOMMONINVOICEHEADER = 10;

  private static final int LAYOUT_ACTIVITYCOMPLAINTSSUGGESTIONS = 11;

  private static final int LAYOUT_ACTIVITYCOUPON = 12;

  private static final int LAYOUT_ACTIVITYCREATELOADUNLOADORDER = 13;

  private static final int LAYOUT_ACTIVITYCREATEODDJOBORDER = 14;

  private static final int LAYOUT_ACTIVITYCUSTOMERSERVICECENTER = 15;

  private static final int LAYOUT_ACTIVITYDISABLEDCOUPON = 16;

  private static final int LAYOUT_ACTIVITYEVALUATE = 17;

  private static final int LAYOUT_ACTIVITYFEESTANDARDS = 18;

  private static final int LAYOUT_ACTIVITYINVOICEDETAILS = 19;

  private static final int LAYOUT_ACTIVITYINVOICEHISTORY = 20;

  private static final int LAYOUT_ACTIVITYINVOICING = 21;

  private static final int LAYOUT_ACTIVITYLOGIN = 22;

  private static final int LAYOUT_ACTIVITYMAIN = 23;

  private static final int LAYOUT_ACTIVITYMASTERLIST = 24;

  private static final int LAYOUT_ACTIVITYMESSAGE = 25;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAILS = 26;

  private static final int LAYOUT_ACTIVITYMYWALLET = 27;

  private static final int LAYOUT_ACTIVITYODDJOBCHILDDETAILS = 28;

  private static final int LAYOUT_ACTIVITYODDJOBSIGNUP = 29;

  private static final int LAYOUT_ACTIVITYOPENCITY = 30;

  private static final int LAYOUT_ACTIVITYORDERCANCELDETAILS = 31;

  private static final int LAYOUT_ACTIVITYORDERDETAILS = 32;

  private static final int LAYOUT_ACTIVITYORDERINVOICE = 33;

  private static final int LAYOUT_ACTIVITYPAY = 34;

  private static final int LAYOUT_ACTIVITYPHOTO = 35;

  private static final int LAYOUT_ACTIVITYQUESTIONDETAILS = 36;

  private static final int LAYOUT_ACTIVITYRECHARGE = 37;

  private static final int LAYOUT_ACTIVITYSEARCHADDRESS = 38;

  private static final int LAYOUT_ACTIVITYSET = 39;

  private static final int LAYOUT_ACTIVITYSETPAYPW = 40;

  private static final int LAYOUT_ACTIVITYSPLASH = 41;

  private static final int LAYOUT_ACTIVITYSTATIONJOIN = 42;

  private static final int LAYOUT_ACTIVITYUSERINFO = 43;

  private static final int LAYOUT_ACTIVITYWALLETDETAILS = 44;

  private static final int LAYOUT_ACTIVITYWEB = 45;

  private static final int LAYOUT_BANNERFEESTANDARDS = 46;

  private static final int LAYOUT_BANNERWORKTYPE = 47;

  private static final int LAYOUT_DIALOGADDPRICE = 48;

  private static final int LAYOUT_DIALOGCHOICEAGE = 49;

  /**
   * Id 50 is the last one handled by internalGetViewDataBinding0. Its case must stay in that
   * method.
   */
  private static final int LAYOUT_DIALOGCHOICECITY = 50;

  /**
   * Id 51 is the first one routed to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_DIALOGCHOICEGENDER = 51;

  private static final int LAYOUT_DIALOGCHOICEJOINMETHOD = 52;

  private static final int LAYOUT_DIALOGCHOICETIME = 53;

  private static final int LAYOUT_DIALOGCOMMONINVOICEHEADER = 54;

  private static final int LAYOUT_DIALOGCONFIRMINVOICE = 55;

  private static final int LAYOUT_DIALOGINPUTPAYPASSWORD = 56;

  private static final int LAYOUT_DIALOGMASTERADDPRICE = 57;

  private static final int LAYOUT_DIALOGMODIFYNICK = 58;

  private static final int LAYOUT_DIALOGMODIFYPHONE = 59;

  private static final int LAYOUT_DIALOGONLINEPAYNOTICE = 60;

  private static final int LAYOUT_DIALOGPHONEENCRYPTION = 61;

  private static final int LAYOUT_DIALOGPRIVACYNOTICE = 62;

  private static final int LAYOUT_DIALOGSELFPRICE = 63;

  private static final int LAYOUT_DIALOGUPDATEAPP = 64;

  private static final int LAYOUT_FRAGMENTBENEFIT = 65;

  private static final int LAYOUT_FRAGMENTDISABLEDCOUPON = 66;

  private static final int LAYOUT_FRAGMENTHOME = 67;

  private static final int LAYOUT_FRAGMENTHOMECREATEORDER = 68;

  private static final int LAYOUT_FRAGMENTLOADUNLOADFEESTANDARDSDETAILS = 69;

  private static final int LAYOUT_FRAGMENTLOADUNLOADORDER = 70;

  private static final int LAYOUT_FRAGMENTLOADUNLOADORDERINVOICE = 71;

  private static final int LAYOUT_FRAGMENTLOADUNLOADORDERLIST = 72;

  private static final int LAYOUT_FRAGMENTME = 73;

  private static final int LAYOUT_FRAGMENTMESSAGELIST = 74;

  private static final int LAYOUT_FRAGMENTNOTGETCOUPON = 75;

  private static final int LAYOUT_FRAGMENTODDJOBCHILDORDERLIST = 76;

  private static final int LAYOUT_FRAGMENTODDJOBFEESTANDARDSDETAILS = 77;

  private static final int LAYOUT_FRAGMENTODDJOBORDERINVOICE = 78;

  private static final int LAYOUT_FRAGMENTODDJOBORDERLIST = 79;

  private static final int LAYOUT_FRAGMENTORDER = 80;

  private static final int LAYOUT_ITEMBIGPHOTO = 81;

  private static final int LAYOUT_ITEMBUSINESSTYPE = 82;

  private static final int LAYOUT_ITEMCANCELORDERREASON = 83;

  private static final int LAYOUT_ITEMCARTYPE = 84;

  private static final int LAYOUT_ITEMCHATLEFT = 85;

  private static final int LAYOUT_ITEMCHATMOREDO = 86;

  private static final int LAYOUT_ITEMCHATRIGHT = 87;

  private static final int LAYOUT_ITEMCHOICECOUPON = 88;

  private static final int LAYOUT_ITEMCOMMONINVOICEHEADER = 89;

  private static final int LAYOUT_ITEMCOMMONMASTER = 90;

  private static final int LAYOUT_ITEMCOMMONQUESTION = 91;

  private static final int LAYOUT_ITEMCOMMONUSEINVOICEHEADER = 92;

  private static final int LAYOUT_ITEMDISABLEDCOUPON = 93;

  private static final int LAYOUT_ITEMEVALUATETEXT = 94;

  private static final int LAYOUT_ITEMGENDERTYPE = 95;

  private static final int LAYOUT_ITEMGUESSQUESTION = 96;

  private static final int LAYOUT_ITEMHOMEADDADDRESS = 97;

  private static final int LAYOUT_ITEMHOMEEVALUATETEXT = 98;

  private static final int LAYOUT_ITEMHOMEORDEREVALUATEXING = 99;

  /**
   * Id 100 is the last one handled by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMHOMESYSTEMNOTICE = 100;

  /**
   * Id 101 is the first one routed to internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ITEMHOMEUSEREVALUATE = 101;

  private static final int LAYOUT_ITEMINVOICECOMMONUSESERVICE = 102;

  private static final int LAYOUT_ITEMINVOICEHISTORY = 103;

  private static final int LAYOUT_ITEMKHYPTTYPE = 104;

  private static final int LAYOUT_ITEMLOADUNLOADORDER = 105;

  private static final int LAYOUT_ITEMLOADUNLOADORDERINVOICE = 106;

  private static final int LAYOUT_ITEMMASTERORDEROPERATETIME = 107;

  private static final int LAYOUT_ITEMMECOMMONUSESERVICE = 108;

  private static final int LAYOUT_ITEMMEMYORDER = 109;

  private static final int LAYOUT_ITEMMESSAGE = 110;

  private static final int LAYOUT_ITEMNOTGETCOUPON = 111;

  private static final int LAYOUT_ITEMODDJOBCHILDORDER = 112;

  private static final int LAYOUT_ITEMODDJOBORDER = 113;

  private static final int LAYOUT_ITEMODDJOBORDERINVOICE = 114;

  private static final int LAYOUT_ITEMOPENCITY = 115;

  private static final int LAYOUT_ITEMOPENPROVINCE = 116;

  private static final int LAYOUT_ITEMORDERADDPHOTO = 117;

  private static final int LAYOUT_ITEMORDERDETAILS = 118;

  private static final int LAYOUT_ITEMORDERDETAILSPICTURE = 119;

  private static final int LAYOUT_ITEMORDEREVALUATE = 120;

  private static final int LAYOUT_ITEMORDEREVALUATEXING = 121;

  private static final int LAYOUT_ITEMPAYMETHOD = 122;

  private static final int LAYOUT_ITEMRECHARGETYPE = 123;

  private static final int LAYOUT_ITEMSEARCHADDRESS = 124;

  private static final int LAYOUT_ITEMSET = 125;

  private static final int LAYOUT_ITEMSPECPRICEFEESTANDARD = 126;

  private static final int LAYOUT_ITEMSTATIONADDPHOTO = 127;

  private static final int LAYOUT_ITEMUSEABLECOUPON = 128;

  private static final int LAYOUT_ITEMWALLETDETAILS = 129;

  private static final int LAYOUT_ITEMXING = 130;

  private static final int LAYOUT_LAYOUTNODATA = 131;

  private static final int LAYOUT_TABFEESTANDARDS = 132;

  private static final int LAYOUT_TABHOME = 133;

  private static final int LAYOUT_TABMYORDER = 134;

  private static final int LAYOUT_TITLECOMMON = 135;

  /**
   * Id 136 is the highest id. It must equal the number of layouts and match the initial sizes of
   * both lookup tables.
   */
  private static final int LAYOUT_TITLECOMMONNOTBG = 136;

  /**
   * The initial capacity of 136 matches the number of layouts, so the static block fills the array
   * without growing it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(136);

  static {
    // Keys are R.layout resource ids and values are the internal ids above. If two puts shared a
    // key, the later one would silently overwrite the earlier.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_address, LAYOUT_ACTIVITYADDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_common_invoice, LAYOUT_ACTIVITYADDCOMMONINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_amount_details, LAYOUT_ACTIVITYAMOUNTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_invoice, LAYOUT_ACTIVITYAPPLYINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_order_reason, LAYOUT_ACTIVITYCANCELORDERREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choice_available_coupon, LAYOUT_ACTIVITYCHOICEAVAILABLECOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_city_join, LAYOUT_ACTIVITYCITYJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_city_no_open, LAYOUT_ACTIVITYCITYNOOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_invoice_header, LAYOUT_ACTIVITYCOMMONINVOICEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complaints_suggestions, LAYOUT_ACTIVITYCOMPLAINTSSUGGESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coupon, LAYOUT_ACTIVITYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_load_unload_order, LAYOUT_ACTIVITYCREATELOADUNLOADORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_odd_job_order, LAYOUT_ACTIVITYCREATEODDJOBORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_service_center, LAYOUT_ACTIVITYCUSTOMERSERVICECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disabled_coupon, LAYOUT_ACTIVITYDISABLEDCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluate, LAYOUT_ACTIVITYEVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fee_standards, LAYOUT_ACTIVITYFEESTANDARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_details, LAYOUT_ACTIVITYINVOICEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_history, LAYOUT_ACTIVITYINVOICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoicing, LAYOUT_ACTIVITYINVOICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_master_list, LAYOUT_ACTIVITYMASTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_details, LAYOUT_ACTIVITYMESSAGEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_wallet, LAYOUT_ACTIVITYMYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_odd_job_child_details, LAYOUT_ACTIVITYODDJOBCHILDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_odd_job_sign_up, LAYOUT_ACTIVITYODDJOBSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_city, LAYOUT_ACTIVITYOPENCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_cancel_details, LAYOUT_ACTIVITYORDERCANCELDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_details, LAYOUT_ACTIVITYORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_invoice, LAYOUT_ACTIVITYORDERINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo, LAYOUT_ACTIVITYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_question_details, LAYOUT_ACTIVITYQUESTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_address, LAYOUT_ACTIVITYSEARCHADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set, LAYOUT_ACTIVITYSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_pay_pw, LAYOUT_ACTIVITYSETPAYPW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_station_join, LAYOUT_ACTIVITYSTATIONJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet_details, LAYOUT_ACTIVITYWALLETDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_fee_standards, LAYOUT_BANNERFEESTANDARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_work_type, LAYOUT_BANNERWORKTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_price, LAYOUT_DIALOGADDPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choice_age, LAYOUT_DIALOGCHOICEAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choice_city, LAYOUT_DIALOGCHOICECITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choice_gender, LAYOUT_DIALOGCHOICEGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choice_join_method, LAYOUT_DIALOGCHOICEJOINMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choice_time, LAYOUT_DIALOGCHOICETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_invoice_header, LAYOUT_DIALOGCOMMONINVOICEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_invoice, LAYOUT_DIALOGCONFIRMINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_pay_password, LAYOUT_DIALOGINPUTPAYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_master_add_price, LAYOUT_DIALOGMASTERADDPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_modify_nick, LAYOUT_DIALOGMODIFYNICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_modify_phone, LAYOUT_DIALOGMODIFYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_on_line_pay_notice, LAYOUT_DIALOGONLINEPAYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_encryption, LAYOUT_DIALOGPHONEENCRYPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_notice, LAYOUT_DIALOGPRIVACYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_self_price, LAYOUT_DIALOGSELFPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update_app, LAYOUT_DIALOGUPDATEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_benefit, LAYOUT_FRAGMENTBENEFIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_disabled_coupon, LAYOUT_FRAGMENTDISABLEDCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_create_order, LAYOUT_FRAGMENTHOMECREATEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_load_unload_fee_standards_details, LAYOUT_FRAGMENTLOADUNLOADFEESTANDARDSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_load_unload_order, LAYOUT_FRAGMENTLOADUNLOADORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_load_unload_order_invoice, LAYOUT_FRAGMENTLOADUNLOADORDERINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_load_unload_order_list, LAYOUT_FRAGMENTLOADUNLOADORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_list, LAYOUT_FRAGMENTMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_not_get_coupon, LAYOUT_FRAGMENTNOTGETCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_odd_job_child_order_list, LAYOUT_FRAGMENTODDJOBCHILDORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_odd_job_fee_standards_details, LAYOUT_FRAGMENTODDJOBFEESTANDARDSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_odd_job_order_invoice, LAYOUT_FRAGMENTODDJOBORDERINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_odd_job_order_list, LAYOUT_FRAGMENTODDJOBORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_big_photo, LAYOUT_ITEMBIGPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_business_type, LAYOUT_ITEMBUSINESSTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cancel_order_reason, LAYOUT_ITEMCANCELORDERREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_type, LAYOUT_ITEMCARTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_left, LAYOUT_ITEMCHATLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_more_do, LAYOUT_ITEMCHATMOREDO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_right, LAYOUT_ITEMCHATRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice_coupon, LAYOUT_ITEMCHOICECOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_invoice_header, LAYOUT_ITEMCOMMONINVOICEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_master, LAYOUT_ITEMCOMMONMASTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_question, LAYOUT_ITEMCOMMONQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_use_invoice_header, LAYOUT_ITEMCOMMONUSEINVOICEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_disabled_coupon, LAYOUT_ITEMDISABLEDCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_evaluate_text, LAYOUT_ITEMEVALUATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gender_type, LAYOUT_ITEMGENDERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guess_question, LAYOUT_ITEMGUESSQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_add_address, LAYOUT_ITEMHOMEADDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_evaluate_text, LAYOUT_ITEMHOMEEVALUATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_order_evaluate_xing, LAYOUT_ITEMHOMEORDEREVALUATEXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_system_notice, LAYOUT_ITEMHOMESYSTEMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_user_evaluate, LAYOUT_ITEMHOMEUSEREVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_common_use_service, LAYOUT_ITEMINVOICECOMMONUSESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_history, LAYOUT_ITEMINVOICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kh_ypt_type, LAYOUT_ITEMKHYPTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_load_unload_order, LAYOUT_ITEMLOADUNLOADORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_load_unload_order_invoice, LAYOUT_ITEMLOADUNLOADORDERINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_master_order_operate_time, LAYOUT_ITEMMASTERORDEROPERATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_me_common_use_service, LAYOUT_ITEMMECOMMONUSESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_me_my_order, LAYOUT_ITEMMEMYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_not_get_coupon, LAYOUT_ITEMNOTGETCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_odd_job_child_order, LAYOUT_ITEMODDJOBCHILDORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_odd_job_order, LAYOUT_ITEMODDJOBORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_odd_job_order_invoice, LAYOUT_ITEMODDJOBORDERINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_city, LAYOUT_ITEMOPENCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_province, LAYOUT_ITEMOPENPROVINCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_add_photo, LAYOUT_ITEMORDERADDPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_details, LAYOUT_ITEMORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_details_picture, LAYOUT_ITEMORDERDETAILSPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_evaluate, LAYOUT_ITEMORDEREVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_evaluate_xing, LAYOUT_ITEMORDEREVALUATEXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pay_method, LAYOUT_ITEMPAYMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recharge_type, LAYOUT_ITEMRECHARGETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_address, LAYOUT_ITEMSEARCHADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_set, LAYOUT_ITEMSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spec_price_fee_standard, LAYOUT_ITEMSPECPRICEFEESTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_station_add_photo, LAYOUT_ITEMSTATIONADDPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_useable_coupon, LAYOUT_ITEMUSEABLECOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wallet_details, LAYOUT_ITEMWALLETDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_xing, LAYOUT_ITEMXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_data, LAYOUT_LAYOUTNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_fee_standards, LAYOUT_TABFEESTANDARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_home, LAYOUT_TABHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_my_order, LAYOUT_TABMYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_common, LAYOUT_TITLECOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_common_not_bg, LAYOUT_TITLECOMMONNOTBG);
  }

  /**
   * Builds bindings for internal ids 1 to 50. The caller has already checked that tag is non-null.
   * A matching id with any tag other than the exact expected string throws instead of returning
   * null, so a view inflated from a different layout is never bound to the wrong class.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYADDADDRESS: {
        // The literal is the receiver of equals, so a tag that is not a String simply fails the
        // match. It never causes a cast or a null dereference.
        if ("layout/activity_add_address_0".equals(tag)) {
          return new ActivityAddAddressBindingImpl(component, view);
        }
        // The message includes the received tag, so a mismatch can be traced to the layout that
        // actually produced the view.
        throw new IllegalArgumentException("The tag for activity_add_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDCOMMONINVOICE: {
        if ("layout/activity_add_common_invoice_0".equals(tag)) {
          return new ActivityAddCommonInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_common_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAMOUNTDETAILS: {
        if ("layout/activity_amount_details_0".equals(tag)) {
          return new ActivityAmountDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_amount_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPLYINVOICE: {
        if ("layout/activity_apply_invoice_0".equals(tag)) {
          return new ActivityApplyInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_apply_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCANCELORDERREASON: {
        if ("layout/activity_cancel_order_reason_0".equals(tag)) {
          return new ActivityCancelOrderReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancel_order_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHAT: {
        if ("layout/activity_chat_0".equals(tag)) {
          return new ActivityChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOICEAVAILABLECOUPON: {
        if ("layout/activity_choice_available_coupon_0".equals(tag)) {
          return new ActivityChoiceAvailableCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choice_available_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCITYJOIN: {
        if ("layout/activity_city_join_0".equals(tag)) {
          return new ActivityCityJoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_city_join is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCITYNOOPEN: {
        if ("layout/activity_city_no_open_0".equals(tag)) {
          return new ActivityCityNoOpenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_city_no_open is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMONINVOICEHEADER: {
        if ("layout/activity_common_invoice_header_0".equals(tag)) {
          return new ActivityCommonInvoiceHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_invoice_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPLAINTSSUGGESTIONS: {
        if ("layout/activity_complaints_suggestions_0".equals(tag)) {
          return new ActivityComplaintsSuggestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_complaints_suggestions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOUPON: {
        if ("layout/activity_coupon_0".equals(tag)) {
          return new ActivityCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATELOADUNLOADORDER: {
        if ("layout/activity_create_load_unload_order_0".equals(tag)) {
          return new ActivityCreateLoadUnloadOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_load_unload_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEODDJOBORDER: {
        if ("layout/activity_create_odd_job_order_0".equals(tag)) {
          return new ActivityCreateOddJobOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_odd_job_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSERVICECENTER: {
        if ("layout/activity_customer_service_center_0".equals(tag)) {
          return new ActivityCustomerServiceCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_service_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISABLEDCOUPON: {
        if ("layout/activity_disabled_coupon_0".equals(tag)) {
          return new ActivityDisabledCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_disabled_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATE: {
        if ("layout/activity_evaluate_0".equals(tag)) {
          return new ActivityEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEESTANDARDS: {
        if ("layout/activity_fee_standards_0".equals(tag)) {
          return new ActivityFeeStandardsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fee_standards is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEDETAILS: {
        if ("layout/activity_invoice_details_0".equals(tag)) {
          return new ActivityInvoiceDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEHISTORY: {
        if ("layout/activity_invoice_history_0".equals(tag)) {
          return new ActivityInvoiceHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICING: {
        if ("layout/activity_invoicing_0".equals(tag)) {
          return new ActivityInvoicingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoicing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMASTERLIST: {
        if ("layout/activity_master_list_0".equals(tag)) {
          return new ActivityMasterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_master_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGE: {
        if ("layout/activity_message_0".equals(tag)) {
          return new ActivityMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGEDETAILS: {
        if ("layout/activity_message_details_0".equals(tag)) {
          return new ActivityMessageDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYWALLET: {
        if ("layout/activity_my_wallet_0".equals(tag)) {
          return new ActivityMyWalletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_wallet is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYODDJOBCHILDDETAILS: {
        if ("layout/activity_odd_job_child_details_0".equals(tag)) {
          return new ActivityOddJobChildDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_odd_job_child_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYODDJOBSIGNUP: {
        if ("layout/activity_odd_job_sign_up_0".equals(tag)) {
          return new ActivityOddJobSignUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_odd_job_sign_up is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPENCITY: {
        if ("layout/activity_open_city_0".equals(tag)) {
          return new ActivityOpenCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_open_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERCANCELDETAILS: {
        if ("layout/activity_order_cancel_details_0".equals(tag)) {
          return new ActivityOrderCancelDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_cancel_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERDETAILS: {
        if ("layout/activity_order_details_0".equals(tag)) {
          return new ActivityOrderDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERINVOICE: {
        if ("layout/activity_order_invoice_0".equals(tag)) {
          return new ActivityOrderInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAY: {
        if ("layout/activity_pay_0".equals(tag)) {
          return new ActivityPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHOTO: {
        if ("layout/activity_photo_0".equals(tag)) {
          return new ActivityPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTIONDETAILS: {
        if ("layout/activity_question_details_0".equals(tag)) {
          return new ActivityQuestionDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_question_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGE: {
        if ("layout/activity_recharge_0".equals(tag)) {
          return new ActivityRechargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHADDRESS: {
        if ("layout/activity_search_address_0".equals(tag)) {
          return new ActivitySearchAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSET: {
        if ("layout/activity_set_0".equals(tag)) {
          return new ActivitySetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETPAYPW: {
        if ("layout/activity_set_pay_pw_0".equals(tag)) {
          return new ActivitySetPayPwBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_pay_pw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTATIONJOIN: {
        if ("layout/activity_station_join_0".equals(tag)) {
          return new ActivityStationJoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_station_join is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERINFO: {
        if ("layout/activity_user_info_0".equals(tag)) {
          return new ActivityUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWALLETDETAILS: {
        if ("layout/activity_wallet_details_0".equals(tag)) {
          return new ActivityWalletDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wallet_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_BANNERFEESTANDARDS: {
        if ("layout/banner_fee_standards_0".equals(tag)) {
          return new BannerFeeStandardsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for banner_fee_standards is invalid. Received: " + tag);
      }
      case  LAYOUT_BANNERWORKTYPE: {
        if ("layout/banner_work_type_0".equals(tag)) {
          return new BannerWorkTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for banner_work_type is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGADDPRICE: {
        if ("layout/dialog_add_price_0".equals(tag)) {
          return new DialogAddPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOICEAGE: {
        if ("layout/dialog_choice_age_0".equals(tag)) {
          return new DialogChoiceAgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choice_age is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOICECITY: {
        if ("layout/dialog_choice_city_0".equals(tag)) {
          return new DialogChoiceCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choice_city is invalid. Received: " + tag);
      }
    }
    // This is reached only when internalId falls outside 1 to 50. The dispatch in getDataBinder
    // never sends such an id here.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100. It uses the same tag rule as the first helper: an
   * exact match constructs the binding, and anything else throws IllegalArgumentException.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_DIALOGCHOICEGENDER: {
        if ("layout/dialog_choice_gender_0".equals(tag)) {
          return new DialogChoiceGenderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choice_gender is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOICEJOINMETHOD: {
        if ("layout/dialog_choice_join_method_0".equals(tag)) {
          return new DialogChoiceJoinMethodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choice_join_method is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOICETIME: {
        if ("layout/dialog_choice_time_0".equals(tag)) {
          return new DialogChoiceTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choice_time is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONINVOICEHEADER: {
        if ("layout/dialog_common_invoice_header_0".equals(tag)) {
          return new DialogCommonInvoiceHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_invoice_header is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMINVOICE: {
        if ("layout/dialog_confirm_invoice_0".equals(tag)) {
          return new DialogConfirmInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTPAYPASSWORD: {
        if ("layout/dialog_input_pay_password_0".equals(tag)) {
          return new DialogInputPayPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_pay_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMASTERADDPRICE: {
        if ("layout/dialog_master_add_price_0".equals(tag)) {
          return new DialogMasterAddPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_master_add_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMODIFYNICK: {
        if ("layout/dialog_modify_nick_0".equals(tag)) {
          return new DialogModifyNickBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_modify_nick is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMODIFYPHONE: {
        if ("layout/dialog_modify_phone_0".equals(tag)) {
          return new DialogModifyPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_modify_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGONLINEPAYNOTICE: {
        if ("layout/dialog_on_line_pay_notice_0".equals(tag)) {
          return new DialogOnLinePayNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_on_line_pay_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPHONEENCRYPTION: {
        if ("layout/dialog_phone_encryption_0".equals(tag)) {
          return new DialogPhoneEncryptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_phone_encryption is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVACYNOTICE: {
        if ("layout/dialog_privacy_notice_0".equals(tag)) {
          return new DialogPrivacyNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_privacy_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELFPRICE: {
        if ("layout/dialog_self_price_0".equals(tag)) {
          return new DialogSelfPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_self_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPDATEAPP: {
        if ("layout/dialog_update_app_0".equals(tag)) {
          return new DialogUpdateAppBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_update_app is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBENEFIT: {
        if ("layout/fragment_benefit_0".equals(tag)) {
          return new FragmentBenefitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_benefit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISABLEDCOUPON: {
        if ("layout/fragment_disabled_coupon_0".equals(tag)) {
          return new FragmentDisabledCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_disabled_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMECREATEORDER: {
        if ("layout/fragment_home_create_order_0".equals(tag)) {
          return new FragmentHomeCreateOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_create_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOADUNLOADFEESTANDARDSDETAILS: {
        if ("layout/fragment_load_unload_fee_standards_details_0".equals(tag)) {
          return new FragmentLoadUnloadFeeStandardsDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_load_unload_fee_standards_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOADUNLOADORDER: {
        if ("layout/fragment_load_unload_order_0".equals(tag)) {
          return new FragmentLoadUnloadOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_load_unload_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOADUNLOADORDERINVOICE: {
        if ("layout/fragment_load_unload_order_invoice_0".equals(tag)) {
          return new FragmentLoadUnloadOrderInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_load_unload_order_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOADUNLOADORDERLIST: {
        if ("layout/fragment_load_unload_order_list_0".equals(tag)) {
          return new FragmentLoadUnloadOrderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_load_unload_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTME: {
        if ("layout/fragment_me_0".equals(tag)) {
          return new FragmentMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGELIST: {
        if ("layout/fragment_message_list_0".equals(tag)) {
          return new FragmentMessageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTGETCOUPON: {
        if ("layout/fragment_not_get_coupon_0".equals(tag)) {
          return new FragmentNotGetCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_get_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTODDJOBCHILDORDERLIST: {
        if ("layout/fragment_odd_job_child_order_list_0".equals(tag)) {
          return new FragmentOddJobChildOrderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_odd_job_child_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTODDJOBFEESTANDARDSDETAILS: {
        if ("layout/fragment_odd_job_fee_standards_details_0".equals(tag)) {
          return new FragmentOddJobFeeStandardsDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_odd_job_fee_standards_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTODDJOBORDERINVOICE: {
        if ("layout/fragment_odd_job_order_invoice_0".equals(tag)) {
          return new FragmentOddJobOrderInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_odd_job_order_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTODDJOBORDERLIST: {
        if ("layout/fragment_odd_job_order_list_0".equals(tag)) {
          return new FragmentOddJobOrderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_odd_job_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDER: {
        if ("layout/fragment_order_0".equals(tag)) {
          return new FragmentOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBIGPHOTO: {
        if ("layout/item_big_photo_0".equals(tag)) {
          return new ItemBigPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_big_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBUSINESSTYPE: {
        if ("layout/item_business_type_0".equals(tag)) {
          return new ItemBusinessTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_business_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCANCELORDERREASON: {
        if ("layout/item_cancel_order_reason_0".equals(tag)) {
          return new ItemCancelOrderReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cancel_order_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARTYPE: {
        if ("layout/item_car_type_0".equals(tag)) {
          return new ItemCarTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATLEFT: {
        if ("layout/item_chat_left_0".equals(tag)) {
          return new ItemChatLeftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_left is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATMOREDO: {
        if ("layout/item_chat_more_do_0".equals(tag)) {
          return new ItemChatMoreDoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_more_do is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATRIGHT: {
        if ("layout/item_chat_right_0".equals(tag)) {
          return new ItemChatRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_right is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHOICECOUPON: {
        if ("layout/item_choice_coupon_0".equals(tag)) {
          return new ItemChoiceCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_choice_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMONINVOICEHEADER: {
        if ("layout/item_common_invoice_header_0".equals(tag)) {
          return new ItemCommonInvoiceHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_invoice_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMONMASTER: {
        if ("layout/item_common_master_0".equals(tag)) {
          return new ItemCommonMasterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_master is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMONQUESTION: {
        if ("layout/item_common_question_0".equals(tag)) {
          return new ItemCommonQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_question is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMONUSEINVOICEHEADER: {
        if ("layout/item_common_use_invoice_header_0".equals(tag)) {
          return new ItemCommonUseInvoiceHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_use_invoice_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDISABLEDCOUPON: {
        if ("layout/item_disabled_coupon_0".equals(tag)) {
          return new ItemDisabledCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_disabled_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEVALUATETEXT: {
        if ("layout/item_evaluate_text_0".equals(tag)) {
          return new ItemEvaluateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_evaluate_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGENDERTYPE: {
        if ("layout/item_gender_type_0".equals(tag)) {
          return new ItemGenderTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gender_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGUESSQUESTION: {
        if ("layout/item_guess_question_0".equals(tag)) {
          return new ItemGuessQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_guess_question is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEADDADDRESS: {
        if ("layout/item_home_add_address_0".equals(tag)) {
          return new ItemHomeAddAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_add_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEEVALUATETEXT: {
        if ("layout/item_home_evaluate_text_0".equals(tag)) {
          return new ItemHomeEvaluateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_evaluate_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEORDEREVALUATEXING: {
        if ("layout/item_home_order_evaluate_xing_0".equals(tag)) {
          return new ItemHomeOrderEvaluateXingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_order_evaluate_xing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMESYSTEMNOTICE: {
        if ("layout/item_home_system_notice_0".equals(tag)) {
          return new ItemHomeSystemNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_system_notice is invalid. Received: " + tag);
      }
    }
    // This is reached only when internalId falls outside 51 to 100.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 136. It uses the same tag rule as the other helpers.
   * Ids 137 to 150 would still arrive here and fall through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ITEMHOMEUSEREVALUATE: {
        if ("layout/item_home_user_evaluate_0".equals(tag)) {
          return new ItemHomeUserEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_user_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICECOMMONUSESERVICE: {
        if ("layout/item_invoice_common_use_service_0".equals(tag)) {
          return new ItemInvoiceCommonUseServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_common_use_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICEHISTORY: {
        if ("layout/item_invoice_history_0".equals(tag)) {
          return new ItemInvoiceHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKHYPTTYPE: {
        if ("layout/item_kh_ypt_type_0".equals(tag)) {
          return new ItemKhYptTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_kh_ypt_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOADUNLOADORDER: {
        if ("layout/item_load_unload_order_0".equals(tag)) {
          return new ItemLoadUnloadOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_unload_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOADUNLOADORDERINVOICE: {
        if ("layout/item_load_unload_order_invoice_0".equals(tag)) {
          return new ItemLoadUnloadOrderInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_unload_order_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMASTERORDEROPERATETIME: {
        if ("layout/item_master_order_operate_time_0".equals(tag)) {
          return new ItemMasterOrderOperateTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_master_order_operate_time is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMECOMMONUSESERVICE: {
        if ("layout/item_me_common_use_service_0".equals(tag)) {
          return new ItemMeCommonUseServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_me_common_use_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMYORDER: {
        if ("layout/item_me_my_order_0".equals(tag)) {
          return new ItemMeMyOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_me_my_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGE: {
        if ("layout/item_message_0".equals(tag)) {
          return new ItemMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTGETCOUPON: {
        if ("layout/item_not_get_coupon_0".equals(tag)) {
          return new ItemNotGetCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_not_get_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMODDJOBCHILDORDER: {
        if ("layout/item_odd_job_child_order_0".equals(tag)) {
          return new ItemOddJobChildOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_odd_job_child_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMODDJOBORDER: {
        if ("layout/item_odd_job_order_0".equals(tag)) {
          return new ItemOddJobOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_odd_job_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMODDJOBORDERINVOICE: {
        if ("layout/item_odd_job_order_invoice_0".equals(tag)) {
          return new ItemOddJobOrderInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_odd_job_order_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENCITY: {
        if ("layout/item_open_city_0".equals(tag)) {
          return new ItemOpenCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENPROVINCE: {
        if ("layout/item_open_province_0".equals(tag)) {
          return new ItemOpenProvinceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_province is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERADDPHOTO: {
        if ("layout/item_order_add_photo_0".equals(tag)) {
          return new ItemOrderAddPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_add_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERDETAILS: {
        if ("layout/item_order_details_0".equals(tag)) {
          return new ItemOrderDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERDETAILSPICTURE: {
        if ("layout/item_order_details_picture_0".equals(tag)) {
          return new ItemOrderDetailsPictureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_details_picture is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDEREVALUATE: {
        if ("layout/item_order_evaluate_0".equals(tag)) {
          return new ItemOrderEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDEREVALUATEXING: {
        if ("layout/item_order_evaluate_xing_0".equals(tag)) {
          return new ItemOrderEvaluateXingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_evaluate_xing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAYMETHOD: {
        if ("layout/item_pay_method_0".equals(tag)) {
          return new ItemPayMethodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pay_method is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECHARGETYPE: {
        if ("layout/item_recharge_type_0".equals(tag)) {
          return new ItemRechargeTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recharge_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHADDRESS: {
        if ("layout/item_search_address_0".equals(tag)) {
          return new ItemSearchAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSET: {
        if ("layout/item_set_0".equals(tag)) {
          return new ItemSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPECPRICEFEESTANDARD: {
        if ("layout/item_spec_price_fee_standard_0".equals(tag)) {
          return new ItemSpecPriceFeeStandardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_spec_price_fee_standard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTATIONADDPHOTO: {
        if ("layout/item_station_add_photo_0".equals(tag)) {
          return new ItemStationAddPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_station_add_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSEABLECOUPON: {
        if ("layout/item_useable_coupon_0".equals(tag)) {
          return new ItemUseableCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_useable_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWALLETDETAILS: {
        if ("layout/item_wallet_details_0".equals(tag)) {
          return new ItemWalletDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wallet_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMXING: {
        if ("layout/item_xing_0".equals(tag)) {
          return new ItemXingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_xing is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNODATA: {
        if ("layout/layout_no_data_0".equals(tag)) {
          return new LayoutNoDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_TABFEESTANDARDS: {
        if ("layout/tab_fee_standards_0".equals(tag)) {
          return new TabFeeStandardsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_fee_standards is invalid. Received: " + tag);
      }
      case  LAYOUT_TABHOME: {
        if ("layout/tab_home_0".equals(tag)) {
          return new TabHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_home is invalid. Received: " + tag);
      }
      case  LAYOUT_TABMYORDER: {
        if ("layout/tab_my_order_0".equals(tag)) {
          return new TabMyOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_my_order is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLECOMMON: {
        if ("layout/title_common_0".equals(tag)) {
          return new TitleCommonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_common is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLECOMMONNOTBG: {
        if ("layout/title_common_not_bg_0".equals(tag)) {
          return new TitleCommonNotBgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_common_not_bg is invalid. Received: " + tag);
      }
    }
    // This is reached only for ids 137 to 150, which the lookup never produces.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This step translates the platform R.layout id into the compact internal id 1..136 that the
    // switch cases use.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means layoutId is not one of this module's data-binding layouts. The method
    // then skips every check and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose root view has no tag is treated as an error, not as "no binding".
        // Only a tag tells the helpers that the view really came from the expected layout file.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in blocks of 50 per helper method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // The helper is chosen by integer division of the internal id. For example, id 1 gives 0/50
      // = 0, id 50 gives 49/50 = 0, id 51 gives 50/50 = 1, id 100 gives 99/50 = 1, id 101 gives
      // 100/50 = 2, and id 136 gives 135/50 = 2. Any id above 150 would give 3, and no case exists
      // for 3. Adding a layout past id 150 therefore needs a fourth helper and a new case here.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null means this mapper has no binding for the layout. That covers both unknown layout ids
    // and any methodIndex without a case.
    return null;
  }

  /**
   * This variant handles layouts bound from several root views. None of this module's layouts are
   * listed for it, so the switch has no cases. After the checks, every path ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read. This avoids a NullPointerException
    // or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked. A null tag there still throws, even though no
      // case can use it.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout id. It returns 0 for a null tag and for any
   * tag not in the table, matching the "0 means not found" rule used by the internal lookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Returning tmpVal directly for a missing key would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id from 0 to 58. Any other id yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to consult for layouts this one does not know. A new list is built on
   * each call, so callers may modify it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library is always the sole dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table lives in a nested holder class. Its static block therefore runs only when sKeys is
   * first touched, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 59 equals the number of entries, ids 0 to 58, so the array never
     * grows while being filled.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(59);

    static {
      // Id 0 is the "_all" entry. Every model name starts at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "addAddressViewModel");
      sKeys.put(2, "addCommonInvoiceViewModel");
      sKeys.put(3, "amountDetailsViewModel");
      sKeys.put(4, "applyInvoiceViewModel");
      sKeys.put(5, "benefitViewModel");
      sKeys.put(6, "cancelOrderReasonViewModel");
      sKeys.put(7, "chatViewModel");
      sKeys.put(8, "choiceAvailableCouponViewModel");
      sKeys.put(9, "cityJoinViewModel");
      sKeys.put(10, "cityNoOpenViewModel");
      sKeys.put(11, "commonInvoiceHeaderViewModel");
      sKeys.put(12, "complaintsSuggestionsViewModel");
      sKeys.put(13, "couponViewModel");
      sKeys.put(14, "createLoadUnloadOrderDetailsViewModel");
      sKeys.put(15, "createOddJobOrderDetailsViewModel");
      sKeys.put(16, "createOrderViewModel");
      sKeys.put(17, "customerServiceCenterViewModel");
      sKeys.put(18, "disabledCouponViewModel");
      sKeys.put(19, "evaluateViewModel");
      sKeys.put(20, "feeStandardsDetailsViewModel");
      sKeys.put(21, "feeStandardsViewModel");
      sKeys.put(22, "homeViewModel");
      sKeys.put(23, "invoiceDetailsViewModel");
      sKeys.put(24, "invoiceHistoryViewModel");
      sKeys.put(25, "invoicingViewModel");
      sKeys.put(26, "loadUnLoadOrderListViewModel");
      sKeys.put(27, "loadUnLoadOrderViewModel");
      sKeys.put(28, "loadUnloadOrderInvoiceViewModel");
      sKeys.put(29, "loginViewModel");
      sKeys.put(30, "mainViewModel");
      sKeys.put(31, "masterListViewModel");
      sKeys.put(32, "meViewModel");
      sKeys.put(33, "messageDetailsViewModel");
      sKeys.put(34, "messageListViewModel");
      sKeys.put(35, "messageViewModel");
      sKeys.put(36, "myWalletViewModel");
      sKeys.put(37, "notGetCouponViewModel");
      sKeys.put(38, "oddJobChildOrderListViewModel");
      sKeys.put(39, "oddJobOrderInvoiceViewModel");
      sKeys.put(40, "oddJobOrderListViewModel");
      sKeys.put(41, "oddJobSignUpViewModel");
      sKeys.put(42, "openCityViewModel");
      sKeys.put(43, "orderCancelDetailsViewModel");
      sKeys.put(44, "orderDetailsViewModel");
      sKeys.put(45, "orderInvoiceViewModel");
      sKeys.put(46, "orderViewModel");
      sKeys.put(47, "payViewModel");
      sKeys.put(48, "photoViewModel");
      sKeys.put(49, "questionDetailsViewModel");
      sKeys.put(50, "rechargeViewModel");
      sKeys.put(51, "searchAddressViewModel");
      sKeys.put(52, "setPayPwViewModel");
      sKeys.put(53, "setViewModel");
      sKeys.put(54, "splashViewModel");
      sKeys.put(55, "stationJoinViewModel");
      sKeys.put(56, "userViewModel");
      sKeys.put(57, "walletDetailsViewModel");
      sKeys.put(58, "webViewModel");
    }
  }

  /**
   * This is the reverse of the tags checked in the helpers: tag string to R.layout id. It is
   * lazily loaded like InnerBrLookup, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 136 up to a table of 256. With the default load
     * factor of 0.75, the resize threshold is 192, so the 136 puts below never trigger a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(136);

    static {
      // Each key must be spelled exactly like the literal compared in the matching helper case.
      // Otherwise getLayoutId and getDataBinder would disagree about the same view.
      sKeys.put("layout/activity_add_address_0", R.layout.activity_add_address);
      sKeys.put("layout/activity_add_common_invoice_0", R.layout.activity_add_common_invoice);
      sKeys.put("layout/activity_amount_details_0", R.layout.activity_amount_details);
      sKeys.put("layout/activity_apply_invoice_0", R.layout.activity_apply_invoice);
      sKeys.put("layout/activity_cancel_order_reason_0", R.layout.activity_cancel_order_reason);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_choice_available_coupon_0", R.layout.activity_choice_available_coupon);
      sKeys.put("layout/activity_city_join_0", R.layout.activity_city_join);
      sKeys.put("layout/activity_city_no_open_0", R.layout.activity_city_no_open);
      sKeys.put("layout/activity_common_invoice_header_0", R.layout.activity_common_invoice_header);
      sKeys.put("layout/activity_complaints_suggestions_0", R.layout.activity_complaints_suggestions);
      sKeys.put("layout/activity_coupon_0", R.layout.activity_coupon);
      sKeys.put("layout/activity_create_load_unload_order_0", R.layout.activity_create_load_unload_order);
      sKeys.put("layout/activity_create_odd_job_order_0", R.layout.activity_create_odd_job_order);
      sKeys.put("layout/activity_customer_service_center_0", R.layout.activity_customer_service_center);
      sKeys.put("layout/activity_disabled_coupon_0", R.layout.activity_disabled_coupon);
      sKeys.put("layout/activity_evaluate_0", R.layout.activity_evaluate);
      sKeys.put("layout/activity_fee_standards_0", R.layout.activity_fee_standards);
      sKeys.put("layout/activity_invoice_details_0", R.layout.activity_invoice_details);
      sKeys.put("layout/activity_invoice_history_0", R.layout.activity_invoice_history);
      sKeys.put("layout/activity_invoicing_0", R.layout.activity_invoicing);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_master_list_0", R.layout.activity_master_list);
      sKeys.put("layout/activity_message_0", R.layout.activity_message);
      sKeys.put("layout/activity_message_details_0", R.layout.activity_message_details);
      sKeys.put("layout/activity_my_wallet_0", R.layout.activity_my_wallet);
      sKeys.put("layout/activity_odd_job_child_details_0", R.layout.activity_odd_job_child_details);
      sKeys.put("layout/activity_odd_job_sign_up_0", R.layout.activity_odd_job_sign_up);
      sKeys.put("layout/activity_open_city_0", R.layout.activity_open_city);
      sKeys.put("layout/activity_order_cancel_details_0", R.layout.activity_order_cancel_details);
      sKeys.put("layout/activity_order_details_0", R.layout.activity_order_details);
      sKeys.put("layout/activity_order_invoice_0", R.layout.activity_order_invoice);
      sKeys.put("layout/activity_pay_0", R.layout.activity_pay);
      sKeys.put("layout/activity_photo_0", R.layout.activity_photo);
      sKeys.put("layout/activity_question_details_0", R.layout.activity_question_details);
      sKeys.put("layout/activity_recharge_0", R.layout.activity_recharge);
      sKeys.put("layout/activity_search_address_0", R.layout.activity_search_address);
      sKeys.put("layout/activity_set_0", R.layout.activity_set);
      sKeys.put("layout/activity_set_pay_pw_0", R.layout.activity_set_pay_pw);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_station_join_0", R.layout.activity_station_join);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_wallet_details_0", R.layout.activity_wallet_details);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/banner_fee_standards_0", R.layout.banner_fee_standards);
      sKeys.put("layout/banner_work_type_0", R.layout.banner_work_type);
      sKeys.put("layout/dialog_add_price_0", R.layout.dialog_add_price);
      sKeys.put("layout/dialog_choice_age_0", R.layout.dialog_choice_age);
      sKeys.put("layout/dialog_choice_city_0", R.layout.dialog_choice_city);
      sKeys.put("layout/dialog_choice_gender_0", R.layout.dialog_choice_gender);
      sKeys.put("layout/dialog_choice_join_method_0", R.layout.dialog_choice_join_method);
      sKeys.put("layout/dialog_choice_time_0", R.layout.dialog_choice_time);
      sKeys.put("layout/dialog_common_invoice_header_0", R.layout.dialog_common_invoice_header);
      sKeys.put("layout/dialog_confirm_invoice_0", R.layout.dialog_confirm_invoice);
      sKeys.put("layout/dialog_input_pay_password_0", R.layout.dialog_input_pay_password);
      sKeys.put("layout/dialog_master_add_price_0", R.layout.dialog_master_add_price);
      sKeys.put("layout/dialog_modify_nick_0", R.layout.dialog_modify_nick);
      sKeys.put("layout/dialog_modify_phone_0", R.layout.dialog_modify_phone);
      sKeys.put("layout/dialog_on_line_pay_notice_0", R.layout.dialog_on_line_pay_notice);
      sKeys.put("layout/dialog_phone_encryption_0", R.layout.dialog_phone_encryption);
      sKeys.put("layout/dialog_privacy_notice_0", R.layout.dialog_privacy_notice);
      sKeys.put("layout/dialog_self_price_0", R.layout.dialog_self_price);
      sKeys.put("layout/dialog_update_app_0", R.layout.dialog_update_app);
      sKeys.put("layout/fragment_benefit_0", R.layout.fragment_benefit);
      sKeys.put("layout/fragment_disabled_coupon_0", R.layout.fragment_disabled_coupon);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_create_order_0", R.layout.fragment_home_create_order);
      sKeys.put("layout/fragment_load_unload_fee_standards_details_0", R.layout.fragment_load_unload_fee_standards_details);
      sKeys.put("layout/fragment_load_unload_order_0", R.layout.fragment_load_unload_order);
      sKeys.put("layout/fragment_load_unload_order_invoice_0", R.layout.fragment_load_unload_order_invoice);
      sKeys.put("layout/fragment_load_unload_order_list_0", R.layout.fragment_load_unload_order_list);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_message_list_0", R.layout.fragment_message_list);
      sKeys.put("layout/fragment_not_get_coupon_0", R.layout.fragment_not_get_coupon);
      sKeys.put("layout/fragment_odd_job_child_order_list_0", R.layout.fragment_odd_job_child_order_list);
      sKeys.put("layout/fragment_odd_job_fee_standards_details_0", R.layout.fragment_odd_job_fee_standards_details);
      sKeys.put("layout/fragment_odd_job_order_invoice_0", R.layout.fragment_odd_job_order_invoice);
      sKeys.put("layout/fragment_odd_job_order_list_0", R.layout.fragment_odd_job_order_list);
      sKeys.put("layout/fragment_order_0", R.layout.fragment_order);
      sKeys.put("layout/item_big_photo_0", R.layout.item_big_photo);
      sKeys.put("layout/item_business_type_0", R.layout.item_business_type);
      sKeys.put("layout/item_cancel_order_reason_0", R.layout.item_cancel_order_reason);
      sKeys.put("layout/item_car_type_0", R.layout.item_car_type);
      sKeys.put("layout/item_chat_left_0", R.layout.item_chat_left);
      sKeys.put("layout/item_chat_more_do_0", R.layout.item_chat_more_do);
      sKeys.put("layout/item_chat_right_0", R.layout.item_chat_right);
      sKeys.put("layout/item_choice_coupon_0", R.layout.item_choice_coupon);
      sKeys.put("layout/item_common_invoice_header_0", R.layout.item_common_invoice_header);
      sKeys.put("layout/item_common_master_0", R.layout.item_common_master);
      sKeys.put("layout/item_common_question_0", R.layout.item_common_question);
      sKeys.put("layout/item_common_use_invoice_header_0", R.layout.item_common_use_invoice_header);
      sKeys.put("layout/item_disabled_coupon_0", R.layout.item_disabled_coupon);
      sKeys.put("layout/item_evaluate_text_0", R.layout.item_evaluate_text);
      sKeys.put("layout/item_gender_type_0", R.layout.item_gender_type);
      sKeys.put("layout/item_guess_question_0", R.layout.item_guess_question);
      sKeys.put("layout/item_home_add_address_0", R.layout.item_home_add_address);
      sKeys.put("layout/item_home_evaluate_text_0", R.layout.item_home_evaluate_text);
      sKeys.put("layout/item_home_order_evaluate_xing_0", R.layout.item_home_order_evaluate_xing);
      sKeys.put("layout/item_home_system_notice_0", R.layout.item_home_system_notice);
      sKeys.put("layout/item_home_user_evaluate_0", R.layout.item_home_user_evaluate);
      sKeys.put("layout/item_invoice_common_use_service_0", R.layout.item_invoice_common_use_service);
      sKeys.put("layout/item_invoice_history_0", R.layout.item_invoice_history);
      sKeys.put("layout/item_kh_ypt_type_0", R.layout.item_kh_ypt_type);
      sKeys.put("layout/item_load_unload_order_0", R.layout.item_load_unload_order);
      sKeys.put("layout/item_load_unload_order_invoice_0", R.layout.item_load_unload_order_invoice);
      sKeys.put("layout/item_master_order_operate_time_0", R.layout.item_master_order_operate_time);
      sKeys.put("layout/item_me_common_use_service_0", R.layout.item_me_common_use_service);
      sKeys.put("layout/item_me_my_order_0", R.layout.item_me_my_order);
      sKeys.put("layout/item_message_0", R.layout.item_message);
      sKeys.put("layout/item_not_get_coupon_0", R.layout.item_not_get_coupon);
      sKeys.put("layout/item_odd_job_child_order_0", R.layout.item_odd_job_child_order);
      sKeys.put("layout/item_odd_job_order_0", R.layout.item_odd_job_order);
      sKeys.put("layout/item_odd_job_order_invoice_0", R.layout.item_odd_job_order_invoice);
      sKeys.put("layout/item_open_city_0", R.layout.item_open_city);
      sKeys.put("layout/item_open_province_0", R.layout.item_open_province);
      sKeys.put("layout/item_order_add_photo_0", R.layout.item_order_add_photo);
      sKeys.put("layout/item_order_details_0", R.layout.item_order_details);
      sKeys.put("layout/item_order_details_picture_0", R.layout.item_order_details_picture);
      sKeys.put("layout/item_order_evaluate_0", R.layout.item_order_evaluate);
      sKeys.put("layout/item_order_evaluate_xing_0", R.layout.item_order_evaluate_xing);
      sKeys.put("layout/item_pay_method_0", R.layout.item_pay_method);
      sKeys.put("layout/item_recharge_type_0", R.layout.item_recharge_type);
      sKeys.put("layout/item_search_address_0", R.layout.item_search_address);
      sKeys.put("layout/item_set_0", R.layout.item_set);
      sKeys.put("layout/item_spec_price_fee_standard_0", R.layout.item_spec_price_fee_standard);
      sKeys.put("layout/item_station_add_photo_0", R.layout.item_station_add_photo);
      sKeys.put("layout/item_useable_coupon_0", R.layout.item_useable_coupon);
      sKeys.put("layout/item_wallet_details_0", R.layout.item_wallet_details);
      sKeys.put("layout/item_xing_0", R.layout.item_xing);
      sKeys.put("layout/layout_no_data_0", R.layout.layout_no_data);
      sKeys.put("layout/tab_fee_standards_0", R.layout.tab_fee_standards);
      sKeys.put("layout/tab_home_0", R.layout.tab_home);
      sKeys.put("layout/tab_my_order_0", R.layout.tab_my_order);
      sKeys.put("layout/title_common_0", R.layout.title_common);
      sKeys.put("layout/title_common_not_bg_0", R.layout.title_common_not_bg);
    }
  }
}
