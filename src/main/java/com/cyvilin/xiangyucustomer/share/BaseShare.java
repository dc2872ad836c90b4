/*
 * Package-private contract through which a sharer supplies its SDK app id.
 */
package com.cyvilin.xiangyucustomer.share;

/**
 * des 分享需要的基本功能定义.分享一般都需要一些key需要子类实现.
 */
interface BaseShare {

	String getAppId();
}
