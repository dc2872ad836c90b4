/*
 * Base payment activity: initData requests the tenant dictionary, whose pay-type entry is read as
 * a row of "1"/"0" flags that tell the subclass which payment methods to show. getOrder posts the
 * subclass's order JSON to the endpoint chosen by mPayType. The reply goes either to the Alipay
 * SDK on a pool thread or to an H5 payment page. Alipay results come back through mHandler, and
 * results returned with request code 75 and result code 76 arrive in onActivityResult. Both
 * success paths open a dialog whose dismissal calls paySuccess.
 */
package com.cyvilin.xiangyucustomer.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.model.PayResultModel;
import com.cyvilin.xiangyucustomer.model.ResponseDictionaryModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ThreadPoolUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * desc: 支付
 */
public abstract class BasePayActivity extends BaseActivity {

    //支付方式
    protected String mPayType;

    /**
     * Created in initView; alipay posts its result to it, so initView must run before any Alipay
     * payment.
     */
    protected Handler mHandler;

    @Override
    public void initView() {
        mHandler = new MyHandler(this);
    }

    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BasePayActivity> mActivity;

        MyHandler(BasePayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BasePayActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            //支付宝支付结果
            if (100 == msg.what) {
                // alipay sends what 100 with a PayResultModel as obj, so the cast matches that
                // sender.
                PayResultModel payResultModel = (PayResultModel) msg.obj;
                LogUtil.d(null, "payResultModel=" + payResultModel.toString());
                activity.handlePayResult(payResultModel);
            }
        }
    }

    /**
     * desc:支付宝支付结果
     */
    private void handlePayResult(PayResultModel payResultModel) {
        String resultStatus = payResultModel.getResultStatus();
        //支付成功
        if ("9000".equals(resultStatus)) {
            //支付成功
            showSuccess();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            String memo = payResultModel.getMemo();
            // Any non-"9000" status with an empty memo ends here with no message shown.
            if (StringUtils.isEmpty(memo)) {
                return;
            }
            ToastUtil.showToast(mContext, memo);
        }
    }

    /**
     * Payment completion waits until the success dialog is dismissed, so subclasses get paySuccess
     * only after that.
     */
    protected void showSuccess() {
        DialogHelper.showPaySuccess(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //支付成功
                paySuccess();
            }
        });
    }

    protected abstract void paySuccess();

    @Override
    public void initData() {
        super.initData();
        getDictionary();

    }

    /**
     * Requests dictionary group "10026"; the reply comes back through onSuccess under
     * GET_DICTIONARY_ID and decides which payment methods are shown.
     */
    private void getDictionary() {
        String pargetDic = "10026";
        requestServerPostJson(false, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAppConfigAction/getTenantDictData"),
                URLConstant.GET_DICTIONARY_ID, HttpParams.getDictionaryParam(pargetDic)
        );
    }

    /**
     * Posts jsonParam to the order endpoint for mPayType, each with its own request code so
     * onSuccess can route the reply. An unknown type sends nothing. mPayType must be set first,
     * because a switch on a null String throws NullPointerException.
     */
    protected void getOrder(String jsonParam) {

        switch (mPayType) {
            // Only this type's reply goes to the native Alipay SDK; the other four cases get a
            // page for the H5 flow.
            case "1000200250002":
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/payController/pay"),
                        URLConstant.GET_ORDER_ID, jsonParam
                );
                break;
            case "1000200250013":
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/payController/wap/unionpay"),
                        URLConstant.GET_UNION_PAY_ORDER_ID, jsonParam
                );
                break;
            case "1000200250014":
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/payController/wap/ccbpay"),
                        URLConstant.CCB_PAY_ORDER_ID, jsonParam
                );
                break;
            case "1000200250016":
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/payController/wap/unionpay_ali"),
                        URLConstant.UNION_ALIPAY_ID, jsonParam
                );
                break;
            case "1000200250015":
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/payController/wap/allinpay"),
                        URLConstant.ALL_IN_PAY_ID, jsonParam
                );
                break;
            default:
                break;
        }


    }


    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.GET_DICTIONARY_ID: {//获取开关
                handleCertificateType(result);
            }
            break;
            case URLConstant.GET_ORDER_ID: {//支付
                alipay(result);
            }
            break;
            case URLConstant.GET_UNION_PAY_ORDER_ID: {//银联h5支付
                doWapPay(result);
            }
            break;
            case URLConstant.CCB_PAY_ORDER_ID: {//建行h5支付
                doWapPay(result);
            }
            break;
            case URLConstant.UNION_ALIPAY_ID: {//银联支付宝h5支付
                doWapPay(result);
            }
            break;
            case URLConstant.ALL_IN_PAY_ID: {//通联h5支付
                doWapPay(result);
            }
            break;
            default:
                break;
        }
    }

    /**
     * desc:h5支付
     */
    private void doWapPay(String result) {
        // An empty server reply means no prepaid order was created, so the user is told and no
        // page opens.
        if (StringUtils.isEmpty(result)) {
            ToastUtil.showToast(mContext, "获取预支付订单失败");
            return;
        }

        UIHelper.showWebViewPay(this, result);
    }

    /**
     * desc:获取支付方式
     */
    private void handleCertificateType(String result) {
        // Each character of the pay-type entry's dictTypeName is one flag, read by position: "1"
        // enables that method, and any other character or a missing position disables it. For
        // example, "10110" gives aliPay true, unionPay false, longUnionPay true, ccbPay true and
        // aliBankWapPay false.
        List<ResponseDictionaryModel> responseDictionaryModels = GsonUtils.toList(result, new TypeToken<List<ResponseDictionaryModel>>() {
        }.getType());

        boolean aliPay = false;
        boolean unionPay = false;
        boolean longUnionPay = false;
        boolean ccbPay = false;
        boolean aliBankWapPay = false;
        ResponseDictionaryModel payTypeDictionaryModel = null;
        if (responseDictionaryModels != null && !responseDictionaryModels.isEmpty()) {
            payTypeDictionaryModel = getPayTypeDictionary(responseDictionaryModels);

            if (payTypeDictionaryModel != null) {
                // A name shorter than two characters leaves even the first two flags false,
                // because both are read only when the length exceeds 1.
                int dictTypeValue = payTypeDictionaryModel.dictTypeName.length();
                String dictTypeName = payTypeDictionaryModel.dictTypeName;
                if (dictTypeValue > 1) {
                    aliPay = StringUtils.isEquals("1", dictTypeName.substring(0, 1));
                    unionPay = StringUtils.isEquals("1", dictTypeName.substring(1, 2));
                }
                if (dictTypeValue > 2) {
                    longUnionPay = StringUtils.isEquals("1", dictTypeName.substring(2, 3));
                }
                if (dictTypeValue > 3) {
                    ccbPay = StringUtils.isEquals("1", dictTypeName.substring(3, 4));
                }
                if (dictTypeValue > 4) {
                    aliBankWapPay = StringUtils.isEquals("1", dictTypeName.substring(4, 5));
                }
            }
        }
        // showPayType is called even when the dictionary is empty or has no pay-type entry; in
        // that case all five flags are false.
        showPayType(aliPay, unionPay, longUnionPay, ccbPay, aliBankWapPay);
        // unionPay can be true only when the list was non-empty, so getUnionDes never receives a
        // null list here.
        if (unionPay) {//如果是开启状态，那获取下描述信息
            ResponseDictionaryModel unionDesDic = getUnionDes(responseDictionaryModels);
            String unionDes = null;
            if (unionDesDic != null) {
                unionDes = unionDesDic.dictTypeName;
            }
            // unionDes stays null when no "100260008" entry exists, and the subclass receives that
            // null.
            showUnionDes(unionDes);
        }
    }

    /**
     * Both lookups scan the list in order and return the first entry with the given id, so a later
     * duplicate id is ignored; null means no match.
     */
    private ResponseDictionaryModel getUnionDes(List<ResponseDictionaryModel> list) {
        for (ResponseDictionaryModel responseDictionaryModel : list) {
            String id = responseDictionaryModel.id;
            if (StringUtils.isEquals("100260008", id)) {
                return responseDictionaryModel;
            }
        }
        return null;
    }

    private ResponseDictionaryModel getPayTypeDictionary(List<ResponseDictionaryModel> list) {
        for (ResponseDictionaryModel responseDictionaryModel : list) {
            String id = responseDictionaryModel.id;
            if (StringUtils.isEquals("100260004", id)) {
                return responseDictionaryModel;
            }
        }
        return null;
    }

    //控制支付宝，银联展示
    protected abstract void showPayType(boolean aliPay, boolean unionPay, boolean longUnionPay, boolean ccb, boolean alibankwap);

    protected abstract void showUnionDes(String unionDes);

    /**
     * 支付宝support
     */
    protected void alipay(final String signInfo) {
        // An empty sign string means no order was issued, so the SDK is not started.
        if (StringUtils.isEmpty(signInfo)) {
            ToastUtil.showToast(mContext, "获取预支付订单失败");
            return;
        }
        // payV2 blocks until the Alipay flow finishes, so it runs on a pool thread, and the result
        // is handed back through mHandler.
        ThreadPoolUtil.runOnThread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask((Activity) mContext);
                Map<String, String> stringObjectMap = payTask.payV2(signInfo, true);
                LogUtil.d(null, "alipay: " + stringObjectMap.toString());
                // 支付宝回调更新页面内容
                Message message = new Message();
                message.what = 100;
                message.obj = new PayResultModel(stringObjectMap);
                mHandler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so a late Alipay result is not delivered after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /*****银联支付结果回调*************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 75 with result code 76 is handled here, without calling super; any
        // other pair is passed to the superclass.
        if (76 == resultCode
                && 75 == requestCode) {
            if (data == null) {
                return;
            }
            /*
             * 支付控件返回字符串:success、fail、cancel
             *      分别代表支付成功，支付失败，支付取消
             */
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String str = bundle.getString("pay_result");

            // The result string is compared case-insensitively; a missing or unrecognised value
            // falls through with no message.
            if ("success".equalsIgnoreCase(str)) {
                showSuccess();
                return;
            }
            if ("fail".equalsIgnoreCase(str)) {
                ToastUtil.showToast(mContext, R.string.pay_fail);
                return;
            }
            if ("cancel".equalsIgnoreCase(str)) {
                ToastUtil.showToast(mContext, R.string.user_cancel_pay);
                return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
