/*
 * Collects a correction report for one house: error types chosen from a list the server supplies,
 * a description, a name, a contact phone and up to three photos. Error types load in initData.
 * Photos come in through the inherited take-photo flow, are stored in mImageList and are shown by
 * the upload adapter. On submit the form is checked, any photos are uploaded first, and the ids
 * the upload returns feed the final save request; without photos the save is sent directly. Each
 * response is handled in onSuccess by request id, and a successful save closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseCorrectAdapter;
import com.cyvilin.xiangyucustomer.adapter.HouseCorrectUploadImageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.HouseErrorModel;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;
import com.google.gson.reflect.TypeToken;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源纠错：选择错误类型，填写描述，最多上传3张图片
 */
public class HouseCorrectionActivity extends BaseTakePhotoActivity {

    private static final String HOUSE_DETAIL = "house_detail";
    /**
     * Must be non-null after initBundle, because initView and commitError read its fields without
     * checks.
     */
    private ResponseHouseDetailModel mHouseDetail;
    private HouseCorrectAdapter mHouseCorrectAdapter;
    private HouseCorrectUploadImageAdapter mUploadImageAdapter;
    private EditText mEtContent;
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvCommit;

    public static void actionStart(Context context, ResponseHouseDetailModel houseDetailModel) {
        Intent intent = new Intent(context, HouseCorrectionActivity.class);
        intent.putExtra(HOUSE_DETAIL, houseDetailModel);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra makes initBundle report failure, so the rest of setup can assume
        // mHouseDetail exists.
        mHouseDetail = bundle == null ? null : (ResponseHouseDetailModel) bundle.getParcelable(HOUSE_DETAIL);
        return mHouseDetail != null;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("房源纠错");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // mLimit is the inherited photo count limit and is set to three here.
        mLimit = 3;
        TextView tvHouseName = findViewById(R.id.tv_house_name);
        String name = mHouseDetail.projectName;
        // The room name is appended after a space only when present. For example, project "Sunny
        // Court" and room "301" give "Sunny Court 301"; an empty room name leaves the project name
        // alone.
        if (!StringUtils.isEmpty(mHouseDetail.roomName)) {
            name = name + " " + mHouseDetail.roomName;
        }
        tvHouseName.setText(name);

        RecyclerView rvHouseError = findViewById(R.id.rv_house_error);
        rvHouseError.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHouseCorrectAdapter = new HouseCorrectAdapter(mContext);
        rvHouseError.setAdapter(mHouseCorrectAdapter);

        RecyclerView rvHouseImage = findViewById(R.id.rv_house_image);
        rvHouseImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        mUploadImageAdapter = new HouseCorrectUploadImageAdapter(mContext);
        rvHouseImage.setAdapter(mUploadImageAdapter);

        mEtContent = findViewById(R.id.et_error_content);
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mTvCommit = findViewById(R.id.tv_commit);
        // The phone field is prefilled from the bound account phone when there is one, and the
        // user can still edit it.
        String mobile = AccountUtils.getBindPhone();
        if (!StringUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The error-type list is fetched once per screen, and its request id routes the reply to
        // the HOUSE_ERROR_ID case.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/houseCorrectErrorBaseData"), URLConstant.HOUSE_ERROR_ID,
                GsonUtils.toJsonString(HttpParams.getNoTokenParamMap()));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mUploadImageAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage image, int position) {
                // An item without an original path opens the photo chooser, and tapping any other
                // item removes that photo. Removal uses the adapter position as the index into
                // mImageList, so photo positions in the adapter must match their order in the
                // list.
                if (TextUtils.isEmpty(image.getOriginalPath())) {
                    showChoicePhotoDialog();
                } else {
                    mImageList.remove(position);
                    mUploadImageAdapter.setImages(mImageList);
                }
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkData()) {
                    return;
                }
                // With no photos the upload step is skipped and an empty id list is sent with the
                // report.
                if (mImageList.isEmpty()) {
                    commitError(new ArrayList<String>());
                } else {
                    uploadImage();
                }
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: error type,
     * description, phone present, phone format. The name field is not checked, so it may be empty.
     */
    private boolean checkData() {
        if (mHouseCorrectAdapter.getSelectList().isEmpty()) {
            ToastUtil.showToast(mContext, "请选择纠错类型");
            return false;
        }
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请输入纠错描述");
            return false;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, R.string.not_phone_number);
            return false;
        }
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtil.showToast(mContext, R.string.input_correct_moblie);
            return false;
        }
        return true;
    }

    private void uploadImage() {
        showLoading();
        Map<String, File> fileMap = new LinkedHashMap<>();
        for (TImage image : mImageList) {
            // The compressed file is used when one exists; otherwise the original file is sent.
            String path = StringUtils.isEmpty(image.getCompressPath()) ? image.getOriginalPath() : image.getCompressPath();
            File file = new File(path);
            // Keys are file names, so two images with the same name leave a single entry.
            // LinkedHashMap keeps the files in the order they were chosen.
            fileMap.put(file.getName(), file);
        }
        // The reply comes back through mStringCallback and is handled in onSuccess under
        // SAVE_IMAGE_ID, which then calls commitError.
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"), URLConstant.SAVE_IMAGE_ID, "upload", fileMap, null, mStringCallback);
    }

    private void commitError(List<String> imageIds) {
        List<String> errorCodes = new ArrayList<>();
        // The codes of all selected types are joined with commas by StringUtils.listToString; for
        // example, codes 2 and 5 give "2,5".
        for (HouseErrorModel errorModel : mHouseCorrectAdapter.getSelectList()) {
            errorCodes.add(errorModel.dictCode);
        }
        String params = HttpParams.commitHouseErrorParam(mHouseDetail.houseId, mHouseDetail.sfContractId,
                StringUtils.listToString(errorCodes, ","), mEtContent.getText().toString().trim(),
                mEtName.getText().toString().trim(), mEtPhone.getText().toString().trim(), imageIds);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/saveHouseCorrectError"), URLConstant.HOUSE_ERROR_SAVE_ID, params);
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.HOUSE_ERROR_ID:
                List<HouseErrorModel> errorModels = GsonUtils.toList(data, new TypeToken<List<HouseErrorModel>>() {}.getType());
                // A null parse result becomes an empty list, so the adapter never receives null.
                mHouseCorrectAdapter.setData(errorModels == null ? new ArrayList<HouseErrorModel>() : errorModels);
                break;
            case URLConstant.SAVE_IMAGE_ID:
                // An empty upload reply shows an error toast and stops here, so the report is not
                // saved.
                if (StringUtils.isEmpty(data)) {
                    ToastUtil.showToast(mContext, R.string.commit_repairs_error);
                } else {
                    // The reply holds image ids separated by semicolons. For example, "a1;b2"
                    // becomes ["a1", "b2"] for the save request.
                    commitError(Arrays.asList(data.split(";")));
                }
                break;
            case URLConstant.HOUSE_ERROR_SAVE_ID:
                ToastUtil.showToast(mContext, R.string.commit_success);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // New photos are appended to those already chosen, and the whole list is passed to the
        // adapter again.
        mImageList.addAll(result.getImages());
        mUploadImageAdapter.setImages(mImageList);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_correction;
    }
}
