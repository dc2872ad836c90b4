package com.cyvilin.xiangyucustomer.base;

import android.os.Bundle;

/**
 * Base of the signing screens: the contract id they work on, from the "contractId" extra (null
 * when the screen is started without one).
 */
public abstract class SignBaseActivity extends BaseActivity {
    protected String mContractId;

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            mContractId = bundle.getString("contractId");
        }
        return super.initBundle(bundle);
    }
}
