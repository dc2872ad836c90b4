/*
 * Lets the user search for a company name and return one to the fragment that opened it. Each text
 * change sends a lookup request, and onSuccess parses the response as a list of strings for the
 * adapter. Tapping a result or confirming the typed text returns the name under COMPANY_NAME with
 * result code 72 and closes the page; the back and cancel buttons close it without a result.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.CompanyNameAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

public class CompanyNameActivity extends BaseActivity {

    /**
     * Extra key under which the chosen name goes back to the caller together with result code 72.
     */
    public static final String COMPANY_NAME = "company_name";
    /**
     * Latest text from the input box; it stays null until the first edit.
     */
    private String mName;
    private Button mBtConfirmCompany;
    private EditText mEtInputCompany;
    private ImageView mIvClear;
    private CompanyNameAdapter mCompanyNameAdapter;
    private TextView mTvCancel;

    /**
     * Started from a Fragment, so the result is delivered to that fragment's onActivityResult.
     */
    public static void actionStart(Fragment activity, int requestCode) {
        Intent intent = new Intent(activity.getContext(),CompanyNameActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_name;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.company_name);
        titleBar.setTitleSize(17f);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEtInputCompany = findViewById(R.id.et_input_company);
        mIvClear = findViewById(R.id.iv_clear);
        mTvCancel = findViewById(R.id.tv_cancel);
        mBtConfirmCompany = findViewById(R.id.bt_confirm_company);
        RecyclerView rvCompanyList = findViewById(R.id.rv_company_list);
        rvCompanyList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mCompanyNameAdapter = new CompanyNameAdapter();
        rvCompanyList.setAdapter(mCompanyNameAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //查询公司
        mEtInputCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mName is refreshed first, so the confirm button always uses the current text.
                mName = s.toString();
                if(StringUtils.isEmpty(mName)){
                    mIvClear.setVisibility(View.GONE);
                }else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                // A query goes out on every change, including when the text becomes empty.
                findCompany(mName);
            }
        });
        //选择公司
        mCompanyNameAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<String>() {
            @Override
            public void onItemClick(String entity, int position) {
                // A tapped suggestion is returned as is and ends the page.
                selectCompany(entity);
            }
        });

        mBtConfirmCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text can be returned even if it matches no suggestion; only empty text
                // is refused.
                if(StringUtils.isEmpty(mName)){
                    ToastUtil.showToast(mContext,"请输入公司名称");
                }else {
                    selectCompany(mName);
                }
            }
        });
        //清空数据
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvClear.setVisibility(View.GONE);
                // setText(null) triggers afterTextChanged, which clears mName, hides the icon
                // again and sends a lookup for the empty text.
                mEtInputCompany.setText(null);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 返回选择的公司
     * @param entity
     */
    private void selectCompany(String entity) {
        Intent intent = new Intent();
        intent.putExtra(COMPANY_NAME,entity);
        // Result code 72 is the value the caller has to check for.
        setResult(72,intent);
        finish();
    }

    /**
     * 查询公司
     * @param companyName
     */
    private void findCompany(String companyName) {
        // The search name is built into a JSON body by HttpParams, and the reply arrives in
        // onSuccess under FIND_COMPANY_ID.
        String jsonParam = HttpParams.getFindCompanyParam(companyName);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/bigCustomer/findCompanyNameList"),
                URLConstant.FIND_COMPANY_ID, jsonParam);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.FIND_COMPANY_ID://查找公司
                // The response is read as a JSON array of strings and replaces the adapter's whole
                // list.
                List<String> companyList = GsonUtils.toList(result, new TypeToken<List<String>>() {}.getType());
                mCompanyNameAdapter.setCompanyList(companyList);
                break;
        }
    }
}
