/*
 * Collects a feedback report (city, problem type, description, contact name, phone and optional
 * photos) and submits it to the server. initData requests the city and problem-type lists, and
 * onSuccess routes each reply by request code, so setData fills the parallel name and code lists
 * that the two bottom-sheet wheel pickers read. Submitting runs checkData first. With no photos
 * the report is posted directly; otherwise updateImage uploads every compressed image in one form
 * post, and the semicolon-separated reply becomes the source list passed to commitProblem. A
 * successful save shows a toast and closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.FeedUploadImageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.FeedBackCityModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * Description: 反馈
 */
public class FeedBackActivity extends BaseTakePhotoActivity {

    private TextView          mTvCity;
    private TextView          mTvType;
    private FeedUploadImageAdapter mFeedUploadImageAdapter;
    private EditText          mEtContent;
    private EditText          mEtCall;
    private EditText          mEtPhone;
    private TextView          mTvFeedCommit;
    private TextView          mTvCount;

    /**
     * Parallel lists filled by setData. Index i of a code list belongs to index i of the matching
     * name list, which is how the wheel listeners map a selected position back to its code.
     */
    private List<String> qusCodeList;
    private List<String> qusNameList;
    private List<String> cityCodeList;
    private List<String> cityNameList;

    private WheelView mWvCity;
    private WheelView mWvType;

    /**
     * Current wheel selections. The wheel listeners set them, the dialog's confirm button copies
     * the names into the labels, and commitProblem sends the codes.
     */
    private String    mCityName;
    private String    mCityCode;
    private String    mTypeName;
    private String    mTypeCode;
    /**
     * Written by checkData just before submission, so they hold the validated, trimmed input.
     */
    private String    mContent;
    private String    mPhone;
    /**
     * Photos picked so far, in display order. Adapter positions index straight into this list when
     * a photo is removed.
     */
    private ArrayList<TImage>      mImageList;
    /**
     * Cleared and refilled on each upload. Insertion order follows mImageList.
     */
    private Map<String, File> mFileMap;

    /**
     * Launch helper. No extras are passed, so the screen starts empty each time.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.more_feedback);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        qusCodeList = new ArrayList<>();
        qusNameList = new ArrayList<>();
        cityCodeList = new ArrayList<>();
        cityNameList = new ArrayList<>();
        mImageList = new ArrayList<>();


        mFileMap = new LinkedHashMap<>();
        mTvCity = findViewById(R.id.tv_city);
        mTvType = findViewById(R.id.tv_type);

        RecyclerView rvFeedImage = findViewById(R.id.rv_feed_image);
        // Photo grid with four columns per row.
        rvFeedImage.setLayoutManager(new GridLayoutManager(mContext, 4));

        mFeedUploadImageAdapter = new FeedUploadImageAdapter(mContext);
        rvFeedImage.setAdapter(mFeedUploadImageAdapter);

        mEtContent = findViewById(R.id.et_content);
        mEtCall = findViewById(R.id.et_call);
        mEtPhone = findViewById(R.id.et_phone);
        mTvFeedCommit = findViewById(R.id.tv_feed_commit);

        mTvCount = findViewById(R.id.tv_count);

        // Prefills the contact phone with the account's bound number when one exists. The field
        // stays editable.
        String mobile = AccountUtils.getBindPhone();
        if (!StringUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Loading the picker data starts here. Until the FEED_BACK_CITY_ID reply has filled the
        // lists, tapping city or type shows a toast instead of a dialog.
        getFeedBackCity();
    }

    private void getFeedBackCity() {
        String paramJson = GsonUtils.toJsonString(HttpParams.getNoTokenParamMap());
        requestServerPostJson(true, StringUtils.getTokenUrl("http://xyapp.example/api/mobileAPI/v4_0/feedbackAction/getFeedBackCity"), URLConstant.FEED_BACK_CITY_ID, paramJson);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so "hello " shows 5/200. The toast fires
                // when the trimmed length is exactly 200.
                String trim = s.toString().trim();
                int length = trim.length();
                if (length == 200) {
                    ToastUtil.showToast(mContext, "吖,超过200字了,有点写不下了");
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(length);
                stringBuilder.append("/200");
                mTvCount.setText(stringBuilder.toString());
            }
        });

        mEtCall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Warns when the trimmed name reaches exactly 30 characters.
                if (trim.length() == 30) {
                    ToastUtil.showToast(mContext, "em...称呼有点长,不如换个短点的称呼吧");
                }
            }
        });

        mFeedUploadImageAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage item, int position) {
                // An item with an empty original path is the add-photo slot. It opens the picker
                // with mLimit set to the remaining room, so one chosen photo gives 3 - 1 = 2. Any
                // other item is a chosen photo, and tapping it removes that photo and refreshes
                // the grid.
                if (TextUtils.isEmpty(item.getOriginalPath())) {
                    mLimit = 3 - mImageList.size();
                    showChoicePhotoDialog();
                } else {
                    mImageList.remove(position);
                    mFeedUploadImageAdapter.setImages(mImageList);
                }
            }
        });

        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityNameList == null || cityNameList.isEmpty()) {
                    ToastUtil.showToast(mContext, "城市获取失败,请稍后再试");
                } else {
                    showCityBottomDialog();
                }
            }
        });

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qusNameList == null || qusNameList.isEmpty()) {
                    ToastUtil.showToast(mContext, "类型获取失败,请稍后再试");
                } else {
                    showQusTypeBottomDialog();
                }
            }
        });

        mTvFeedCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    // With photos the flow splits: they upload first, and commitProblem is called
                    // later from onSuccess once the image URLs come back.
                    if (mImageList.isEmpty()) {

                        //不需要图片
                        commitProblem(null);
                    } else {
                        updateImage();
                    }
                }
            }
        });
    }

    /**
     * 一次性传入图片
     */
    private void updateImage() {
        showLoading();
        mFileMap.clear();
        // Each image contributes its compressed path, so the compressed files are what gets
        // uploaded.
        for (TImage image : mImageList) {
            File file = new File(image.getCompressPath());
            LogUtil.e("cq", file.getAbsolutePath());
            mFileMap.put(file.getName(), file);
        }

        // All files go in one multipart post under the "upload" field. The reply arrives in
        // onSuccess with SAVE_IMAGE_ID.
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"), URLConstant.SAVE_IMAGE_ID, "upload", mFileMap, null, mStringCallback);
    }

    /**
     * 提交问题
     */
    private void commitProblem(List<String> sourceList) {
        // The call name is optional and is read here, not in checkData. City and type codes come
        // from the wheel selections, and content and phone come from checkData's last run.
        String callName = mEtCall.getText().toString().trim();
        String paramJson = GsonUtils.toJsonString(HttpParams.getFeedBackParam(mCityCode, mTypeCode, mContent, sourceList, callName, mPhone));
        requestServerPostJson(true, StringUtils.getTokenUrl("http://xyapp.example/api/mobileAPI/v4_0/feedbackAction/save"), URLConstant.GET_USER_FEEDBACK_ID, paramJson);
    }

    /**
     * Checks fields in screen order and stops at the first failure with its own toast: city label,
     * type label, content, then phone present and valid as a mobile number. As a side effect it
     * stores the trimmed content and phone in mContent and mPhone for commitProblem.
     */
    private boolean checkData() {

        // The pickers write their confirmed choices into these labels, so the label text is what
        // gets validated.
        if (TextUtils.isEmpty(mTvCity.getText().toString().trim())) {

            ToastUtil.showToast(mContext, R.string.please_select_city);
            return false;
        }

        if (TextUtils.isEmpty(mTvType.getText().toString().trim())) {

            ToastUtil.showToast(mContext, R.string.please_select_type);
            return false;
        }

        mContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {

            ToastUtil.showToast(mContext, R.string.please_input_feed_content);
            return false;
        }

        mPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showToast(mContext, R.string.not_phone_number);
            return false;
        }

        if (!StringUtils.isMobileNO(mPhone)) {
            ToastUtil.showToast(mContext, R.string.input_correct_moblie);
            return false;
        }

        return true;
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        // The base handler runs first, then the request code picks which handler parses the body.
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.FEED_BACK_CITY_ID:
                setData(result);
                break;
            case URLConstant.SAVE_IMAGE_ID:
                if (!StringUtils.isEmpty(result)) {
                    // The upload reply is a semicolon-separated URL list, so "a.jpg;b.jpg" becomes
                    // two entries sent as the feedback's source list. An empty reply stops the
                    // submission with a toast.
                    List<String> imgUrl = Arrays.asList(result.split(";"));
                    commitProblem(imgUrl);
                } else {
                    ToastUtil.showToast(mContext, "提交失败请重新提交");
                }
                break;
            case URLConstant.GET_USER_FEEDBACK_ID:

                handleData(result);
                break;
            default:
                break;
        }
    }

    /**
     * Appends to the name and code lists. Each bean adds its name and its code at the same index,
     * which keeps each pair aligned. A null or empty list from the server leaves that picker
     * showing its failure toast.
     */
    private void setData(String result) {
        FeedBackCityModel feedBackCityModel = GsonUtils.toObject(result, FeedBackCityModel.class);
        List<FeedBackCityModel.CityListBean> cityListBeans = feedBackCityModel.cityList;
        if (cityListBeans != null && !cityListBeans.isEmpty()) {
            for (int i = 0; i < cityListBeans.size(); i++) {
                cityNameList.add(cityListBeans.get(i).cityName);
                cityCodeList.add(cityListBeans.get(i).cityCode);
            }
        }

        List<FeedBackCityModel.QusTypeListBean> qusTypeListBeans = feedBackCityModel.qusTypeList;
        if (qusTypeListBeans != null && !qusTypeListBeans.isEmpty()) {
            for (int i = 0; i < qusTypeListBeans.size(); i++) {
                qusNameList.add(qusTypeListBeans.get(i).qusName);
                qusCodeList.add(qusTypeListBeans.get(i).qusCode);
            }
        }
    }

    /**
     * The reply body is not inspected. Reaching this handler is treated as a successful save.
     */
    private void handleData(String result) {
        ToastUtil.showToast(mContext, R.string.commit_success);
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        // New picks are appended after the existing ones, and the adapter is given the whole list
        // again.
        mImageList.addAll(result.getImages());
        mFeedUploadImageAdapter.setImages(mImageList);
    }

    /**
     * Cancel only closes the sheet. Confirm copies the last wheel selection into the city label
     * and removes the label's compound drawables.
     */
    private void showCityBottomDialog() {
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
        bottomDialog.setContentView(R.layout.dialog_feed_back);
        // Not cancelable, so the sheet closes only through its two buttons.
        bottomDialog.setCancelable(false);

        TextView tvCacel = bottomDialog.findViewById(R.id.tv_cacel);
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        TextView tvCommit = bottomDialog.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvCity.setText(mCityName);
                mTvCity.setCompoundDrawables(null, null, null, null);
                bottomDialog.dismiss();
            }
        });

        // The wheel lives in the dialog layout, so it is looked up and configured again each time
        // the sheet opens.
        mWvCity = bottomDialog.findViewById(R.id.wv_feed);
        initCityWheelView();

        bottomDialog.show();
    }

    private void initCityWheelView() {
        mWvCity.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvCity.setSkin(WheelView.Skin.Holo);
        mWvCity.setWheelSize(5);
        mWvCity.setWheelData(cityNameList);
        mWvCity.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The name comes from the wheel's current item, and the code from the same
                // position in cityCodeList.
                mCityName = (String) mWvCity.getSelectionItem();
                mCityCode = cityCodeList.get(position);
            }
        });
    }

    /**
     * Uses the same sheet layout as the city picker, but cancel clears the chosen type and its
     * label. checkData then rejects the form until a type is confirmed again.
     */
    private void showQusTypeBottomDialog() {

        final BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
        bottomDialog.setContentView(R.layout.dialog_feed_back);
        bottomDialog.setCancelable(false);

        TextView tvCacel = bottomDialog.findViewById(R.id.tv_cacel);
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeCode = "";
                mTypeName = "";
                mTvType.setText(mTypeName);
                bottomDialog.dismiss();
            }
        });

        TextView tvCommit = bottomDialog.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvType.setText(mTypeName);
                mTvType.setCompoundDrawables(null, null, null, null);
                bottomDialog.dismiss();
            }
        });

        mWvType = bottomDialog.findViewById(R.id.wv_feed);
        initTypeWheelView();

        bottomDialog.show();
    }

    /**
     * Shows five rows at a time. Positions map into qusCodeList the same way as on the city wheel.
     */
    private void initTypeWheelView() {
        mWvType.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvType.setSkin(WheelView.Skin.Holo);
        mWvType.setWheelSize(5);
        mWvType.setWheelData(qusNameList);
        mWvType.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mTypeName = (String) mWvType.getSelectionItem();
                mTypeCode = qusCodeList.get(position);
            }
        });
    }
}
