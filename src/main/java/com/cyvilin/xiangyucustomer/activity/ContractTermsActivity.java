/*
 * Shows the terms of one electronic contract as a PDF, then either moves on to the next pending
 * contract or opens the handwritten-signature screen. On start, getContractTerms shows a loading
 * dialog, picks one id from mContractIdList, removes it and posts a JSON request. A successful
 * reply to that request leads to the storage-permission check, then to downloadPDFContract, which
 * saves the PDF under the public Downloads folder and renders it. Each screen consumes one id, and
 * confirming passes the rest to a new instance of this screen. Every failure path dismisses the
 * loading dialog.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.SignBaseActivity;
import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.PermissionUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

/**
 * 合同条款
 */

public class ContractTermsActivity extends SignBaseActivity {

    private Resources mResources;
    private View mLlBottom;
    private PDFView mPdfView;
    private View mTvConfirmSign;
    /**
     * Ids still waiting to be shown, filled from the contractId2 extra. The id picked for this
     * screen is removed, so at confirm time the list holds only the contracts not yet shown.
     */
    private ArrayList<String> mContractIdList;
    /**
     * Id chosen for this screen; used by both the terms request and the PDF download.
     */
    private String mDowloadContractId;
    private ProgressDialog mProgressDialog;


    /**
     * initBundle below reads the contractId2 array; this class reads no contractId extra itself,
     * and mContractId comes from SignBaseActivity.
     */
    public static void actionStart(Activity context, String contractId, @NonNull String[] contractId2) {
        Intent in = new Intent(context, ContractTermsActivity.class);
        in.putExtra("contractId", contractId);
        in.putExtra("contractId2", contractId2);
        context.startActivity(in);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // The array must be present, since Arrays.asList throws on null. It is copied into an
        // ArrayList because the list from Arrays.asList is fixed-size and the remove call in
        // getContractTerms needs a resizable one.
        String[] contractIds = bundle.getStringArray("contractId2");
        mContractIdList = new ArrayList<>(Arrays.asList(contractIds));
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.my_titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.contract_temrs);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mResources = mContext.getResources();
        mLlBottom = findViewById(R.id.ll_bottom);
        mPdfView = findViewById(R.id.pdfView);
        mTvConfirmSign = findViewById(R.id.tv_confirm_sign);
    }

    @Override
    public void initData() {
        super.initData();
        getContractTerms();
    }

    private void getContractTerms() {
        //0、首先展示加载的loading
        showMyLoading();

        //优先使用当前合同id，否则取列表中的第一个
        if(mContractIdList.contains(mContractId)){
            mDowloadContractId=mContractId;
        }else{
            // Precondition: the list must hold at least one id here, or get(0) throws.
            mDowloadContractId=mContractIdList.get(0);
        }
        // Removes one occurrence of the chosen id. Continuing the example, [A, B, C] becomes [A,
        // C].
        mContractIdList.remove(mDowloadContractId);
        String signContractTerms = GsonUtils.toJsonString(HttpParams.getSignContractTermsParam(mDowloadContractId, "1", "image"));
        // The reply body is not read here; onSuccess only uses this request code to start the
        // permission check and download.
        requestServerPostJson(false, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/getElectronicContract"), URLConstant.GET_SING_CONTRACT_TERMS_ID, signContractTerms);
    }

    /**
     * Each call builds a new dialog and overwrites the field. The back key closes both the dialog
     * and the screen, while touches outside are ignored, so the dialog stays up until a result
     * arrives.
     */
    private void showMyLoading() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mResources.getString(R.string.contract_terms_creating));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        mProgressDialog.show();
    }

    private void dismissMyLoading() {
        // Guarded so that failure callbacks arriving before the dialog exists, or after it was
        // closed, do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvConfirmSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSignHandName();
            }
        });
    }

    private void toSignHandName() {
        // An empty list means this was the last contract, so the user goes on to sign. Otherwise
        // the remaining ids go to a fresh instance of this screen with the same mContractId.
        // Example: the remaining [A, C] no longer contains B, so the next screen picks A and
        // passes on [C], and the one after that sees an empty list.
        if(mContractIdList.isEmpty()){
            UIHelper.showSignHandName(this, mContractId);
        }else{
            String[] contractIds =new String[mContractIdList.size()];
            mContractIdList.toArray(contractIds);
            UIHelper.showContractTerms(this, mContractId,contractIds);
        }
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);
        if (requestCode == URLConstant.GET_SING_CONTRACT_TERMS_ID) {
            //请求到合同的数据之后，申请SD卡读写权限
            requestSDPermission();
        }
    }


    private void requestSDPermission() {
        if (PermissionUtils.isHasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadPDFContract();
        } else {
            PermissionUtils.requestPermissions(this, 29, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array counts as a denial.
        boolean isPermissionSuccess = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            case 29:
                if (isPermissionSuccess) {
                    downloadPDFContract();
                } else {
                    // The loading dialog has been up since getContractTerms, so the denial path
                    // must close it too.
                    dismissMyLoading();
                    ToastUtil.showToast(mContext, R.string.permission_not_see_contract);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void downloadPDFContract() {
        //1、首先获得下载地址
        String contractPath = SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_DOWNLOADS);
        // The current time in milliseconds as the name gives each download its own file name.
        String contractName = System.currentTimeMillis() + ".pdf";
        HttpHelper.downloadFilePost(StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/getNoSignPdfElectronicContract"), URLConstant.DOWNLOAD_PDF_CONTRACT_ID, HttpParams.getDownloadPDFContractParam(mDowloadContractId, "0"), new FileCallBack(contractPath, contractName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissMyLoading();
                LogUtil.e("cq", e.toString());
                ToastUtil.showToast(mContext, R.string.download_contract_error);
            }

            @Override
            public void onResponse(File response, int id) {
                //首先隐藏加载的loading
                dismissMyLoading();
                // A missing or zero-length file is treated as a failed download.
                if (response.exists() && response.length() > 0) {
                    // The bottom bar with the confirm button is shown only once a real PDF is
                    // available, so signing cannot proceed without the terms on screen.
                    mLlBottom.setVisibility(View.VISIBLE);
                    showPdf(response);
                } else {
                    mLlBottom.setVisibility(View.GONE);
                    ToastUtil.showToast(mContext, R.string.download_contract_error);
                }
            }
        });
    }

    private void showPdf(File response) {
        mPdfView.fromFile(response)// all pages are displayed by default
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .spacing(10)
                .load();
    }

    /**
     * Both failure variants close the dialog; otherwise it would stay up with nothing to end it
     * but the back key.
     */
    @Override
    protected void onFailure(String json, String header, String cookie, int requestCode) {
        super.onFailure(json, header, cookie, requestCode);
        dismissMyLoading();
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        dismissMyLoading();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_terms;
    }
}
