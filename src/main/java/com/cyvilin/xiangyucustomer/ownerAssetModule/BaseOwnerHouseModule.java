/*
 * Shared base for the owner asset modules. Subclasses set the context and parent group in their
 * constructors and use them to inflate their views.
 */
package com.cyvilin.xiangyucustomer.ownerAssetModule;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.module.BaseHouseDetailModule;

/**
 * des 物业详情数据模块.业主的数据模块的公共封装.
 */
public abstract class BaseOwnerHouseModule implements BaseHouseDetailModule<AssetModel> {

	protected Context mContext;
	protected ViewGroup mViewGroup;

	public abstract void resetData(AssetModel assetModel);
}
