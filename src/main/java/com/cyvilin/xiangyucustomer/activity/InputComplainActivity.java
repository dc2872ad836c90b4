/*
 * Collects a complaint form, validates it, and submits it in one or two network steps. The type
 * and address come from pick dialogs and are held in mOnlineType and mAddress, while photos build
 * up in the inherited mImageList through takeSuccess and the delete callback. On commit, checkData
 * must pass first. With photos, uploadImages posts them and onSuccess turns the returned
 * ';'-joined URLs into the list that saveComplain sends; without photos, saveComplain runs at once
 * with an empty list. Both requests report back to onSuccess, told apart by request code, and a
 * saved complaint closes this screen and opens the complaint list.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.model.ComplainInitModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.SelectorImagesView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 在线投诉: type, property address (from the tenant's contracts), text, up to 5 photos, name and
 * phone. Photos are uploaded first (159); after saving (229) the complaint list opens.
 */
public class InputComplainActivity extends BaseTakePhotoActivity {

    /**
     * Parallel arrays: the dialog index picks both the name shown and the code sent, so the two
     * must keep the same length and order; choosing index 1 shows 维修投诉 and sends "2".
     */
    private static final String[] TYPE_NAMES = {"服务投诉", "维修投诉", "保洁投诉", "其他"};
    private static final String[] TYPE_CODES = {"1", "2", "3", "4"};

    /**
     * Passed in by actionStart; its address list is the only source of choosable addresses, and
     * its contractType goes into the saved complaint.
     */
    private ComplainInitModel mInitModel;
    private TextView mTvComplainType;
    private TextView mTvPropertyAddress;
    private EditText mEtContent;
    private TextView mTvInputLength;
    private SelectorImagesView mSivImages;
    private EditText mEtName;
    private EditText mEtPhone;
    /**
     * Null until a type is picked, and checkData rejects the form while it is null.
     */
    private String mOnlineType;
    /**
     * Null until an address is chosen, or set up front when there is exactly one; it supplies both
     * the address text and the contract code sent.
     */
    private ComplainInitModel.PropertyaddressAllBean mAddress;

    /**
     * The model travels as a Serializable extra under the same key that initBundle reads.
     */
    public static void actionStart(Context context, ComplainInitModel complainInitModel) {
        Intent intent = new Intent(context, InputComplainActivity.class);
        intent.putExtra("complain_init", complainInitModel);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Returns false when the model is missing or has no addresses, since the address picker
        // and saveComplain both need at least one entry.
        mInitModel = bundle == null ? null : (ComplainInitModel) bundle.getSerializable("complain_init");
        return mInitModel != null && mInitModel.propertyaddressAll != null && !mInitModel.propertyaddressAll.isEmpty();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_input_complain;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("在线投诉");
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
        // Sets the inherited photo limit before the picker can be opened.
        mLimit = 5;
        mTvComplainType = findViewById(R.id.tv_complain_type);
        mTvPropertyAddress = findViewById(R.id.tv_property_address);
        mEtContent = findViewById(R.id.et_complain_content);
        mTvInputLength = findViewById(R.id.tv_input_length);
        mSivImages = findViewById(R.id.siv_images);
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        // Prefills the phone with the bound account phone; the user can still edit it before
        // checkData validates it.
        mEtPhone.setText(AccountUtils.getBindPhone());
        // With a single address there is nothing to choose, so it is selected and shown at once;
        // with several, mAddress stays null until the dialog sets it.
        if (mInitModel.propertyaddressAll.size() == 1) {
            mAddress = mInitModel.propertyaddressAll.get(0);
            mTvPropertyAddress.setText(mAddress.propertyaddress);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvComplainType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getSelectDialog(mContext, "投诉类型", TYPE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mOnlineType = TYPE_CODES[which];
                        mTvComplainType.setText(TYPE_NAMES[which]);
                    }
                }).create().show();
            }
        });
        mTvPropertyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists addresses in model order, so which indexes straight back into
                // the same list.
                final List<ComplainInitModel.PropertyaddressAllBean> all = mInitModel.propertyaddressAll;
                String[] items = new String[all.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = all.get(i).propertyaddress;
                }
                DialogHelper.getSelectDialog(mContext, "物业地址", items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mAddress = all.get(which);
                        mTvPropertyAddress.setText(mAddress.propertyaddress);
                    }
                }).create().show();
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the current count, so 37 typed characters give 37/200; this watcher
                // does not cut the text.
                mTvInputLength.setText(s.length() + "/200");
            }
        });
        mSivImages.setOnItemClickListener(new SelectorImagesView.SelectorImageClickListener() {
            @Override
            public void addImage() {
                showChoicePhotoDialog();
            }

            @Override
            public void deleteImage(TImage tImage, int pos) {
                // Removes by the position the view reports, then redraws from the list so the view
                // and the list stay in step.
                mImageList.remove(pos);
                mSivImages.setAddImages(mImageList);
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps before validation, so one tap starts at most one
                // request chain.
                if (!ViewUtils.isFastClick() && checkData()) {
                    // Without photos the upload step is skipped and the complaint is saved with an
                    // empty picture list.
                    if (mImageList.isEmpty()) {
                        saveComplain(new ArrayList<String>());
                    } else {
                        uploadImages();
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure. With a type but no
     * address, the user sees 请选择物业地址 even if everything after it is empty too. Returns true only
     * when every check passes.
     */
    private boolean checkData() {
        String error = null;
        if (mOnlineType == null) {
            error = "请选择投诉类型";
        } else if (mAddress == null) {
            error = "请选择物业地址";
        } else if (StringUtils.isEmpty(mEtContent.getText().toString().trim())) {
            error = "请输入投诉内容";
        } else if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
            error = "请输入联系人姓名";
        } else if (!StringUtils.isMobileNO(mEtPhone.getText().toString().trim())) {
            error = getString(R.string.input_correct_phone);
        }
        if (error != null) {
            ToastUtil.showToast(mContext, error);
        }
        return error == null;
    }

    /**
     * showLoading runs before the post, and the result comes back through the inherited callback
     * to onSuccess with SAVE_IMAGE_ID.
     */
    private void uploadImages() {
        showLoading();
        // LinkedHashMap keeps the picked order. Images whose compressed files share a name map to
        // one key, so the later one replaces the earlier.
        Map<String, File> files = new LinkedHashMap<>();
        for (TImage image : mImageList) {
            File file = new File(image.getCompressPath());
            files.put(file.getName(), file);
        }
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"),
                URLConstant.SAVE_IMAGE_ID, "upload", files, null, mStringCallback);
    }

    /**
     * Reads the form again at send time, trimmed the same way, so the values checked by checkData
     * are the ones sent; mAddress is non-null here because checkData required it.
     */
    private void saveComplain(List<String> picUrls) {
        String param = HttpParams.getSaveComplainParam(mEtName.getText().toString().trim(), mEtPhone.getText().toString().trim(),
                mEtContent.getText().toString().trim(), picUrls, mAddress.propertyaddress, mOnlineType,
                mInitModel.contractType, mAddress.contractCode);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/OnlineDisputeAction/saveOnlineDispute"), URLConstant.SAVE_COMPLAIN_ID, param);
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        // The upload answer is one string of URLs joined by ';', so "a.jpg;b.jpg" becomes a
        // two-item list passed to saveComplain; an empty answer stops the chain with a retry
        // toast.
        if (URLConstant.SAVE_IMAGE_ID == requestCode) {
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showToast(mContext, "提交失败请重新提交");
            } else {
                saveComplain(Arrays.asList(data.split(";")));
            }
        } else if (URLConstant.SAVE_COMPLAIN_ID == requestCode) {
            ToastUtil.showToast(mContext, "提交成功");
            UIHelper.showMyComplain(mContext);
            // Finishing removes the submitted form, so going back from the complaint list does not
            // return to it.
            finish();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Appends the newly taken images to those already held, then redraws the whole list.
        mImageList.addAll(result.getImages());
        mSivImages.setAddImages(mImageList);
    }
}
