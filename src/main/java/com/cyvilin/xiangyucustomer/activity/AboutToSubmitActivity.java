/*
 * Books a house viewing for the house record passed in the start intent. The user picks a date
 * within the next seven days and then an hour slot, enters a name, sex and mobile number, requests
 * an SMS code through the base class's graph-code dialog, and submits. initBundle must yield a
 * house record before initView and submit read it. The base class calls onSuccessGetCode once the
 * code is sent, which starts a 60-second countdown on the get-code view. The submit response comes
 * back through onSuccess keyed by ABOUT_TO_SUBMIT_ID, after which the screen returns result code
 * 50 to its caller and closes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseGraphCodeActivity;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预约看房: time, name, sex, mobile and an SMS code (sent after the graph code, 73/74); success
 * returns 50 to the house detail.
 */
public class AboutToSubmitActivity extends BaseGraphCodeActivity {

    /**
     * Hour slots offered by the second dialog. The chosen entry is appended to the chosen day
     * after a space, so picking index 3 gives "<day> 12:00".
     */
    private static final String[] HOURS = {"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00"};

    /**
     * initView and submit dereference this without null checks, so both depend on initBundle
     * having returned true.
     */
    private ResponseHouseDetailModel mHouseDetail;
    private TextView mTvAppointmentTime;
    private EditText mEtName;
    private RadioButton mRbWoman;
    private EditText mEtMobile;
    private EditText mEtVcode;
    private TextView mTvGetCode;
    /**
     * Created in initView with a 60000 ms total and 1000 ms ticks, bound to mTvGetCode. It is
     * cancelled in onDestroy and is still null there if initView never ran.
     */
    private TimeCountUtil mTimeCount;

    public static void actionStart(Activity activity, ResponseHouseDetailModel houseDetailModel, int requestCode) {
        Intent intent = new Intent(activity, AboutToSubmitActivity.class);
        intent.putExtra("house_detail", houseDetailModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Reads the extra that actionStart stores under "house_detail". A missing bundle or
        // missing extra returns false to the base class.
        mHouseDetail = bundle == null ? null : (ResponseHouseDetailModel) bundle.getParcelable("house_detail");
        return mHouseDetail != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about_to_submit;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("预约看房");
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
        TextView tvHouseName = findViewById(R.id.tv_house_name);
        TextView tvRentPrice = findViewById(R.id.tv_rent_price);
        // An empty roomName shows only the project name. Otherwise the project and room names are
        // joined with one space.
        String name = StringUtils.isEmpty(mHouseDetail.roomName) ? mHouseDetail.projectName
                : mHouseDetail.projectName + " " + mHouseDetail.roomName;
        tvHouseName.setText(name);
        tvRentPrice.setText(mHouseDetail.rentPrice + "元/月");
        mTvAppointmentTime = findViewById(R.id.tv_appointment_time);
        mEtName = findViewById(R.id.et_name);
        mRbWoman = findViewById(R.id.rb_woman);
        mEtMobile = findViewById(R.id.et_mobile);
        mEtVcode = findViewById(R.id.et_vcode);
        mTvGetCode = findViewById(R.id.tv_get_code);
        // Prefills the mobile field with the bound phone; the user may still edit it before
        // requesting a code or submitting.
        mEtMobile.setText(AccountUtils.getBindPhone());
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetCode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvAppointmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEtMobile.getText().toString().trim();
                // Only a number that passes isMobileNO is handed to the graph-code dialog;
                // anything else just shows a toast.
                if (StringUtils.isMobileNO(mobile)) {
                    showGraphValidateCode(mobile);
                } else {
                    ToastUtil.showToast(mContext, R.string.input_correct_phone);
                }
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too quick is dropped, so rapid double taps do
                // not post the appointment twice.
                if (!ViewUtils.isFastClick()) {
                    submit();
                }
            }
        });
    }

    @Override
    protected void onSuccessGetCode() {
        // Runs only after the base class reports that the code was sent, so a failed send leaves
        // the view free to tap again.
        mTimeCount.start();
        mTvGetCode.setSelected(true);
    }

    /** the next 7 days, then an hour */
    private void selectDate() {
        // Fills seven yyyy-MM-dd strings starting with today. Calendar.add rolls over month and
        // year ends, so a run on the 30th of a 30-day month lists the 30th and then the 1st
        // through the 6th of the next month.
        final String[] dates = new String[7];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < dates.length; i++) {
            dates[i] = format.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        DialogHelper.getSelectDialog(mContext, "看房日期", dates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The selected day is copied into a final local so the inner hour listener can
                // combine it with the slot after the first dialog has been dismissed.
                final String date = dates[which];
                DialogHelper.getSelectDialog(mContext, "看房时间", HOURS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mTvAppointmentTime.setText(date + " " + HOURS[which]);
                    }
                }).create().show();
            }
        }).create().show();
    }

    private void submit() {
        // This text stays empty until both dialogs have been answered, which is what the first
        // check below relies on.
        String time = mTvAppointmentTime.getText().toString();
        String name = mEtName.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        String vcode = mEtVcode.getText().toString().trim();
        // Checks run in order, and the first failure shows its toast and sends nothing. All four
        // must pass before a request is built.
        if (StringUtils.isEmpty(time)) {
            ToastUtil.showToast(mContext, "请选择看房时间");
        } else if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入您的姓名");
        } else if (!StringUtils.isMobileNO(mobile)) {
            ToastUtil.showToast(mContext, R.string.input_correct_phone);
        } else if (StringUtils.isEmpty(vcode)) {
            ToastUtil.showToast(mContext, "请输入验证码");
        } else {
            // A checked woman radio sends the first code. Any other state, including neither
            // button checked, sends the second.
            String sex = mRbWoman.isChecked() ? "10100010002" : "10100010001";
            String param = GsonUtils.toJsonString(HttpParams.getSubmitAboutToParam(mHouseDetail.rentType, mHouseDetail.rentPrice,
                    time, name, sex, mobile, mHouseDetail.roomId, mHouseDetail.houseId, vcode, mHouseDetail.sfContractId));
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/addAppointment"), URLConstant.ABOUT_TO_SUBMIT_ID, param);
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.ABOUT_TO_SUBMIT_ID == requestCode) {
            ToastUtil.showToast(mContext, "预约成功");
            // Result code 50 reaches the activity that used actionStart, under the requestCode it
            // passed.
            setResult(50);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
