/*
 * Displays a countdown as two minute digits and two second digits, one character per TextView,
 * from strings the caller supplies. It has no timer of its own, so the digits change only when
 * setMinute or setSecond is called.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;

public class CountDownView extends FrameLayout {

    private TextView mTvMinute1, mTvMinute2;
    private TextView mTvSecond1, mTvSecond2;

    public CountDownView(Context context) {
        super(context);
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true);
        mTvMinute1 = view.findViewById(R.id.tv_minute1);
        mTvMinute2 = view.findViewById(R.id.tv_minute2);
        mTvSecond1 = view.findViewById(R.id.tv_second1);
        mTvSecond2 = view.findViewById(R.id.tv_second2);
    }

    /**
     * Uses only the first two characters: "05" shows 0 and 5, "123" shows 1 and 2, and anything
     * shorter than two characters leaves the digits unchanged. minute must not be null.
     */
    public void setMinute(String minute){
        if (minute.length() < 2){
            return;
        }
        char[] cc = minute.toCharArray();
        mTvMinute1.setText(String.format("%s", cc[0]));
        mTvMinute2.setText(String.format("%s", cc[1]));
    }

    /**
     * Same rules as setMinute, applied to the second digits.
     */
    public void setSecond(String second){
        if (second.length() < 2){
            return;
        }
        char[] cc = second.toCharArray();
        mTvSecond1.setText(String.format("%s", cc[0]));
        mTvSecond2.setText(String.format("%s", cc[1]));
    }

    /**
     * Joins the two shown minute digits, for example "05" after setMinute("05"), as text rather
     * than a number.
     */
    public String getMinute(){
        return mTvMinute1.getText().toString().trim() + mTvMinute2.getText().toString().trim();
    }

}
