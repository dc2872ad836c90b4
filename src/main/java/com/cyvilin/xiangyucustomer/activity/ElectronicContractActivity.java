/*
 * Downloads and displays a contract as a PDF. initData starts the storage-permission check right
 * away. Once the permission is granted, downloadPDFContract shows a loading dialog and fetches the
 * file into the public Downloads folder. On a non-empty file it renders the PDF with this activity
 * registered as page-change, load and page-error listener. mProgressDialog is shared by the
 * download callbacks and onDestroy, which all close it.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.PermissionUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;

import okhttp3.Call;

/**
 * 电子合同
 */

public class ElectronicContractActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    private String mContractId;
    private PDFView mPdfView;
    private Resources mResources;
    private ProgressDialog mProgressDialog;


    public static void actionStart(Context context, String contractId, String title) {
        Intent intent = new Intent(context, ElectronicContractActivity.class);
        intent.putExtra("contractId", contractId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Defaults to null when the extra is absent; the value is passed to the download
        // parameters as is.
        mContractId = bundle.getString("contractId", null);
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.my_titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.electronic_contract);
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
        mPdfView = findViewById(R.id.pdfView);
    }

    @Override
    public void initData() {
        super.initData();
        // The download is requested as soon as the screen initialises; there is no separate user
        // action.
        requestSDPermission();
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
                    // No dialog is up yet on this path, since showMyLoading runs inside
                    // downloadPDFContract, so only a toast is needed.
                    ToastUtil.showToast(mContext, R.string.permission_see_contract);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void downloadPDFContract() {
        //0、首先展示加载的loading
        showMyLoading();
        //1、首先获得下载地址
        String contractPath = SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_DOWNLOADS);
        // The file name is built from the user name, so every download by the same user targets
        // the same file name in Downloads.
        String contractName = AccountUtils.getUserName() + "_anju.pdf";
        // The second parameter here is "1", while ContractTermsActivity passes "0" to the same
        // endpoint.
        HttpHelper.downloadFilePost(StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/getNoSignPdfElectronicContract"), URLConstant.DOWNLOAD_PDF_CONTRACT_ID, HttpParams.getDownloadPDFContractParam(mContractId, "1"), new FileCallBack(contractPath, contractName) {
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
                // A missing or zero-length file is reported as a download error instead of being
                // rendered.
                if (response.exists() && response.length() > 0) {
                    showPdf(response);
                } else {
                    ToastUtil.showToast(mContext, R.string.download_contract_error);
                }
            }
        });
    }

    /**
     * Renders from the first page with 10 units of spacing between pages, and annotations drawn.
     */
    private void showPdf(File response) {
        mPdfView.fromFile(response)// all pages are displayed by default
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .spacing(10)
                .onPageError(this)
                .load();
    }

    /**
     * A new dialog is built on each call. Back closes the dialog and the screen, and outside
     * touches are ignored.
     */
    private void showMyLoading() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mResources.getString(R.string.contract_loading));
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
        // Checks only for null; dismissing a dialog that is not showing is allowed by Android.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissMyLoading();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_electronic_contract;
    }


}
