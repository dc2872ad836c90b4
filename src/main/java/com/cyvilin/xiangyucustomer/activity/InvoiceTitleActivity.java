/*
 * Lists saved invoice titles for selection and returns one to the caller. The caller's list
 * arrives as an extra and the adapter tracks what is tapped. The confirm button sends back one
 * selected title with RESULT_CODE, while the back button finishes without setting a result.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.InvoiceTitleAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;

/**
 * 选择发票抬头: picks one of the saved titles and hands it back under "title" (result 82). The
 * last title tapped wins.
 */
public class InvoiceTitleActivity extends BaseActivity {

    /**
     * The request code pairs with startActivityForResult in actionStart, and the caller checks
     * both codes in onActivityResult.
     */
    public static final int REQUEST_CODE = 81;
    public static final int RESULT_CODE = 82;

    private ArrayList<String> mTitleList;
    private InvoiceTitleAdapter mAdapter;

    public static void actionStart(Activity activity, ArrayList<String> titleList) {
        Intent intent = new Intent(activity, InvoiceTitleActivity.class);
        intent.putStringArrayListExtra("titleList", titleList);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing bundle or extra becomes an empty list, so the screen still opens and shows the
        // empty hint.
        mTitleList = bundle == null ? null : bundle.getStringArrayList("titleList");
        if (mTitleList == null) {
            mTitleList = new ArrayList<>();
        }
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_title;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("选择发票抬头");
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
        RecyclerView rvTitle = findViewById(R.id.rv_invoice_title);
        rvTitle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Titles are unique, so each title is its own id.
        mAdapter = new InvoiceTitleAdapter(mContext, mTitleList, mTitleList);
        rvTitle.setAdapter(mAdapter);
        // The hint is visible only when there are no saved titles.
        findViewById(R.id.tv_empty_title).setVisibility(mTitleList.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = mAdapter.getSelectTitleList();
                // With nothing selected the screen stays open and shows a prompt instead of
                // returning.
                if (selected.isEmpty()) {
                    ToastUtil.showToast(mContext, "请选择发票抬头");
                    return;
                }
                // The last entry of the selection is returned, so with A then B selected, B goes
                // back.
                setResult(RESULT_CODE, new Intent().putExtra("title", selected.get(selected.size() - 1)));
                finish();
            }
        });
    }
}
