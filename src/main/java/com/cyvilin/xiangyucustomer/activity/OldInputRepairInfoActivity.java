/*
 * Reuses InputRepairInfoActivity's form, checks and submission. Once the form passes, it adds a
 * version field. After a successful submit it sends a local broadcast, opens the repair detail for
 * the returned order id and closes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修(旧版城市): the same form and endpoints, sent as a V1.0 order; after submitting it opens the old
 * detail and tells MyRepairActivity to reload.
 */
public class OldInputRepairInfoActivity extends InputRepairInfoActivity {

    public static void actionStart(Context context, String typeCode, String typeId) {
        Intent intent = new Intent(context, OldInputRepairInfoActivity.class);
        intent.putExtra("key_repairs_type", typeCode);
        intent.putExtra("key_data_type_code", typeId);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkData() {
        boolean passed = super.checkData();
        if (passed) {
            // Added only after the base checks pass, marking the order as V1.0 on the request that
            // follows.
            mParamMap.put("versionNo", "V1.0");
        }
        return passed;
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        // Every other reply goes to the base class unchanged; the submit reply is handled here
        // without calling super.
        if (URLConstant.COMMIT_REPAIRS_DATA_ID != requestCode) {
            super.onSuccess(result, requestCode);
            return;
        }
        try {
            // optString gives an empty string when the key is absent, and the detail screen still
            // opens with it.
            String repairOrderId = new JSONObject(result).optString("repairOrdersId");
            // The action string must match the one the receiver for this broadcast listens for.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("broadcast_myrepair_data"));
            UIHelper.showRepairsDetails(mContext, repairOrderId);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
