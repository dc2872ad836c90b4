/*
 * Shows a list of sort options in a popup. Tapping a row writes that option's key and value into
 * the caller's query map, marks the row as selected in the adapter, and passes the row's text to
 * the registered listener. The map is the caller's own instance, so the caller sees the new entry
 * without any return value.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.PopSortAdapter;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.SortTypeModel;

import java.util.List;
import java.util.Map;

public class SortPopWindow extends PopupWindow {
    private final Context mContext;
    private final List<SortTypeModel> mSortList;
    private SortPopWindowListener mSortListener;
    /**
     * Held by reference and changed on each tap; picking another option with the same key replaces
     * the earlier value under that key.
     */
    private final Map<String, String> mGetHouseListMap;

    /**
     * Must be set before the user can tap a row, because the click handler calls the listener
     * directly.
     */
    public void setSortPopWindowListener(SortPopWindowListener sortPopWindowListener) {
        mSortListener = sortPopWindowListener;
    }

    public SortPopWindow(Context context, int width, int height, List<SortTypeModel> list, Map<String, String> getHouseListMap) {
        mContext = context;
        mSortList = list;
        mGetHouseListMap = getHouseListMap;
        initView(width, height);
    }

    private void initView(int width, int height) {
        View view = View.inflate(mContext, R.layout.popwindow_sort, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it without drawing any visible backdrop.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(MyApplication.getContext(), android.R.color.transparent)));
        setTouchable(true);
        setOutsideTouchable(true);
        initPopSortView(view);
    }

    private void initPopSortView(View view) {
        RecyclerView rvSort = view.findViewById(R.id.rl_sort);
        rvSort.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        PopSortAdapter popSortAdapter = new PopSortAdapter(mSortList);
        rvSort.setAdapter(popSortAdapter);
        popSortAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SortTypeModel>() {
            @Override
            public void onItemClick(SortTypeModel sortTypeModel, int position) {
                // The map is updated before the listener runs, so the listener can already read
                // the new sort entry when it reacts to the text.
                mGetHouseListMap.put(sortTypeModel.key, sortTypeModel.value);
                popSortAdapter.setSelectPosition(position);
                mSortListener.getPriceScreen(sortTypeModel.text);
            }
        });
    }

    public interface SortPopWindowListener {
        void getPriceScreen(String text);
    }
}
