/*
 * Collects a company authentication form and submits it in two requests: the chosen proof images
 * are first uploaded as a multipart form, and the semicolon-separated string the upload returns is
 * then sent with the text fields to the save call. The certificate types come from a dictionary
 * request in initData, so the type picker does nothing until that reply arrives. The company name
 * comes back from another screen through onActivityResult, and each picked image is copied into
 * the cache directory before being listed. A successful save hands control to the hosting
 * activity, which must be CompanyAuthenticationActivity, to show the detail view.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.CompanyAuthenticationActivity;
import com.cyvilin.xiangyucustomer.activity.CompanyNameActivity;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.model.ResponseDictionaryModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.SelectorImagesView;

import org.devio.takephoto.model.TImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司（大客户）认证表单：姓名、证件、公司、证明文件，提交后进入认证详情
 */
public class CompanyAuthFragment extends BaseFragment {

    private EditText mEtName;
    private TextView mTvCertificateType;
    private EditText mEtCertificateCode;
    private TextView mTvCompanyName;
    private SelectorImagesView mSivProve;

    /**
     * Certificate types from the dictionary reply; null until it arrives, which makes
     * showCertificateType return early.
     */
    private List<ResponseDictionaryModel> mDictionaryModels;
    /**
     * Id of the chosen dictionary entry, not its display name; empty until the user picks one,
     * which commit rejects.
     */
    private String mCertificateType;
    /**
     * Set only from the company-name screen's result.
     */
    private String mCompanyName;
    /**
     * Images in display order; deletion removes by position, so the selector view is redrawn from
     * this list after each change to stay in step.
     */
    private final List<TImage> mImages = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_company_auth;
    }

    @Override
    protected void initTitleBar(View rootView) {
    }

    @Override
    public void initView(View rootView) {
        mEtName = rootView.findViewById(R.id.et_name);
        mTvCertificateType = rootView.findViewById(R.id.tv_certificate_type);
        mEtCertificateCode = rootView.findViewById(R.id.et_certificate_code);
        mTvCompanyName = rootView.findViewById(R.id.tv_company_name);
        mSivProve = rootView.findViewById(R.id.siv_prove);
    }

    @Override
    public void initData() {
        super.initData();
        // The reply arrives under GET_DICTIONARY_ID and replaces mDictionaryModels.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAppConfigAction/getTenantDictData"),
                URLConstant.GET_DICTIONARY_ID, HttpParams.getDictionaryParam("10133"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvCertificateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCertificateType();
            }
        });
        mTvCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen name is read in onActivityResult under request code 71 with result
                // code 72.
                UIHelper.showCompany(CompanyAuthFragment.this);
            }
        });
        mSivProve.setOnItemClickListener(new SelectorImagesView.SelectorImageClickListener() {
            @Override
            public void addImage() {
                // Whatever image the system picker returns comes back under request code 92.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 92);
            }

            @Override
            public void deleteImage(TImage tImage, int pos) {
                // pos indexes mImages directly; the view is redrawn from the list afterwards.
                mImages.remove(pos);
                mSivProve.setAddImages(mImages);
            }
        });
        // getView() must be non-null here, so this depends on the fragment's view already
        // existing.
        getView().findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void showCertificateType() {
        if (mDictionaryModels == null) {
            return;
        }
        // Dialog rows follow the dictionary order, so the chosen position indexes
        // mDictionaryModels directly.
        String[] types = new String[mDictionaryModels.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = mDictionaryModels.get(i).dictTypeName;
        }
        DialogHelper.showCertificateType(mContext, types, new DialogHelper.CertificateListener() {
            @Override
            public void selectCertificateType(int position) {
                ResponseDictionaryModel model = mDictionaryModels.get(position);
                mTvCertificateType.setText(model.dictTypeName);
                mTvCertificateType.setTextColor(Color.parseColor("#3D3D3D"));
                // Stores the entry id for the save request; the text view only shows the name.
                mCertificateType = model.id;
            }
        });
    }

    private void commit() {
        // Checks run in form order and stop at the first missing field with a single toast; name
        // and certificate code are trimmed, so whitespace-only input counts as empty.
        if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtil.showToast(mContext, R.string.name_not_empty);
        } else if (StringUtils.isEmpty(mCertificateType)) {
            ToastUtil.showToast(mContext, R.string.certificate_type_not_empty);
        } else if (StringUtils.isEmpty(mEtCertificateCode.getText().toString().trim())) {
            ToastUtil.showToast(mContext, R.string.certificate_code_not_empty);
        } else if (StringUtils.isEmpty(mCompanyName)) {
            ToastUtil.showToast(mContext, "请选择公司名称");
        } else if (mImages.isEmpty()) {
            ToastUtil.showToast(mContext, "请上传证明文件");
        } else {
            // Files are keyed by file name in upload order; a duplicate name replaces the earlier
            // entry.
            Map<String, File> fileMap = new LinkedHashMap<>();
            for (TImage image : mImages) {
                File file = new File(image.getOriginalPath());
                fileMap.put(file.getName(), file);
            }
            showLoading();
            // The upload is sent with SAVE_IMAGE_ID, whose reply onSuccess turns into the save
            // request.
            HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"), URLConstant.SAVE_IMAGE_ID, "upload", fileMap, null, mStringCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Company-name result: the text also becomes mCompanyName, which commit checks; any other
        // result leaves it unchanged.
        if (71 == requestCode && 72 == resultCode && data != null) {
            mCompanyName = data.getStringExtra(CompanyNameActivity.COMPANY_NAME);
            mTvCompanyName.setText(mCompanyName);
        } else if (92 == requestCode && Activity.RESULT_OK == resultCode && data != null && data.getData() != null) {
            addImage(data.getData());
        }
    }

    /**
     * 把选中的图片复制到缓存目录，以文件路径上传
     */
    private void addImage(Uri uri) {
        // Named from the current time in milliseconds and always given a .jpg suffix, whatever the
        // source format.
        File file = new File(mContext.getCacheDir(), System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even when copying fails part way.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns -1; a null stream from the resolver throws
            // here and is caught below.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, "图片读取失败");
            // On failure nothing is added, so the form only lists fully copied files.
            return;
        }
        // Kept as an original path, which commit turns back into a File for upload.
        mImages.add(TImage.of(file.getAbsolutePath(), null));
        mSivProve.setAddImages(mImages);
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.GET_DICTIONARY_ID:
                // Replaces the list each time a dictionary reply arrives.
                mDictionaryModels = GsonUtils.toList(data, new TypeToken<List<ResponseDictionaryModel>>() {}.getType());
                break;
            case URLConstant.SAVE_IMAGE_ID:
                // With an empty upload reply there is nothing to pass on, so the save request is
                // not sent.
                if (StringUtils.isEmpty(data)) {
                    ToastUtil.showToast(mContext, "提交失败请重新提交");
                    return;
                }
                // Fields are re-read from the form at this moment, so edits made during the upload
                // go into the save; the reply is split on ';', e.g. "a;b" becomes [a, b].
                String param = HttpParams.getSaveBigCustomerParam(mEtName.getText().toString().trim(), mCertificateType,
                        mEtCertificateCode.getText().toString().trim(), mCompanyName, Arrays.asList(data.split(";")));
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/bigCustomer/saveBigCustomer"), URLConstant.SAVE_BIG_CUSTOMER_ID, param);
                break;
            case URLConstant.SAVE_BIG_CUSTOMER_ID:
                // Any non-empty reply text is shown as a toast before moving on.
                if (!StringUtils.isEmpty(data)) {
                    ToastUtil.showToast(mContext, data);
                }
                ((CompanyAuthenticationActivity) getActivity()).goToCompanyAuthDetailFragment();
                break;
        }
    }
}
