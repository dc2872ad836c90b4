/*
 * Shows up to four contract action buttons, choosing which appear and what they say from the
 * contract status and permission flags, and forwards taps to a listener. initView inflates the
 * layout, hooks each button to this view's click handler and hides them all. setData then resets
 * the buttons and reveals a subset with label texts. A tap is resolved by reading the tapped
 * button's current label and comparing it with the string resources, so the label setData assigns
 * alone decides which OnClickBottomListener method runs.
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

public class ContractDealView extends FrameLayout implements View.OnClickListener{

    /**
     * Used by getName to read string resources when a tap is matched; it is set in initView before
     * any button can be tapped.
     */
    private Context mContext;

    /**
     * setData never makes mTv01 visible, so at most the other three buttons show.
     */
    private TextView mTv01, mTv02, mTv03, mTv04;

    public ContractDealView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ContractDealView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContractDealView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Order matters: setOnClickListener makes a view clickable,
     * so setNoClick must run after it to leave every button hidden and unclickable until setData
     * is called.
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
     * Base state for every button is INVISIBLE, not clickable and not selected, so nothing from an
     * earlier setData call carries over, such as the selected pay button.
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
     * Rebuilds the buttons from scratch on each call, so it can be called again whenever the data
     * changes. isHousekeeperOnly takes precedence over status; otherwise the status picks a branch
     * and the flags pick buttons within it. A status equal to none of the compared strings leaves
     * all four buttons hidden.
     */
    public void setData(String status, boolean isHousekeeperOnly, boolean isPayable, boolean canChangeLease, boolean canBill, boolean isBrokerOnly){
        setNoClick();
        // Example: isHousekeeperOnly with canChangeLease false shows only tv04 as contact
        // housekeeper, whatever the status, because the early return skips every status check.
        if (isHousekeeperOnly){
            if (canChangeLease){
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.lease_change);
            }
            mTv04.setVisibility(View.VISIBLE);
            mTv04.setClickable(true);
            mTv04.setText(R.string.contact_housekeeper);
            return;
        }

        // Signed, terminated or renewed contracts
        if (StringUtils.isEquals(status, "\u5df2\u7b7e\u7ea6") || StringUtils.isEquals(status, "\u5df2\u89e3\u7ea6") || StringUtils.isEquals(status, "\u5df2\u7eed\u7ea6")){
            // With both flags, lease change and bill take tv02 and tv03; with just one, that
            // action takes tv03 and tv02 stays hidden. Example: canChangeLease false and canBill
            // true gives tv03 bill plus tv04 contact housekeeper, which this branch always shows.
            if (canChangeLease && canBill){
                mTv02.setVisibility(View.VISIBLE);
                mTv02.setClickable(true);
                mTv02.setText(R.string.lease_change);
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.bill);
            }else if (canChangeLease){
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.lease_change);
            }else if (canBill){
                mTv03.setVisibility(View.VISIBLE);
                mTv03.setClickable(true);
                mTv03.setText(R.string.bill);
            }
            mTv04.setVisibility(View.VISIBLE);
            mTv04.setClickable(true);
            mTv04.setText(R.string.contact_housekeeper);
        }else if (StringUtils.isEquals(status, "\u5f85\u786e\u8ba4")){
            // Awaiting confirmation
            if (isBrokerOnly){
                // Broker-only gives a single contact broker button; otherwise tv03 contacts the
                // broker and tv04 asks for confirmation.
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
                // isPayable only decides whether back money appears. Payable and not broker-only
                // gives tv02 contact broker, tv03 back money and tv04 to pay; unpayable and not
                // broker-only drops back money and shifts contact broker to tv03. Broker-only
                // shows just contact broker either way.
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
        // Maps the tapped view to its field by id and passes on its label; any other id is
        // ignored.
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
        // Labels are compared with their resource strings in turn, and the first match calls one
        // listener method; with no listener set the tap does nothing. Since setData takes labels
        // from these same resources, a new button needs both a setText there and a matching check
        // here, or taps on it match nothing.
        if (StringUtils.isEquals(text, getName(R.string.bill))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickBill();
            }
            return;
        }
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
        if (StringUtils.isEquals(text, getName(R.string.back_money))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickBackMoney();
            }
        }
        if (StringUtils.isEquals(text, getName(R.string.lease_change))){
            if (mOnClickBottomListener != null){
                mOnClickBottomListener.onClickLeaseChange();
            }
        }
    }

    /**
     * The shown label is trimmed but getName's resource string is not, so a resource text with
     * leading or trailing spaces would never match.
     */
    private String getBtnName(TextView tv){
        return tv.getText().toString().trim();
    }

    private String getName(@StringRes int resId){
        return mContext.getResources().getString(resId);
    }

    /**
     * Null until setOnClickBottomListener is called, so taps before then are dropped; a later call
     * replaces the earlier listener.
     */
    private OnClickBottomListener mOnClickBottomListener;

    public void setOnClickBottomListener(OnClickBottomListener listener){
        this.mOnClickBottomListener = listener;
    }

    public interface OnClickBottomListener{
        void onClickLeaseChange();
        void onClickBill();
        void onClickContactHousekeeper();
        void onClickContactBroker();
        void onClickConfirmContract();
        void onClickToPay();
        void onClickBackMoney();
    }

}
