/*
 * Collects a tenant's repair request and submits it to the server. On start it fetches two things:
 * the repairable goods for the two type ids taken from the Intent, and the tenant's name, phone,
 * spaces and house addresses. Tapping a good then fetches that good's fault tags. Every chosen
 * value is gathered into mParamMap, the request body. On commit the form is checked; if images
 * were picked they are uploaded and the returned URL goes straight into the final submit,
 * otherwise a duplicate-order check runs first. All server replies come back through onSuccess,
 * which uses the request code to chain each step to the next.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RepairGoodsAdapter;
import com.cyvilin.xiangyucustomer.adapter.RepairImageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.constant.EventTrack;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.event.MyRepairInfo;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.RepairErrorModel;
import com.cyvilin.xiangyucustomer.model.RepairGoodModel;
import com.cyvilin.xiangyucustomer.model.RepairUsInfo;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.RoundDialog;
import com.cyvilin.xiangyucustomer.widget.TitleBar;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls go through requestServerPostJson and their replies arrive in onSuccess. Photo
 * results arrive through the takeSuccess, takeFail and takeCancel overrides of the base activity.
 */
public class InputRepairInfoActivity extends BaseTakePhotoActivity {
    private RecyclerView mRvRepairGoods;
    private TagFlowLayout mTflGoodsTag;
    private TagFlowLayout mTflErrorTag;
    private RecyclerView mRvRepairImage;
    private TextView mTvInputLength;
    protected EditText mEtRepairError;
    private TextView mTvSelectHouseAddress;
    protected TextView mTvVisitTime;
    protected EditText mEtName;
    protected EditText mEtPhone;
    private TextView mTvCommit;
    private String mRepairsTypeId2;
    private String mRepairsTypeId;
    private RepairGoodsAdapter mRepairGoodsAdapter;
    private RepairImageAdapter mRepairImageAdapter;
    private LayoutInflater mInflater;
    private ArrayList<String> mGoodTags;
    private List<RepairUsInfo.SpaceListBean> mTagGoodsList;
    private ArrayList<String> mErrorTags;
    private List<RepairErrorModel.TagModel> mTagModelList;
    /**
     * Maps file name to compressed image file for the multipart upload. The LinkedHashMap keeps
     * the upload in the same order as mImageList, and two files with the same name would keep only
     * the later one.
     */
    private Map<String, File> mFileMap = new LinkedHashMap<>();
    /**
     * Images picked so far. A position in the image adapter is used directly as an index into this
     * list.
     */
    protected List<TImage> mImageList;
    /**
     * Request body shared by the duplicate check and the final submit. Fields are added to it by
     * the listeners, checkData, getSelectDate and commitData, so it must exist before any of them
     * runs.
     */
    protected Map<String, String> mParamMap;
    /**
     * Maps the displayed address text to its contract code. checkData uses it to turn the chosen
     * address into the "contract" field.
     */
    private Map<String, String> mCodeAndAddressMap;
    /**
     * Filled only when the tenant has more than one address. With exactly one, it stays null and
     * the address view is disabled instead.
     */
    private List<String> mAddressList;
    /**
     * typeCode is stored under "key_repairs_type" and ends up in mRepairsTypeId, which is later
     * sent as parentId. typeId ends up in mRepairsTypeId2.
     */
    public static void actionStart(Context context, String typeCode, String typeId) {
        Intent intent = new Intent(context, InputRepairInfoActivity.class);
        intent.putExtra("key_repairs_type", typeCode);
        intent.putExtra("key_data_type_code", typeId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra leaves the field null; the bundle is accepted either way.
        mRepairsTypeId = bundle.getString("key_repairs_type", null);
        mRepairsTypeId2 = bundle.getString("key_data_type_code", null);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_input_reparis_info;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.input_repairs_info);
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
        mInflater = LayoutInflater.from(mContext);
        mRvRepairGoods = (RecyclerView) findViewById(R.id.rv_repair_goods);
        mTflGoodsTag = (TagFlowLayout) findViewById(R.id.tfl_goods_tag);
        mTflErrorTag = (TagFlowLayout) findViewById(R.id.tfl_error_tag);
        mRvRepairImage = (RecyclerView) findViewById(R.id.rv_repair_image);
        mTvInputLength = (TextView) findViewById(R.id.tv_input_length);
        mEtRepairError = (EditText) findViewById(R.id.et_repair_error);
        mTvSelectHouseAddress = (TextView) findViewById(R.id.tv_select_house_address);
        mTvVisitTime = (TextView) findViewById(R.id.tv_visit_time);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mLlRepairGoodsContent = (LinearLayout) findViewById(R.id.ll_repair_goods_content);
        initRepairGoodsView();
        initErrorImageView();

    }

    private void initErrorImageView() {
        // Four images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        mRvRepairImage.setLayoutManager(gridLayoutManager);
        mRepairImageAdapter = new RepairImageAdapter(mContext);
        mRvRepairImage.setAdapter(mRepairImageAdapter);
    }

    protected LinearLayout mLlRepairGoodsContent;

    public void initRepairGoodsView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        mRvRepairGoods.setLayoutManager(gridLayoutManager);
        mRepairGoodsAdapter = new RepairGoodsAdapter(mContext);
        mRvRepairGoods.setAdapter(mRepairGoodsAdapter);
    }


    @Override
    public void initData() {
        super.initData();
        mGoodTags = new ArrayList<>();
        mErrorTags = new ArrayList<>();
        mImageList = new ArrayList<>();
        // Starts from the base no-token parameters; every form field is added to this map later.
        mParamMap = HttpParams.getNoTokenParamMap();

        // Both requests run at once. Their replies are told apart in onSuccess by
        // REPAIR_GOOD_TYPE_ID and GET_REPAIR_US_INFO_ID.
        getRepairsGoodData(); //获取维修的物品数据
        getUsInfo();
    }

    protected void getUsInfo() {
        // Uses a fresh parameter map, not mParamMap, so none of the form fields are sent with this
        // request.
        String param = GsonUtils.toJsonString(HttpParams.getNoTokenParamMap());
        requestServerPostJson(false,StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/getTenaneNeedInfoByContract"),URLConstant.GET_REPAIR_US_INFO_ID,param);

    }

    private void getRepairsGoodData() {
        // Both Intent values are needed here; with null extras they are passed on as null.
        String param = GsonUtils.toJsonString(HttpParams.getRepairGoodTypeParam(mRepairsTypeId, mRepairsTypeId2));
        requestServerPostJson(true,StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/getListLinkPerform"), URLConstant.REPAIR_GOOD_TYPE_ID, param);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRepairGoodsAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<RepairGoodModel>() {
            @Override
            public void onItemClick(RepairGoodModel item, int position) {
                // Choosing a good replaces maintenanceId. It also empties the old fault selection
                // and drops faultDescriptionId, because fault tags belong to a single good and the
                // old ones would otherwise be submitted. The space selection in mGoodTags is kept.
                mParamMap.put("maintenanceId", item.linkPerformanceId);
                mErrorTags.clear();
                mParamMap.remove("faultDescriptionId");
                // The reply goes to setErrorTag, which installs a new adapter and so shows the new
                // fault tags with nothing selected.
                getRepairsErrorDesc(item);

            }
        });

        mTflGoodsTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes mTagGoodsList, the same list given to the tag adapter in
                // setGoodsTag. The view's selected state mirrors whether the code is in mGoodTags:
                // a first tap adds it and a second tap removes it.
                String spaceCode = mTagGoodsList.get(position).spaceCode;
                if (view.isSelected()) {
                    view.setSelected(false);
                    mGoodTags.remove(spaceCode);
                } else {
                    view.setSelected(true);
                    mGoodTags.add(spaceCode);
                }

                return true;
            }
        });
        mTflErrorTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same toggle as the space tags, but keyed by the fault's linkPerformanceId and
                // indexed into mTagModelList from setErrorTag.
                RepairErrorModel.TagModel tagModel = mTagModelList.get(position);
                LogUtil.e("cq", tagModel.linkPerformanceName);
                String linkPerformanceId = tagModel.linkPerformanceId;
                if (view.isSelected()) {
                    view.setSelected(false);
                    mErrorTags.remove(linkPerformanceId);
                } else {
                    view.setSelected(true);
                    mErrorTags.add(linkPerformanceId);
                }
                return true;
            }
        });
        mRepairImageAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage item, int position) {
                // An item with an empty original path is the "add" slot and opens the photo source
                // chooser. Tapping a real image removes it at that index and refreshes the grid.
                if (TextUtils.isEmpty(item.getOriginalPath())) {
                    showSelectPhotoDialog();
                } else {
                    mImageList.remove(position);
                    mRepairImageAdapter.setImages(mImageList);
                }
            }
        });
        mTvVisitTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime();
            }
        });
        mTvSelectHouseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only when there are no addresses or more than one, because a single
                // address disables this view in setUsInfo.
                if (mAddressList==null||mAddressList.isEmpty()){
                    ToastUtil.showToast(mContext,R.string.data_error);
                    return;
                }
                String[] addressArray = mAddressList.toArray(new String[0]);
                if (addressArray.length>0) {
                   showAddress(addressArray);
                }
            }
        });
        mEtRepairError.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shows the count against 200; for example, 37 characters gives "37/200".
                mTvInputLength.setText(length+"/200");
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped, so one tap starts only one upload
                // or submit chain.
                if (!ViewUtils.isFastClick()){
                    commitData();
                }

            }
        });
    }

    private void commitData() {
        // The selected space codes and fault ids are joined with a comma and written into
        // mParamMap before checkData runs, because checkData reads space and faultDescriptionId
        // from the map.
        String goodsTags = StringUtils.listToString(mGoodTags, ",");
        String errorTags = StringUtils.listToString(mErrorTags, ",");
        mParamMap.put("space", goodsTags);
        mParamMap.put("faultDescriptionId", errorTags);

        if (checkData()) {
            // The type id from the Intent is sent as the parent of this order.
            mParamMap.put("parentId", mRepairsTypeId);
            // The duplicate check runs only on the path without images. With images, the upload
            // reply goes straight to commitData(url).
            if (mImageList.isEmpty()){
                isRepeat();
            }else {
                //上传图片
                updateImage();
            }
        }
    }

    private void isRepeat() {
        // Sends the whole current mParamMap; a reply of "true" shows the duplicate dialog.
        String param = GsonUtils.toJsonString(mParamMap);
        requestServerPostJson(true,StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/isRepeatMaintainOrder"),URLConstant.REPAIRS_HEAVY_SINGLE_ID, param);

    }

    private void commitData(String url) {
        // url is null when there are no images, so imageUrl is then sent as null. The description
        // text is read only here, just before the request.
        mParamMap.put("imageUrl", url);
        mParamMap.put("message", mEtRepairError.getText().toString());
        String param = GsonUtils.toJsonString(mParamMap);
        requestServerPostJson(true,StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/submitRepairOrderInfo"),
                URLConstant.COMMIT_REPAIRS_DATA_ID,param);
    }

    private void updateImage() {
        // Loading is shown before the files are gathered. mFileMap is cleared so images from an
        // earlier failed attempt are not sent again.
        showLoading();
        mFileMap.clear();
        for (TImage tImage : mImageList) {
            LogUtil.e("cq", "真实地址" + tImage.getOriginalPath());
            LogUtil.e("cq", "压缩地址" + tImage.getCompressPath());
            // Only the compressed copy is uploaded; it is produced by the compression set in
            // pikeByCamera and pikeByAlbum.
            File file = new File(tImage.getCompressPath());
            mFileMap.put(file.getName(), file);
        }
        // Files go in the multipart field "upload". The SAVE_IMAGE_ID case in onSuccess handles
        // the returned URL.
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"),
                URLConstant.SAVE_IMAGE_ID,"upload", mFileMap, null, mStringCallback);
    }

    /**
     * Checks run in form order: good, space, fault, address, name, then phone. The first failure
     * shows its toast and returns false. On the way it also writes contract,
     * doorRelationPersonName and doorRelationPersonPhone into mParamMap. The visit time is not
     * checked here; bookonDoorTime is present only if the time picker was completed.
     */
    protected boolean checkData() {
        String tag = mParamMap.get("maintenanceId");
        if (TextUtils.isEmpty(tag)) {
            ToastUtil.showToast(mContext, R.string.select_repairs_good);
            return false;
        }
        String tag1 = mParamMap.get("space");
        if (TextUtils.isEmpty(tag1)) {
            ToastUtil.showToast(mContext,R.string.select_goods_space);
            return false;
        }
        String tag2 = mParamMap.get("faultDescriptionId");
        if (TextUtils.isEmpty(tag2)) {
            ToastUtil.showToast(mContext,R.string.select_repairs_error);
            return false;
        }
        // The text comes from setUsInfo when there is a single address, or from showAddress
        // otherwise. It is blank until one of those sets it.
        String address = mTvSelectHouseAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(mContext,R.string.select_repairs_address);
            return false;
        }

        if (mCodeAndAddressMap==null||mCodeAndAddressMap.isEmpty()){
            ToastUtil.showToast(mContext,"获取房屋地址失败");
        }else {
            // The displayed address text is the key that leads back to the contract code.
            String code = mCodeAndAddressMap.get(address);
            if (!StringUtils.isEmpty(code)) {
                mParamMap.put("contract",code);
            }else {
                ToastUtil.showToast(mContext,"没有可选房屋地址");
            }
        }

        String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(name)){
            ToastUtil.showToast(mContext,R.string.select_repairs_contract_person);
            return false;
        }
        mParamMap.put("doorRelationPersonName",name);
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(mContext,R.string.select_repairs_contract_person_phone);
            return false;
        }else if (!StringUtils.isMobileNO(phone)){
            ToastUtil.showToast(mContext,R.string.select_repairs_contract_correct_person_phone);
            return false;
        }
        mParamMap.put("doorRelationPersonPhone",phone);
        return true;
    }

    private void getRepairsErrorDesc(RepairGoodModel item) {
        // The fault list depends on both the good's linkPerformanceId and its dataTypeCode.
        String param = GsonUtils.toJsonString(HttpParams.getRepairGoodErrorDescParam(item.linkPerformanceId, item.dataTypeCode));
        requestServerPostJson(true,StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/getLinkageDataAndSonDataInfo")
                , URLConstant.REPAIR_GOOD_DESC_ID, param);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Each case continues the chain started by the request that carries that code.
        switch (requestCode) {
            case URLConstant.REPAIR_GOOD_TYPE_ID:
                List<RepairGoodModel> repairGoodModels = GsonUtils.toList(result, new TypeToken<List<RepairGoodModel>>() {
                }.getType());
                mRepairGoodsAdapter.setData(repairGoodModels);
                break;
            case URLConstant.REPAIR_GOOD_DESC_ID:
                RepairErrorModel repairErrorModel = GsonUtils.toObject(result, RepairErrorModel.class);
                // The fault tags shown are replaced by the datas list of the tapped good.
                setErrorTag(repairErrorModel.datas);
                break;
            case URLConstant.GET_REPAIR_US_INFO_ID:
                setUsInfo(result);
                break;
            case URLConstant.REPAIRS_HEAVY_SINGLE_ID:
                // Only the exact text "true" counts as a duplicate; any other reply submits at
                // once without an image URL.
                if (result.equals("true")) {
                    //有重复工单
                    showRepeatDialog();
                }else {
                    commitData(null);
                }
                break;
            case URLConstant.SAVE_IMAGE_ID:
                // An empty upload reply stops the chain with an error toast, and nothing is
                // submitted.
                if (!TextUtils.isEmpty(result)) {
                    commitData(result);
                } else {
                    ToastUtil.showToast(mContext, R.string.commit_repairs_error);
                }
                break;
            case URLConstant.COMMIT_REPAIRS_DATA_ID:
                JSONObject jsonObject = null;
                try {
                    // If the submit reply parses, the new order's details screen opens. optString
                    // gives an empty id when the key is absent. MyRepairInfo is posted to
                    // listeners and this screen closes. If parsing fails, the screen stays open.
                    jsonObject = new JSONObject(result);
                    String repairOrdersId = jsonObject.optString("repairOrdersId");
                    UIHelper.showNewRepairsDetails(InputRepairInfoActivity.this,repairOrdersId, 69);
                    EventManager.post(new MyRepairInfo());
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so one of the two buttons must be
     * chosen. "No" continues the submission with a null image URL, which matches the only path
     * that reaches here. "Yes" closes this screen and opens the user's repairs list. Each choice
     * is recorded as a tracking event.
     */
    private void showRepeatDialog() {
        View view = View.inflate(mContext, R.layout.dialog_repeat_repairs, null);
        TextView tvHintInfo = view.findViewById(R.id.tv_hint_info);
        TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvYes = view.findViewById(R.id.tv_yes);
        RoundDialog roundDialog = new RoundDialog(mContext, 250, 180, view, R.style.DialogTheme);
        roundDialog.setCancelable(false);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundDialog.dismiss();
                onEvent(mContext, EventTrack.a_mine_repeat_repair_goon);
                commitData(null);
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundDialog.dismiss();
                onEvent(mContext, EventTrack.a_mine_repeat_wait);
                finish();
                UIHelper.showNewMyRepairs(mContext);
            }
        });
        roundDialog.show();
    }

    /**
     * Prefills the contact fields and space tags. With one address, it fills and locks the address
     * field. With several, it builds the list for the picker. With none, mCodeAndAddressMap stays
     * null and checkData later shows a toast.
     */
    private void setUsInfo(String result) {
        RepairUsInfo repairUsInfo = GsonUtils.toObject(result, RepairUsInfo.class);
        mEtName.setText(repairUsInfo.tenantName);
        mEtPhone.setText(repairUsInfo.tenantPhone);
        List<RepairUsInfo.SpaceListBean> spaceList = repairUsInfo.spaceList;
        if (spaceList != null) {
            setGoodsTag(spaceList);
        }
        List<RepairUsInfo.CodeAndAddressMapBean> codeAndAddressMap = repairUsInfo.codeAndAddressMap;
        if (codeAndAddressMap!=null&&!codeAndAddressMap.isEmpty()){
            mCodeAndAddressMap = new ArrayMap<>();
            // A single address needs no picker, so it is shown directly and the view is disabled.
            if (codeAndAddressMap.size()==1){
                RepairUsInfo.CodeAndAddressMapBean addressMapBean = codeAndAddressMap.get(0);
                mCodeAndAddressMap.put(addressMapBean.adminAddress,addressMapBean.code);
                mTvSelectHouseAddress.setText(addressMapBean.adminAddress);
                mTvSelectHouseAddress.setEnabled(false);
            }else {
                mAddressList = new ArrayList<>();
                for (RepairUsInfo.CodeAndAddressMapBean map : codeAndAddressMap) {
                    mCodeAndAddressMap.put(map.adminAddress,map.code);
                    mAddressList.add(map.adminAddress);
                }
            }
        }
    }

    private void setGoodsTag(List<RepairUsInfo.SpaceListBean> spaceList) {
        // Kept in a field so the tag click listener can map a position back to its space code.
        mTagGoodsList = spaceList;
        mTflGoodsTag.setAdapter(new TagAdapter<RepairUsInfo.SpaceListBean>(mTagGoodsList) {
            @Override
            public View getView(FlowLayout parent, int position, RepairUsInfo.SpaceListBean spaceBean) {
                TextView tvTag = (TextView) mInflater.inflate(R.layout.item_tag_repair_goods, parent, false);
                tvTag.setText(spaceBean.spaceName);
                return tvTag;
            }
        });
    }

    public void setErrorTag(List<RepairErrorModel.TagModel> tags) {
        // Kept in a field so the fault tag listener can map a position back to its
        // linkPerformanceId.
        mTagModelList = tags;
        mTflErrorTag.setAdapter(new TagAdapter<RepairErrorModel.TagModel>(mTagModelList) {
            @Override
            public View getView(FlowLayout parent, int position, RepairErrorModel.TagModel errorBean) {
                TextView tvTag = (TextView) mInflater.inflate(R.layout.item_tag_repair_error, parent, false);
                tvTag.setText(errorBean.linkPerformanceName);
                return tvTag;
            }
        });
    }
    private void showAddress(String[] address) {
        final String[] title = {"房屋地址"};
        DialogHelper.getSelectDialog(mContext,title[0],address,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen text is later the key into mCodeAndAddressMap in checkData.
                String s = address[which];
                mTvSelectHouseAddress.setText(s);
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * Maps a shown date such as "3月5日" to the same date with its year in front. It is filled by
     * getDate as the date list is built and read by getSelectDate.
     */
    private Map<String ,String>  mDateMap = new ArrayMap<>();
    private WheelView mWvDate;
    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;

    private void showSelectTime() {
        // A new dialog and new wheel views are built on each open, and the wheel fields are
        // rebound to them.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_share);
        View view = View.inflate(mContext, R.layout.dialog_repairs_date, null);
        mWvDate = view.findViewById(R.id.wv_date);
        mWvDay= view.findViewById(R.id.wv_day);
        mWvHour= view.findViewById(R.id.wv_hour);
        mWvMinute = view.findViewById(R.id.wv_minute);
        TextView tvComplete = view.findViewById(R.id.tv_complete);
        initWheelView();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_share_animation); //添加动画
        dialog.show();
        int screenWidth = SystemInfoUtils.getScreenWidth();
        // The dialog is full screen width and 40% of the screen height; for example, a
        // 2000-pixel-tall screen gives 800.
        int screenHeight = (int) (SystemInfoUtils.getScreenHeight() * 0.4);
        dialogWindow.setLayout(screenWidth, screenHeight);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectDate();
                dialog.dismiss();
            }
        });

    }

    private void getSelectDate() {
        // The wheel shows dates without the year, so the year-prefixed form is looked up in
        // mDateMap.
        String date = (String) mWvDate.getSelectionItem();
        String dateKey = mDateMap.get(date);
        String day = (String) mWvDay.getSelectionItem();
        String hour = (String) mWvHour.getSelectionItem();
        // Afternoon hours are listed in 12-hour form and converted to 24-hour form by adding 12.
        // For example, 下午 with "03" becomes "15", and "10" becomes "22". Morning values such as
        // "09" pass through unchanged.
        if (StringUtils.isEquals("下午",day)){
            int i = Integer.parseInt(hour);
            hour = String.valueOf(i+12);
        }
        String minute = (String) mWvMinute.getSelectionItem();
        mTvVisitTime.setText(dateKey+" "+hour+":"+minute);
        // The same text shown to the user is sent as the booked visit time.
        mParamMap.put("bookonDoorTime", mTvVisitTime.getText().toString());
    }
    /**
     * Each wheel shows five rows. The hour wheel starts with the hours for the half of the day
     * currently selected. join and joinDatas then link the day wheel to it, so picking 上午 or 下午
     * swaps in the matching hour list from createGroupData.
     */
    private void initWheelView(){
        //日期
        mWvDate.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvDate.setSkin(WheelView.Skin.Holo);
        mWvDate.setWheelSize(5);
        mWvDate.setWheelData(createDate());
        //上下午
        mWvDay.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvDay.setSkin(WheelView.Skin.Holo);
        mWvDay.setWheelSize(5);
        mWvDay.setWheelData(createDay());

        mWvHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvHour.setSkin(WheelView.Skin.Holo);
        mWvHour.setWheelSize(5);
        mWvHour.setWheelData(createGroupData().get(createDay().get(mWvDay.getSelection())));
        // 左联动右,既二级联动
        mWvDay.join(mWvHour);
        mWvDay.joinDatas(createGroupData());

        mWvMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        mWvMinute.setSkin(WheelView.Skin.Holo);
        mWvMinute.setWheelSize(5);
        mWvMinute.setWheelData(createMinute());
    }
    private List<String> mDateList;
    private HashMap<String, List<String>> mDateGroupMap;

    /**
     * 上午/下午对应的小时列表，只在第一次调用时创建，之后复用缓存
     */
    private HashMap<String, List<String>> createGroupData() {
        // Morning offers 09 to 12. Afternoon offers 01 to 10, which getSelectDate turns into 13 to
        // 22.
        if (mDateGroupMap == null || mDateGroupMap.isEmpty()) {
            mDateGroupMap = new HashMap<>();
            String[] keyArray = {"上午","下午"};
            String[][] strings = new String[][]{
                    {"09", "10", "11","12"},
                    {"01", "02","03","04","05","06","07","08","09","10"},
            };
            for (int i = 0; i < keyArray.length; i++) {
                mDateGroupMap.put(keyArray[i],Arrays.asList(strings[i]));
            }
        }
        return mDateGroupMap;
    }
    private List<String > createMinute() {
        // Visits are booked on the hour or the half hour only.
        String[] keyArray = {"00","30"};
        return Arrays.asList(keyArray);
    }
    private List<String > createDay() {
        String[] keyArray = {"上午","下午"};
        return Arrays.asList(keyArray);
    }
    private List<String > createDate() {
        // Offsets 0 to 29 give today and the next 29 days. The list is built once and reused, and
        // mDateMap is filled only during that first build.
        if (mDateList==null||mDateList.isEmpty()){
            mDateList = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                String date = getDate(i);
                mDateList.add(date);
            }
        }
        return mDateList;
    }
    private String getDate(int i) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over month and year ends. For example, adding 3 days to the 30th of a
        // 31-day month gives the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH,i);
        int month = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added. Because the left-to-right int addition
        // runs before the string join, month 2 becomes "3月".
        String date1 = month+1+"月" + currentDay + "日";
        String key = year + "年" + date1;
        // Records the year-prefixed key for this display date as a side effect.
        mDateMap.put(date1,key);
        return date1;
    }

    private void showSelectPhotoDialog() {
        // The index passed to selectPhoto is 0 for the album, 1 for the camera and 2 for cancel;
        // selectPhoto does nothing for 2.
        final String[] items = {"从相册选择", "相机", "取消"};
        DialogHelper.getSelectDialog(mContext, "", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectPhoto(i);
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void selectPhoto(int i) {
        switch (i) {
            case 0:
                pikeByAlbum();
                break;
            case 1:
                pikeByCamera();
                break;
        }
    }

    private void pikeByCamera() {
        // The photo is written to the public Pictures directory, named by the current time in
        // milliseconds plus ".jpg".
        Uri imageUri = Uri.fromFile(new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg"));
        TakePhoto takePhoto = getTakePhoto();
        //设置压缩参数
        configCompress(takePhoto, 1024 * 1024, 1280, 720);
        takePhoto.onPickFromCapture(imageUri);
    }

    private void pikeByAlbum() {
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto, 1024 * 1024, 1280, 720);
        // Asks for at most the slots left out of four; for example, with one image already picked,
        // up to three more can be chosen.
        takePhoto.onPickMultiple(4-mImageList.size());
    }

    @Override
    public void takeSuccess(TResult result) {
        // Newly picked images are added after the existing ones and the whole list is given back
        // to the grid.
        mImageList.addAll(result.getImages());
        mRepairImageAdapter.setImages(mImageList);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e("cq", "取消拍照");
    }
}
