/*
 * Turns raw ID card and bank card OCR output into view data by sending it to a server for parsing.
 * The constructor picks the endpoint from the type and hands it to KGHttpRequestUtils.initClient.
 * getCardViewData and getBankCardViewData then post the card's raw result with the app credentials
 * and parse the JSON reply with fastjson. They map it through getIDCardViewData or
 * getBankCardViewData(KGBankCardResult). Results reach the caller only through ICardResultCallback
 * or IBankCardResultCallback.
 */
package com.almetix.kgocr.result;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.almetix.kgocr.bankcard.KGBankCardResult;
import com.almetix.kgocr.idcard.KGIdCardInfo;
import com.almetix.kgocr.idcard.KGIdCardRegionInfo;
import com.almetix.kgocr.idcard.KGIdCardResult;
import com.almetix.kgocr.idcard.KGRegion;
import com.almetix.kgocr.util.KGHttpRequestUtils;
import com.almetix.kgocr.util.KGNetworkCallback;
import com.linkface.ocr.bankcard.BankCard;
import com.linkface.ocr.idcard.IDCard;

public class KGCardResultPresenter {
    private static final String TAG = "KGCardResultPresenter";
    public static final int PARSE_IDCARD = 1;
    public static final int PARSE_BANKCARD = 2;
    private String idCard_url = "/ocr/parse_idcard_ocr_result";
    private String bankCard_url = "/ocr/parse_bankcard_ocr_result";
    private String APP_ID = "YOUR_APP_ID";
    private String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * The type chooses the path appended to serverUrl: PARSE_IDCARD adds the ID card path,
     * PARSE_BANKCARD the bank card path, and any other value leaves the URL empty. The two
     * credentials replace the placeholder defaults and are sent with both kinds of later post.
     */
    public KGCardResultPresenter(String app_id, String app_secret, String serverUrl, int type) {

        Log.i(TAG, "KGCardResultPresenter***online");

        APP_ID = app_id;
        APP_SECRET = app_secret;
        String url = "";
        switch (type) {
            case PARSE_IDCARD:
                url = serverUrl + idCard_url;
                break;
            case PARSE_BANKCARD:
                url = serverUrl + bankCard_url;
                break;
        }
        KGHttpRequestUtils.initClient(url);
    }

    /**
     * resultInfo is cast to IDCard, so a non-null object of another type throws ClassCastException
     * before any request; null reports fail without a request.
     */
    public void getCardViewData(Object resultInfo, final ICardResultCallback cardResultCallback) {
        Log.i(TAG, "dealIDCardRecognizeResult" + "decodeCardResult");
        IDCard idCard = (IDCard) resultInfo;
        if (idCard != null) {
            KGHttpRequestUtils.postDecodeCard(APP_ID, APP_SECRET, idCard.getCardResult(), new KGNetworkCallback() {
                @Override
                public void failed(int code, String error) {
                    super.failed(code, error);
                    Log.i(TAG, "dealIDCardRecognizeResult" + "error" + error);
                    // An empty or null server error is replaced, so fail on this path always gets
                    // a message.
                    if (TextUtils.isEmpty(error)) {
                        error = "解析失败";
                    }
                    if (cardResultCallback != null) {
                        cardResultCallback.fail(error);
                    }
                }

                @Override
                public void completed(String response) {
                    Log.i(TAG, "dealIDCardRecognizeResult" + "response" + response);
                    // An empty body is a failure; a non-empty one is parsed and mapped, and a null
                    // parse result still yields an empty IDCardViewData rather than a failure.
                    if (!TextUtils.isEmpty(response)) {
                        KGIdCardResult kgIdCardResult = JSON.parseObject(response, KGIdCardResult.class);
                        final IDCardViewData data = getIDCardViewData(kgIdCardResult);

                        if (cardResultCallback != null) {
                            cardResultCallback.callback(data);
                        }
                    } else {
                        if (cardResultCallback != null) {
                            cardResultCallback.fail("解析失败");
                        }
                    }
                }
            });
        } else {
            if (cardResultCallback != null) {
                cardResultCallback.fail("IDCard为空");
            }
        }
    }


    /**
     * Same flow as getCardViewData but for a BankCard, except that a server error reaches fail
     * unchanged, even when empty, and a null card reports the same message as a null ID card.
     */
    public void getBankCardViewData(Object bankCard, final IBankCardResultCallback cardResultCallback) {
        Log.i(TAG, "dealIDCardRecognizeResult" + "decodeCardResult");
        BankCard card = (BankCard) bankCard;
        if (card != null) {
            KGHttpRequestUtils.postDecodeCard(APP_ID, APP_SECRET, card.getCardResult(), new KGNetworkCallback() {
                @Override
                public void failed(int code, String error) {
                    super.failed(code, error);

                    Log.d(TAG, "decodeCardResult" + "failed" + "error" + error);
                    if (cardResultCallback != null) {
                        cardResultCallback.fail(error);
                    }
                }

                @Override
                public void completed(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        Log.v("zxg", "response:" + response);
                        KGBankCardResult kgBankCardResult = JSON.parseObject(response, KGBankCardResult.class);
                        BankCardViewData bankCardViewData = getBankCardViewData(kgBankCardResult);
                        if (cardResultCallback != null) {
                            cardResultCallback.callback(bankCardViewData);
                        }
                    } else {
                        if (cardResultCallback != null) {
                            cardResultCallback.fail("解析数据失败");
                        }
                    }

                }
            });
        } else {
            if (cardResultCallback != null) {
                cardResultCallback.fail("IDCard为空");
            }
        }
    }

    /**
     * Copies five server fields into a fresh BankCardViewData; getNumItem() must return non-null
     * or this throws NullPointerException. A null result yields an instance with only scanId and
     * xoff set, and the digit position arrays are never filled here.
     */
    public BankCardViewData getBankCardViewData(KGBankCardResult cardResult) {
        BankCardViewData data = new BankCardViewData();
        if (cardResult != null) {
            // 设置卡号
            data.setNumber(cardResult.getNumItem().getDigitContent());
            // 发卡银行名称
            data.setBankName(cardResult.getBankName());
            // 发卡银行编号
            data.setBankID(cardResult.getBankId());
            // 卡片附加信息
            data.setCardName(cardResult.getCardName());
            // 银行卡类型
            data.setCardType(cardResult.getCardType());
        }
        return data;
    }

    /**
     * Fills every text field through getRegionInfoText, so a missing region becomes an empty
     * string. Validity and side are read from the top level and set even when info is null; a null
     * cardList returns a default instance.
     */
    final IDCardViewData getIDCardViewData(KGIdCardResult cardList) {
        IDCardViewData data = new IDCardViewData();
        if (cardList != null) {
            KGIdCardInfo info = cardList.getInfo();
            if (info != null) {
                KGIdCardRegionInfo nameRegionInfo = info.getName();
                KGIdCardRegionInfo idRegionInfo = info.getIdNum();
                data.setStrName(getRegionInfoText(nameRegionInfo));
                data.setStrSex(getRegionInfoText(info.getSex()));
                data.setStrNation(getRegionInfoText(info.getNation()));
                data.setStrYear(getRegionInfoText(info.getYear()));
                data.setStrMonth(getRegionInfoText(info.getMonth()));
                data.setStrDay(getRegionInfoText(info.getDay()));
                data.setStrAddress(getRegionInfoText(info.getAddress()));
                data.setStrID(getRegionInfoText(idRegionInfo));
                data.setStrAuthority(getRegionInfoText(info.getAuthority()));
                data.setStrValidity(getRegionInfoText(info.getValidity()));
                // The 32 values hold eight regions of four; only slot 0 (name, values 0 to 3) and
                // slot 7 (ID number, values 28 to 31) are filled, and the rest stay 0.
                int[] rects = new int[32];
                rects = setValueRests(rects, nameRegionInfo, 0);
                rects = setValueRests(rects, idRegionInfo, 7);
                data.setValueRects(rects);
            }

            data.setValidity(cardList.getValid());
            data.setSide(getRecognizeSide(cardList.getSide()));
        }
        return data;
    }

    /**
     * Side codes 0, 1 and any unknown value map to FRONT; only 2 maps to BACK.
     */
    private IDCardViewData.Side getRecognizeSide(int side) {
        IDCardViewData.Side sideData;
        switch (side) {
            case 0:
                sideData = IDCardViewData.Side.FRONT;
                break;
            case 1:
                sideData = IDCardViewData.Side.FRONT;
                break;
            case 2:
                sideData = IDCardViewData.Side.BACK;
                break;
            default:
                sideData = IDCardViewData.Side.FRONT;
                break;
        }
        return sideData;
    }

    // 每个区域占 4 个值：左、上、右、下
    private int[] setValueRests(int[] rects, KGIdCardRegionInfo region, int i) {
        // Slot i starts at i << 2, that is i * 4, so slot 7 writes indices 28 to 31 and i must
        // stay from 0 to 7 for the 32-value array. The array is changed in place and returned as
        // is; a null region or text region leaves its four values untouched.
        if (region != null) {
            KGRegion textRegion = region.getTextRegion();
            if (textRegion != null) {
                int index = i << 2;
                rects[index] = textRegion.getLeft();
                rects[index + 1] = textRegion.getTop();
                rects[index + 2] = textRegion.getRight();
                rects[index + 3] = textRegion.getBottom();
            }
        }
        return rects;
    }


    /**
     * Returns an empty string for a null region; otherwise whatever getText returns.
     */
    private String getRegionInfoText(KGIdCardRegionInfo regionInfo) {
        String text = "";
        if (regionInfo != null) {
            text = regionInfo.getText();
        }
        return text;
    }

    /**
     * fail gets only a message string; the numeric code from the network layer is not passed on.
     */
    public interface ICardResultCallback {
        void callback(IDCardViewData data);

        void fail(String error);
    }

    public interface IBankCardResultCallback {
        void callback(BankCardViewData data);

        void fail(String error);
    }

}
