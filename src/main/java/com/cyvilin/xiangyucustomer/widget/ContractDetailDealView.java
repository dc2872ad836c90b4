/*
 * Shows up to four contract action buttons and forwards taps to a listener, using the same steps
 * as ContractDealView. initView inflates the shared contract_deal layout, hooks the buttons and
 * hides them; setData resets them and reveals a subset with labels; a tap is matched by its label
 * text against the string resources. Here setData also takes a contract id, which in the
 * signed-type branch decides between a phone number change button alone and a set of three
 * contract buttons. The listener has phone change, electronic contract and download methods in
 * place of lease change and bill.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

public class ContractDetailDealView extends FrameLayout implements View.OnClickListener{

    /**
     * Read by getName to look up string resources during tap matching.
     */
    private Context mContext;

    private TextView mTv01, mTv02, mTv03, mTv04;

    public ContractDetailDealView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ContractDetailDealView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContractDetailDealView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * setNoClick must follow the setOnClickListener calls, because those turn clickable back on.
     */
    private void initView(Context context){
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contract_deal, this, true);
        mTv01 = view.findViewById(R.id.tv_01);
        mTv02 = view.findViewById(R.id.tv_02);
        mTv03 = view.findViewById(R.id.tv_03);
        mTv04 = view.findViewById(R.id.tv_04);
        mTv01.setOnClickListener(this);
        mTv02.setOnClickListener(this);
        mTv03.setOnClickListener(this);
        mTv04.setOnClickListener(this);
        setNoClick();
    }

    /**
     * Clears visibility, clickability and selection on all four buttons so each setData call
     * starts from the same state.
     */
    private void setNoClick(){
        mTv01.setVisibility(View.INVISIBLE);
        mTv01.setClickable(false);
        mTv01.setSelected(false);
        mTv02.setVisibility(View.INVISIBLE);
        mTv02.setClickable(false);
        mTv02.setSelected(false);
        mTv03.setVisibility(View.INVISIBLE);
        mTv03.setClickable(false);
        mTv03.setSelected(false);
        mTv04.setVisibility(View.INVISIBLE);
        mTv04.setClickable(false);
        mTv04.setSelected(false);
    }

    /**
     * As in ContractDealView.setData, each call starts from setNoClick, isHousekeeperOnly returns
     * early, and an unmatched status leaves every button hidden. contractId is read only in the
     * first status branch and isPayable only in the payment branch.
     */
    public void setData(String contractId, String status, boolean isHousekeeperOnly, boolean isPayable, boolean isBrokerOnly){
        setNoClick();
        // Housekeeper-only always shows phone number change on tv03 and contact housekeeper on
        // tv04, with no flag checks.
        if (isHousekeeperOnly){
            mTv03.setVisibility(View.VISIBLE);
            mTv03.setClickable(true);
            mTv03.setText(R.string.phone_number_change);
            mTv04.setVisibility(View.VISIBLE);
            mTv04.setClickable(true);
            mTv04.setText(R.string.contact_housekeeper);
            return;
        }

        // Signed, terminated or renewed contracts
        if (StringUtils.isEquals(status, "\u5df2\u7b7e\u7ea6") || StringUtils.isEquals(status, "\u5df2\u89e3\u7ea6") || StringUtils.isEquals(status, "\u5df2\u7eed\u7ea6")){
            // Only these ids offer the electronic contract and its download
            if(StringUtils.isEquals(contractId,"1000200760001") || StringUtils.isEquals(contractId,"1000200760003")){
                // Example: a matching id gives tv02 phone number change, tv03 electronic contract
                // and tv04 download; any other id gets only tv04 phone number change.
                mTv02.setVisibility(View.VISIBLE);
                mTv02.setClickable(true);
                mTv02.setText(R.string.phone_number_change);
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.electronic_contract);
                mTv04.setVisibility(View.VISIBLE);
                mTv04.setClickable(true);
                mTv04.setText(R.string.download_contract);
            }else{
                mTv04.setVisibility(View.VISIBLE);
                mTv04.setClickable(true);
                mTv04.setText(R.string.phone_number_change);
            }
        }else if (StringUtils.isEquals(status, "\u5f85\u786e\u8ba4")){
            // Awaiting confirmation
            if (isBrokerOnly){
                // Broker-only gives one contact broker button; otherwise contact broker is shown
                // together with to confirm.
                mTv04.setVisibility(View.VISIBLE);
                mTv04.setClickable(true);
                mTv04.setText(R.string.contact_broker);
            }else {
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.contact_broker);
                mTv04.setVisibility(View.VISIBLE);
                mTv04.setClickable(true);
                mTv04.setText(R.string.to_confirm);
            }
        }else if (StringUtils.isEquals(status, "\u5f85\u652f\u4ed8")){
            // Awaiting payment
            if (isPayable){
                // isPayable only adds back money on tv03, moving contact broker to tv02; to pay on
                // tv04 is shown and selected whenever the contract is not broker-only, payable or
                // not.
                if (isBrokerOnly){
                    mTv04.setVisibility(View.VISIBLE);
                    mTv04.setClickable(true);
                    mTv04.setText(R.string.contact_broker);
                }else {
                    mTv02.setVisibility(View.VISIBLE);
                    mTv02.setClickable(true);
                    mTv02.setText(R.string.contact_broker);
                    mTv03.setVisibility(View.VISIBLE);
                    mTv03.setClickable(true);
                    mTv03.setText(R.string.back_money);
                    mTv04.setVisibility(View.VISIBLE);
                    mTv04.setClickable(true);
                    mTv04.setSelected(true);
                    mTv04.setText(R.string.to_pay);
                }
            }else {
                // Unpayable: back money is dropped and contact broker moves to tv03, but to pay
                // still shows.
                if (isBrokerOnly){
                    mTv04.setVisibility(View.VISIBLE);
                    mTv04.setClickable(true);
                    mTv04.setText(R.string.contact_broker);
                }else {
                    mTv03.setVisibility(View.VISIBLE);
                    mTv03.setClickable(true);
                    mTv03.setText(R.string.contact_broker);
                    mTv04.setVisibility(View.VISIBLE);
                    mTv04.setClickable(true);
                    mTv04.setSelected(true);
                    mTv04.setText(R.string.to_pay);
                }
            }
        }else if (StringUtils.isEquals(status, "\u5df2\u5931\u6548")){
            // Expired
            mTv04.setVisibility(View.VISIBLE);
            mTv04.setClickable(true);
            mTv04.setText(R.string.contact_broker);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes a tap on one of the four buttons to the label matcher; other ids are ignored.
        switch (v.getId()){
            case R.id.tv_01:
                onClick(getBtnName(mTv01));
                break;
            case R.id.tv_02:
                onClick(getBtnName(mTv02));
                break;
            case R.id.tv_03:
                onClick(getBtnName(mTv03));
                break;
            case R.id.tv_04:
                onClick(getBtnName(mTv04));
                break;
            default:
                break;
        }
    }

    // Dispatches by the button's current label
    private void onClick(String text){
        // Checks run in order, and each match returns after calling at most one listener method,
        // so a label equal to two resource texts would trigger only the earlier one. Each label
        // setData can assign has a check here.
        if (StringUtils.isEquals(text, getName(R.string.contact_housekeeper))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickContactHousekeeper();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.contact_broker))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickContactBroker();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.electronic_contract))) {
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.onClickElectronicContract();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.to_confirm))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickConfirmContract();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.to_pay))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickToPay();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.download_contract))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickDownloadContract();
            }
            return;
        }
        if (StringUtils.isEquals(text, getName(R.string.back_money))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickBackMoney();
            }
            return;
        }
        // Last check, so no return is needed after it.
        if (StringUtils.isEquals(text, getName(R.string.phone_number_change))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickChangePhone();
            }
        }
    }

    /**
     * Trims the shown label; the resource text from getName is compared untrimmed.
     */
    private String getBtnName(TextView tv){
        return tv.getText().toString().trim();
    }

    private String getName(@StringRes int resId){
        return mContext.getResources().getString(resId);
    }

    /**
     * Null until setOnClickBottomListener is called; each dispatch checks it, so early taps are
     * dropped.
     */
    private OnClickBottomListener mOnClickBottomListener;

    /**
     * Replaces any earlier listener; null stops all dispatch.
     */
    public void setOnClickBottomListener(OnClickBottomListener listener){
        this.mOnClickBottomListener = listener;
    }

    /**
     * One method per label that setData can assign, eight in all.
     */
    public interface OnClickBottomListener{
        void onClickChangePhone();
        void onClickContactHousekeeper();
        void onClickContactBroker();
        void onClickElectronicContract();
        void onClickDownloadContract();
        void onClickConfirmContract();
        void onClickToPay();
        void onClickBackMoney();
    }

}
