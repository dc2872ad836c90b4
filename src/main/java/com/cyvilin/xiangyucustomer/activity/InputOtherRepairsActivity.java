/*
 * Narrows the repair form. The goods section is hidden, and checkData first demands a fault
 * description, then fills both the maintenance id and the fault id with mTypeId before the
 * parent's own checks run.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * 其他报修: the repair form without the goods and fault pickers; the chosen category stands for both,
 * and a description is required instead.
 */
public class InputOtherRepairsActivity extends InputRepairInfoActivity {

    private String mTypeId;

    public static void actionStart(Context context, String typeCode, String typeId) {
        Intent intent = new Intent(context, InputOtherRepairsActivity.class);
        intent.putExtra("key_repairs_type", typeCode);
        intent.putExtra("key_data_type_code", typeId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Read before super.initBundle, so the field is set whatever the parent returns; it is
        // null when the extra is missing.
        mTypeId = bundle.getString("key_repairs_type", null);
        return super.initBundle(bundle);
    }

    @Override
    public void initRepairGoodsView() {
        super.initRepairGoodsView();
        mLlRepairGoodsContent.setVisibility(View.GONE);
    }

    @Override
    protected boolean checkData() {
        if (StringUtils.isEmpty(mEtRepairError.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请描述您要报修的问题");
            return false;
        }
        // Written before super.checkData, so the parent's checks already see both ids, each
        // holding the same value.
        mParamMap.put("maintenanceId", mTypeId);
        mParamMap.put("faultDescriptionId", mTypeId);
        return super.checkData();
    }
}
