/*
 * Collects the app's screen navigation into static methods, so a caller opens a screen with one
 * call instead of building an Intent itself. Most methods pass their arguments unchanged to the
 * target activity's static actionStart helper, which then sets the extras and starts the screen.
 * The house-list variants and showMessageCenter build their Intent here and put the extras by key.
 * Overloads that add an Activity or Fragment and a request code hand both on, while Context
 * overloads pass no request code. The class holds no fields, so calls can come in any order; only
 * showAuthenticateIdentity checks a condition before it navigates.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.AboutOurActivity;
import com.cyvilin.xiangyucustomer.activity.AboutToSubmitActivity;
import com.cyvilin.xiangyucustomer.activity.AttentionOurActivity;
import com.cyvilin.xiangyucustomer.activity.AuthenticateIdentityActivity;
import com.cyvilin.xiangyucustomer.activity.BackMoneyActivity;
import com.cyvilin.xiangyucustomer.activity.BindContractVerificationCodeActivity;
import com.cyvilin.xiangyucustomer.activity.BindPhoneActivity;
import com.cyvilin.xiangyucustomer.activity.BindingContractActivity;
import com.cyvilin.xiangyucustomer.activity.ChangeBindPhoneVerifyActivity;
import com.cyvilin.xiangyucustomer.activity.ChangeContractPhoneActivity;
import com.cyvilin.xiangyucustomer.activity.ChangePasswordActivity;
import com.cyvilin.xiangyucustomer.activity.ChangeUserNameActivity;
import com.cyvilin.xiangyucustomer.activity.CityListActivity;
import com.cyvilin.xiangyucustomer.activity.CleanListActivity;
import com.cyvilin.xiangyucustomer.activity.CleanOrderDetailActivity;
import com.cyvilin.xiangyucustomer.activity.ClearServcieAppraiseActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAPPActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAccountActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAccountSuccessActivity;
import com.cyvilin.xiangyucustomer.activity.CompanyAuthenticationActivity;
import com.cyvilin.xiangyucustomer.activity.CompanyNameActivity;
import com.cyvilin.xiangyucustomer.activity.ComplainDetailActivity;
import com.cyvilin.xiangyucustomer.activity.ConfirmPayActivity;
import com.cyvilin.xiangyucustomer.activity.ContactBrokerActivity;
import com.cyvilin.xiangyucustomer.activity.ContractBillActivity;
import com.cyvilin.xiangyucustomer.activity.ContractDetailActivity;
import com.cyvilin.xiangyucustomer.activity.ContractPaymentStatusActivity;
import com.cyvilin.xiangyucustomer.activity.ContractTermsActivity;
import com.cyvilin.xiangyucustomer.activity.CustomerServiceActivity;
import com.cyvilin.xiangyucustomer.activity.DownloadContractActivity;
import com.cyvilin.xiangyucustomer.activity.ElectronicContractActivity;
import com.cyvilin.xiangyucustomer.activity.FeedBackActivity;
import com.cyvilin.xiangyucustomer.activity.ForgetPasswordActivity;
import com.cyvilin.xiangyucustomer.activity.GestureCreateActivity;
import com.cyvilin.xiangyucustomer.activity.GestureUnLockActivity;
import com.cyvilin.xiangyucustomer.activity.GraphValidateCodeActivity;
import com.cyvilin.xiangyucustomer.activity.GuideActivity;
import com.cyvilin.xiangyucustomer.activity.HouseConfigActivity;
import com.cyvilin.xiangyucustomer.activity.HouseCorrectionActivity;
import com.cyvilin.xiangyucustomer.activity.HouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.HouseImageActivity;
import com.cyvilin.xiangyucustomer.activity.HouseListActivity;
import com.cyvilin.xiangyucustomer.activity.HouseOnMapActivity;
import com.cyvilin.xiangyucustomer.activity.HouseOnMapSearchActivity;
import com.cyvilin.xiangyucustomer.activity.HouseSurroundingsActivity;
import com.cyvilin.xiangyucustomer.activity.InputComplainActivity;
import com.cyvilin.xiangyucustomer.activity.InputOtherRepairsActivity;
import com.cyvilin.xiangyucustomer.activity.InputRepairInfoActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceConfirmInfoActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceDetailsActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceReceiveEmailActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceServiceActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceStateActivity;
import com.cyvilin.xiangyucustomer.activity.InvoiceTitleActivity;
import com.cyvilin.xiangyucustomer.activity.IssueAnInvoiceActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MaintainCostPayActivity;
import com.cyvilin.xiangyucustomer.activity.MessageCenterActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.MyAboutSeeActivity;
import com.cyvilin.xiangyucustomer.activity.MyAssetActivity;
import com.cyvilin.xiangyucustomer.activity.MyAttentionActivity;
import com.cyvilin.xiangyucustomer.activity.MyAuthenticationInfoActivity;
import com.cyvilin.xiangyucustomer.activity.MyComplainActivity;
import com.cyvilin.xiangyucustomer.activity.MyContractActivity;
import com.cyvilin.xiangyucustomer.activity.MyEarningsActivity;
import com.cyvilin.xiangyucustomer.activity.MyHousekeeperActivity;
import com.cyvilin.xiangyucustomer.activity.MyInfoActivity;
import com.cyvilin.xiangyucustomer.activity.MyOrderActivity;
import com.cyvilin.xiangyucustomer.activity.MyRedPacketActivity;
import com.cyvilin.xiangyucustomer.activity.MyRepairActivity;
import com.cyvilin.xiangyucustomer.activity.MyTenantActivity;
import com.cyvilin.xiangyucustomer.activity.NewMyRepairActivity;
import com.cyvilin.xiangyucustomer.activity.NewRepairAppraiseActivity;
import com.cyvilin.xiangyucustomer.activity.NewsRepairsDetailsActivity;
import com.cyvilin.xiangyucustomer.activity.NoTitleBarWebActivity;
import com.cyvilin.xiangyucustomer.activity.OldInputRepairInfoActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityContractBrokerActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseListActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseOnMapActivity;
import com.cyvilin.xiangyucustomer.activity.OwnerActivity;
import com.cyvilin.xiangyucustomer.activity.OwnerContractActivity;
import com.cyvilin.xiangyucustomer.activity.PersonalDataActivity;
import com.cyvilin.xiangyucustomer.activity.RecommendHouseActivity;
import com.cyvilin.xiangyucustomer.activity.RegisterActivity;
import com.cyvilin.xiangyucustomer.activity.RepairAppraiseActivity;
import com.cyvilin.xiangyucustomer.activity.RepairsDetailsActivity;
import com.cyvilin.xiangyucustomer.activity.ResetGesturePasswordActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.activity.SelectRepairsActivity;
import com.cyvilin.xiangyucustomer.activity.SetSmartLockPasswordActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmPayActivity;
import com.cyvilin.xiangyucustomer.activity.SignHandNameActivity;
import com.cyvilin.xiangyucustomer.activity.SignTermsActivity;
import com.cyvilin.xiangyucustomer.activity.SingInfoWrongActivity;
import com.cyvilin.xiangyucustomer.activity.SmartLockDetailActivity;
import com.cyvilin.xiangyucustomer.activity.SmartLockPwdAuthenticationActivity;
import com.cyvilin.xiangyucustomer.activity.UploadIDCardActivity;
import com.cyvilin.xiangyucustomer.activity.VerifyUnbindActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewPayActivity;
import com.cyvilin.xiangyucustomer.activity.XiangYuMomentActivity;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.BillModel;
import com.cyvilin.xiangyucustomer.model.BindContractModel;
import com.cyvilin.xiangyucustomer.model.ComplainInitModel;
import com.cyvilin.xiangyucustomer.model.HouseConfigModel;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.model.InvoiceDetailsModel;
import com.cyvilin.xiangyucustomer.model.IssueInvoiceModel;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.webview.CancelContractWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, and every method is static and returns void, so a caller cannot tell from a
 * return value whether a screen was opened.
 */
public class UIHelper {


    /**
     * Opens the main screen from any Context; the target helper alone decides the launch flags.
     */
    public static void showMain(Context context) {
        MainActivity.actionStart(context);
    }

    /**
     * The four login overloads differ only in what they pass on: an Activity or Fragment with a
     * request code, or a Context or Fragment without one. A literal null as the only argument does
     * not compile, because it matches both the Context and the Fragment overload.
     */
    public static void showLogin(Activity activity, int requestCode) {
        LoginActivity.actionStart(activity, requestCode);
    }

    public static void showLogin(Fragment fragment,int requestCode) {
        LoginActivity.actionStart(fragment, requestCode);
    }

    public static void showLogin(Context context) {
        LoginActivity.actionStart(context);
    }

    public static void showLogin(Fragment fragment) {
        LoginActivity.actionStart(fragment);
    }

    /**
     * Registration, forgotten-password and password-change screens each need only a Context and
     * receive no data from here.
     */
    public static void showRegister(Context context) {
        RegisterActivity.actionStart(context);
    }

    public static void showForgetPassword(Context context) {
        ForgetPasswordActivity.actionStart(context);
    }

    public static void showChangePassword(Context context) {
        ChangePasswordActivity.actionStart(context);
    }

    /**
     * Builds the Intent itself rather than calling a helper, so the keys "search" and
     * "house_list_show_banner" must match the keys HouseListActivity reads; a mistyped key
     * compiles and the value is simply never read. No FLAG_ACTIVITY_NEW_TASK is added, so callers
     * should pass an Activity, because Android rejects such a start from most non-Activity
     * contexts.
     */
    public static void showHouseList(Context context, String search, boolean showBanner) {
        Intent intent = new Intent(context, HouseListActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("house_list_show_banner", showBanner);
        context.startActivity(intent);
    }

    /**
     * Puts the banner flag as false explicitly instead of leaving it out, and sets no "search"
     * extra. The list then opens the same way whatever default the reading side uses for a missing
     * flag.
     */
    public static void showHouseList(Context context) {
        Intent intent = new Intent(context, HouseListActivity.class);
        intent.putExtra("house_list_show_banner", false);
        context.startActivity(intent);
    }

    /**
     * Java picks this overload over the (String, boolean) one by the static type of the third
     * argument. Example: showHouseList(ctx, r, h) yields the extras rentType=r, houseType=h and
     * house_list_show_banner=false, with no "search" key at all.
     */
    public static void showHouseList(Context context, String rentType, String houseType) {
        Intent intent = new Intent(context,HouseListActivity.class);
        intent.putExtra("rentType",rentType);
        intent.putExtra("houseType",houseType);
        intent.putExtra("house_list_show_banner", false);
        context.startActivity(intent);
    }
    /**
     * Puts rentType where the first overload puts search. A null rentType is still put, so the key
     * is present and holds null rather than being absent.
     */
    public static void showRentTypeHouseList(Context context,String rentType, boolean showBanner){
        Intent intent=new Intent(context,HouseListActivity.class);
        intent.putExtra("rentType",rentType);
        intent.putExtra("house_list_show_banner", showBanner);
        context.startActivity(intent);
    }

    /**
     * This is the only house-list entry that sets both "rentType" and "search", and it always
     * hides the banner.
     */
    public static void showBusinessHouseList(Context context,String rentType,String search){
        Intent intent=new Intent(context,HouseListActivity.class);
        intent.putExtra("rentType",rentType);
        intent.putExtra("search",search);
        intent.putExtra("house_list_show_banner", false);
        context.startActivity(intent);
    }

    /**
     * All four values after the Context are Strings and are forwarded in this order, so a swapped
     * houseType and rentType would still compile and would open the wrong listing.
     */
    public static void showHousingDetail(Context context, String houseId,String houseType,String rentType,String requireNumber) {
        HouseDetailActivity.actionStart(context, houseId,houseType,rentType,requireNumber);
    }

    public static void showAboutOur(Context context) {
        AboutOurActivity.actionStart(context);
    }

    public static void showMyInfo(Context context) {
        MyInfoActivity.actionStart(context);
    }

    /**
     * Request-code form of showMyInfo, for a caller that wants to handle the screen's result.
     */
    public static void showMyInfo(Activity activity, int requestCode) {
        MyInfoActivity.actionStart(activity, requestCode);
    }

    public static void showMyRedPacket(Context context) {
        MyRedPacketActivity.actionStart(context);
    }

    public static void showAttentionOur(Context context) {
        AttentionOurActivity.actionStart(context);
    }

    /**
     * The address is a literal here, while showOwnerWeb and showOnLineCustomerService take theirs
     * from WebUrlConstants, so this one must be edited in place if the page moves.
     */
    public static void showContactOur(Context context) {
        WebViewActivity.actionStart(context,"http://www.rental-app.example/resources/static/ContactUs/default.html");
    }

    public static void showCityList(Context context) {
        CityListActivity.actionStart(context);
    }

    /**
     * The three web-view overloads all pass the URL through untouched; they differ only in adding
     * share content or an Activity with a request code.
     */
    public static void showWebView(Context context, String url) {
        WebViewActivity.actionStart(context, url);
    }

    public static void showWebView(Context context, String url, ShareContentModel shareContent) {
        WebViewActivity.actionStart(context, url, shareContent);
    }

    public static void showWebView(Activity activity, String url,int requestCode) {
        WebViewActivity.actionStart(activity, url, requestCode);
    }

    /**
     * Hands the Baidu map SDK coordinate object on together with the house id; nothing here checks
     * either value.
     */
    public static void showHouseSurroundings(Context context, String houseId, LatLng latLng) {
        HouseSurroundingsActivity.actionStart(context, houseId, latLng);
    }

    public static void showMyContract(Context context) {
        MyContractActivity.actionStart(context);
    }

    public static void showMyAboutSee(Context context) {
        MyAboutSeeActivity.actionStart(context);
    }

    public static void showMyAuthenticationInfo(Context context) {
        MyAuthenticationInfoActivity.actionStart(context);
    }

    /**
     * Takes an Activity because both the toast and the launch use it. When the check fails, the
     * toast is the only feedback, since the method returns nothing.
     */
    public static void showAuthenticateIdentity(Activity activity) {
        // Returns early so the identity screen is never started while
        // CommonUtils.isOpenAuthenticate() is false.
        if (!CommonUtils.isOpenAuthenticate()) {
            ToastUtil.showToast(activity, R.string.no_open_city);
            return;
        }
        AuthenticateIdentityActivity.actionStart(activity);
    }

    /**
     * userType is forwarded as given; its accepted values are defined by BindingContractActivity,
     * not here.
     */
    public static void showBindingContract(Context context, String userType) {
        BindingContractActivity.actionStart(context, userType);
    }

    public static void showContractBill(Context context, String orderId) {
        ContractBillActivity.actionStart(context, orderId);
    }

    public static void showContractDetail(Context context, String contractId) {
        ContractDetailActivity.actionStart(context, contractId);
    }

    /**
     * Passes the whole house detail model rather than an id, so the submit screen works from the
     * data the caller already loaded.
     */
    public static void showAboutToSubmit(Activity activity, ResponseHouseDetailModel houseDetailModel, int requestCode) {
        AboutToSubmitActivity.actionStart(activity, houseDetailModel, requestCode);
    }

    /**
     * The two confirm-pay overloads carry the same bill model and request code, and differ only in
     * whether an Activity or a Fragment starts the screen.
     */
    public static void showConfirmPay(Activity activity, BillModel billModel, int requestCode) {
        ConfirmPayActivity.actionStart(activity, billModel, requestCode);
    }

    public static void showConfirmPay(Fragment fragment, BillModel billModel, int requestCode) {
        ConfirmPayActivity.actionStart(fragment, billModel, requestCode);
    }

    public static void showBindPhone(Context context) {
        BindPhoneActivity.actionStart(context);
    }

    public static void showChangeUserName(Activity activity, int requestCode) {
        ChangeUserNameActivity.actionStart(activity, requestCode);
    }

    /**
     * The current phone string is forwarded unchanged for the verification screen to use.
     */
    public static void showChangeBindPhoneVerify(Context context, String phone) {
        ChangeBindPhoneVerifyActivity.actionStart(context, phone);
    }

    public static void showVerifyUnbind(Activity activity, int requestCode) {
        VerifyUnbindActivity.actionStart(activity, requestCode);
    }

    /**
     * Three String parameters follow the Context in the order location id, housekeeper name, call
     * phone; the compiler cannot catch a swap.
     */
    public static void showMyHousekeeper(Context context, String houseLocationId, String housekeeperName, String housekeeperCallPhone) {
        MyHousekeeperActivity.actionStart(context, houseLocationId, housekeeperName, housekeeperCallPhone);
    }

    public static void showFeedBack(Context context) {
        FeedBackActivity.actionStart(context);
    }

    /**
     * Two search overloads exist: one with an Activity and request code, one without any request
     * code.
     */
    public static void showSearch(Activity activity, int requestCode) {
        SearchActivity.actionStart(activity, requestCode);
    }

    public static void showSearch(Context context) {
        SearchActivity.actionStart(context);
    }

    public static void showMore(Context context) {
        MoreActivity.actionStart(context);
    }

    public static void showGuide(Context context) {
        GuideActivity.actionStart(context);
    }

    public static void showContractTerms(Activity activity, String contractId, @NonNull String[] temComNoPreset) {
        ContractTermsActivity.actionStart(activity, contractId, temComNoPreset);
    }

    public static void showSignConfirmPay(Activity activity, String contractId) {
        SignConfirmPayActivity.actionStart(activity, contractId);
    }

    public static void showElectronicContract(Context context, String contractId, String contractNumber) {
        ElectronicContractActivity.actionStart(context, contractId, contractNumber);
    }

    /**
     * Takes the base configuration list and the expanded list as separate arguments, in that
     * order.
     */
    public static void showHouseConfig(Context context, List<HouseConfigModel> houseConfigModelList, List<HouseConfigModel> houseExpandConfigModels) {
        HouseConfigActivity.actionStart(context, houseConfigModelList, houseExpandConfigModels);
    }

    public static void showHouseOnMapActivity(Context context) {
        HouseOnMapActivity.actionStart(context);
    }

    /**
     * Started with a request code from an Activity, unlike showHouseOnMapActivity, which takes
     * only a Context.
     */
    public static void showHouseOnMapSearch(Activity activity, int requestCode) {
        HouseOnMapSearchActivity.actionStart(activity, requestCode);
    }

    /**
     * MyRepairActivity and NewMyRepairActivity are separate screens with their own entry points;
     * choose the one the calling flow expects.
     */
    public static void showMyRepairs(Context context) {
        MyRepairActivity.actionStart(context);
    }

    public static void showNewMyRepairs(Context context) {
        NewMyRepairActivity.actionStart(context);
    }

    /**
     * The Context overload passes no request code, while the Fragment overload lets that fragment
     * start the details screen with one.
     */
    public static void showRepairsDetails(Context context, String repairsId) {
        RepairsDetailsActivity.actionStart(context, repairsId);
    }

    public static void showRepairsDetails(Fragment fragment, String repairsId, int requestCode) {
        RepairsDetailsActivity.actionStart(fragment, repairsId, requestCode);
    }

    /**
     * NewsRepairsDetailsActivity has its own pair of Activity and Fragment entries; both need a
     * request code.
     */
    public static void showNewRepairsDetails(Activity activity, String repairsId, int requestCode) {
        NewsRepairsDetailsActivity.actionStart(activity, repairsId, requestCode);
    }

    public static void showNewRepairsDetails(Fragment fragment, String repairsId, int requestCode) {
        NewsRepairsDetailsActivity.actionStart(fragment, repairsId, requestCode);
    }

    public static void showSelectRepairs(Context context) {
        SelectRepairsActivity.actionStart(context);
    }

    /**
     * The appraisal screens take the repair id plus a request code and must be started from an
     * Activity.
     */
    public static void showAppraise(Activity activity, String repairsId, int requestCode) {
        RepairAppraiseActivity.actionStart(activity, repairsId, requestCode);
    }

    public static void showNewAppraise(Activity activity, String repairsId, int requestCode) {
        NewRepairAppraiseActivity.actionStart(activity, repairsId, requestCode);
    }

    /**
     * The three repair-entry screens take the same pair, house location id then repairs type, so a
     * caller can switch screens without changing its arguments.
     */
    public static void showInputRepairInfo(Context context, String houseLocationId, String repairsType) {
        InputRepairInfoActivity.actionStart(context, houseLocationId, repairsType);
    }

    public static void showOldInputRepairInfo(Context context, String houseLocationId, String repairsType) {
        OldInputRepairInfoActivity.actionStart(context, houseLocationId, repairsType);
    }

    public static void showInputOtherRepairs(Context context, String houseLocationId, String repairsType) {
        InputOtherRepairsActivity.actionStart(context, houseLocationId, repairsType);
    }

    public static void showGestureCreate(Context context) {
        GestureCreateActivity.actionStart(context);
    }

    public static void showGestureUnLock(Context context) {
        GestureUnLockActivity.actionStart(context);
    }

    public static void showSmartLockDetail(Context context){
        SmartLockDetailActivity.actionStart(context);
    }

    /**
     * Unlike showGestureCreate and showGestureUnLock, the reset screen needs an Activity and a
     * request code.
     */
    public static void showResetGesturePassword(Activity activity, int requestCode) {
        ResetGesturePasswordActivity.actionStart(activity, requestCode);
    }

    /**
     * The lock type and sign strings are forwarded in that order without checks.
     */
    public static void showSetSmartLockPassword(Context context, String smartLockType, String sign) {
        SetSmartLockPasswordActivity.actionStart(context, smartLockType, sign);
    }

    public static void showSmartLockPwdAuthentication(Context context) {
        SmartLockPwdAuthenticationActivity.actionStart(context);
    }

    /**
     * Of the three signing entries, only showSignTerms accepts any Context; showSignHandName and
     * showSignConfirm need an Activity.
     */
    public static void showSignTerms(Context context, String contractId) {
        SignTermsActivity.actionStart(context, contractId);
    }

    public static void showSignHandName(Activity activity, String contractId) {
        SignHandNameActivity.actionStart(activity, contractId);
    }

    public static void showSignConfirm(Activity activity, String contractId) {
        SignConfirmActivity.actionStart(activity, contractId);
    }

    /**
     * position is forwarded as given, and nothing here compares it with the list size. The list
     * must be an ArrayList, not just any List.
     */
    public static void showHouseImage(Context context, ArrayList<String> picture, int position) {
        HouseImageActivity.actionStart(context, picture, position);
    }

    public static void showCloseAPP(Context context) {
        CloseAPPActivity.actionStart(context);
    }

    /**
     * rentalId is passed on unchanged; null is not filtered here.
     */
    public static void showMyEarnings(Context context, String rentalId){
        MyEarningsActivity.actionStart(context, rentalId);
    }

    public static void showContractPaymentStatus(Context context,String contractId){
        ContractPaymentStatusActivity.actionStart(context, contractId);
    }

    public static void showOwner(Context context){
        OwnerActivity.actionStart(context);
    }

    /**
     * Reads the owner URL once and uses it both as the page to load and as the link inside the
     * share model, so what is shared always matches the page shown. The share model is built from
     * two text strings, that same url and an image address, in the order given at the call.
     */
    public static void showOwnerWeb(Context context){
        String url = WebUrlConstants.getOwner();
        UIHelper.showWebView(context, url, CommonUtils.getShareModel("业主委托"," 17年，累计200万业主信赖的选择。 房屋出租，交给乐居托管吧！",url,"http://www.rental-app.example/images/footer/App-download.png" ));
    }

    public static void showMyAsset(Context context){
        MyAssetActivity.actionStart(context);
    }

    public static void showMyTenant(Context context,String houseLocationId){
        MyTenantActivity.actionStart(context,houseLocationId);
    }

    public static void showOwnerContract(Context context) {
        OwnerContractActivity.actionStart(context);
    }

    /**
     * The banner list is forwarded as an ArrayList; this method neither copies nor filters it.
     */
    public static void showXiangYuMoment(Context context, ArrayList<BannerModel> bannerModels) {
        XiangYuMomentActivity.actionStart(context, bannerModels);
    }

    /**
     * The two-argument form passes a search keyword; the three-argument form a rent type and an
     * extra whose meaning depends on it.
     */
    public static void showOtherCityHouseList(Context context,String search) {
        OtherCityHouseListActivity.actionStart(context, search);
    }

    public static void showOtherCityHouseList(Context context,String rentType, String other) {
        OtherCityHouseListActivity.actionStart(context, rentType,other);
    }

    /**
     * Other-city detail needs only the house id, while showHousingDetail needs four strings.
     */
    public static void showOtherCityHouseDetail(Context context, String houseId) {
        OtherCityHouseDetailActivity.actionStart(context, houseId);
    }

    /**
     * The broker screen for another city is chosen by city code alone.
     */
    public static void showOtherCityContractBroker(Context context,String cityCode){
        OtherCityContractBrokerActivity.actionStart(context,cityCode);
    }
    /**
     * Opens ContactBrokerActivity with the broker list taken from a house detail response.
     */
    public static void showContractBroker(Context context,List<ResponseHouseDetailModel.BrokerModel> brokerModels){
        ContactBrokerActivity.actionStart(context,brokerModels);
    }

    public static void showOtherCityHouseOnMap(Context context) {
        OtherCityHouseOnMapActivity.actionStart(context);
    }

    public static void showDownloadContract(Context context,String contractId) {
        DownloadContractActivity.actionStart(context,contractId);
    }

    /**
     * The id is passed on as given to SingInfoWrongActivity.
     */
    public static void showSingInfoWrong(Context context,String id) {
        SingInfoWrongActivity.actionStart(context,id);
    }

    /**
     * Forwards the id and the tenant name in that order.
     */
    public static void showUploadIDCard(Context context,String id,String tenantName) {

        UploadIDCardActivity.actionStart(context,id,tenantName);
    }

    /**
     * The caller cannot choose the third argument; it is always 77, so any code that must
     * recognise this launch needs that same value.
     */
    public static void showMaintainCostPay(Activity activity, String repairsId) {
        MaintainCostPayActivity.actionStart(activity, repairsId, 77);
    }

    public static void showBackMoney(Context context,String orderId) {
        BackMoneyActivity.actionStart(context,orderId);
    }

    public static void showPersonalData(Context context) {
        PersonalDataActivity.actionStart(context);
    }

    /**
     * Forwards the bind model, the parameter map and the phone string in the order received.
     */
    public static void showBindContractVerificationCode(Context context, BindContractModel bindContractModel, Map<String, String> params, String removeSymbolBindContractPhone) {
        BindContractVerificationCodeActivity.actionStart(context, bindContractModel, params, removeSymbolBindContractPhone);
    }

    public static void showMyAttention(Context context) {
        MyAttentionActivity.actionStart(context);
    }

    /**
     * The contract id is the only data passed; CancelContractWebActivity lives in the webview
     * package, not the activity package.
     */
    public static void showCancelContractWeb(Context context,String contractId) {
        CancelContractWebActivity.actionStart(context,contractId);
    }
    /**
     * A literal null as the second argument does not compile, because it matches both this List
     * overload and the String overload below; cast it to pick one.
     */
    public static void showRecommendHouse(Context context,List<HouseInfoModel> houseList,String title){
        RecommendHouseActivity.actionStart(context, houseList, title);
    }
    public static void showRecommendHouse(Context context,String parameterData,String title){
        RecommendHouseActivity.actionStart(context, parameterData, title);
    }
    /**
     * Reuses RecommendHouseActivity but passes neither a house list nor a parameter string, only
     * the title.
     */
    public static void showHotHouse(Context context,String title){
        RecommendHouseActivity.actionStart(context, title);
    }
    public static void showMyOrder(Context context){
        MyOrderActivity.actionStart(context);
    }
    /**
     * Passes the full detail model so the correction screen starts from the data the caller
     * already has.
     */
    public static void showHouseCorrection(Context context,ResponseHouseDetailModel houseDetailModel){
        HouseCorrectionActivity.actionStart(context, houseDetailModel);
    }

    public static void showCleanList(Context context){
        CleanListActivity.actionStart(context);
    }
    public static void showCleanOrderDetail(Context context,String orderId){
        CleanOrderDetailActivity.actionStart(context, orderId);
    }
    /**
     * The appraisal for a cleaning order is started from an Activity with the caller's request
     * code.
     */
    public static void showClearServiceAppraise(Activity activity, String orderId, int requestCode) {
        ClearServcieAppraiseActivity.actionStart(activity, orderId, requestCode);
    }
    /**
     * Call this only while the fragment is attached, because getContext() is null otherwise and
     * the Intent needs a Context. The request code is fixed at 1, so the fragment's
     * onActivityResult must check for 1; typeCode travels under the key "type_code".
     */
    public static void showMessageCenter(Fragment fragment,String typeCode){
        Intent intent=new Intent(fragment.getContext(),MessageCenterActivity.class);
        intent.putExtra("type_code",typeCode);
        fragment.startActivityForResult(intent,1);
    }

    public static void showChangeContractPhone(Context context, String contractId) {
        ChangeContractPhoneActivity.actionStart(context, contractId);
    }

    /**
     * This is the only method here that pairs a requestCode parameter with a plain Context rather
     * than an Activity or Fragment.
     */
    public static void showCompanyAuthentication(Context context,int requestCode){
        CompanyAuthenticationActivity.actionStart(context,requestCode);
    }

    /**
     * The fragment is passed with the fixed value 71; callers supply nothing else.
     */
    public static void showCompany(Fragment fragment){
        CompanyNameActivity.actionStart(fragment,71);
    }

    /**
     * Needs an Activity and passes the phone together with the fixed value 73.
     */
    public static void showGraphValidateCode(Activity activity, String phone){
        GraphValidateCodeActivity.actionStart(activity, phone, 73);
    }

    public static void showInputComplain(Context context, ComplainInitModel complainInitModel){
        InputComplainActivity.actionStart(context, complainInitModel);
    }

    public static void showMyComplain(Context context){
        MyComplainActivity.actionStart(context);
    }

    public static void showMyComplainDetail(Context context,String complainId){
        ComplainDetailActivity.actionStart(context, complainId);
    }
    /**
     * Takes its address from WebUrlConstants.getCustomerService() and opens it in the same
     * title-less web activity that showNoTitleBarWeb uses.
     */
    public static void showOnLineCustomerService(Context context){
        NoTitleBarWebActivity.actionStart(context, WebUrlConstants.getCustomerService());
    }
    public static void showNoTitleBarWeb(Context context,String url){
        NoTitleBarWebActivity.actionStart(context, url);
    }

    /**
     * Payment pages open in their own web activity, which must be started from an Activity.
     */
    public static void showWebViewPay(Activity activity, String url){
        WebViewPayActivity.actionStart(activity, url);
    }
    /**
     * The amount is carried as a String; this method does no parsing or formatting.
     */
    public static void showIssueAnInvoice(Context context,String amount, String corporate ,InvoiceDetailsModel invoiceDetails){
        IssueAnInvoiceActivity.actionStart(context, amount,corporate, invoiceDetails);
    }

    public static void showInvoiceTitle(Activity activity, ArrayList<String> corporateList){
        InvoiceTitleActivity.actionStart(activity, corporateList);
    }
    /**
     * After the model come nine String parameters forwarded in this exact order; the compiler
     * cannot catch a swapped pair such as bankName and depositBank, so callers must match the
     * sequence.
     */
    public static void showInvoiceConfirmInfo(Context context, IssueInvoiceModel  issueInvoiceModel,
                                              String invoiceTitle, String isCorporate, String companyAddress,
                                              String companyTel, String bankName, String depositBank, String email, String remark){
        InvoiceConfirmInfoActivity.actionStart(context, issueInvoiceModel,invoiceTitle,isCorporate,companyAddress,companyTel,bankName,depositBank,email,remark);
    }

    public static void showInvoiceDetails(Context context,String invoiceDetailsId){
        InvoiceDetailsActivity.actionStart(context,invoiceDetailsId);
    }
    public static void showInvoiceService(Context context){
        InvoiceServiceActivity.actionStart(context);
    }

    /**
     * startIndex is the only numeric value here and is forwarded without any range check.
     */
    public static void showInvoiceState(Context context,String  invoiceId,String email,int startIndex){
        InvoiceStateActivity.actionStart(context,invoiceId,email,startIndex);
    }

    /**
     * Forwards the invoice id and the current email string to the receiving-email screen.
     */
    public static void showReceiveEmail(Context context,String invoiceId,String email){
        InvoiceReceiveEmailActivity.actionStart(context, invoiceId,email);
    }

    public static void showCustomerService(Context context,String title){
        CustomerServiceActivity.actionStart(context, title);
    }

    /**
     * Unlike the other helpers, the call goes through the target's Companion field and a method
     * named after this one rather than through actionStart.
     */
    public static void showCloseAccount(Context context) {
        CloseAccountActivity.Companion.showCloseAccount(context);
    }

    public static void showCloseAccountSuccess(Context context) {
        CloseAccountSuccessActivity.Companion.showCloseAccountSuccess(context);
    }

}
