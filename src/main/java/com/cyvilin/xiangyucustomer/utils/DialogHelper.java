/*
 * Builds and shows the app's dialogs. The getXxx methods only configure an androidx
 * AlertDialog.Builder and return it, so the caller chooses when to create and show it. The showXxx
 * methods display either such a builder's dialog or one of the app's own dialog widgets, and wire
 * the caller's listeners. Several show methods reuse the getXxx builders, and the custom widgets
 * receive their text and listeners after show().
 */
package com.cyvilin.xiangyucustomer.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.CustomDialogOnClickListener;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.widget.HintDialog;
import com.cyvilin.xiangyucustomer.widget.NewWarnDialog;
import com.cyvilin.xiangyucustomer.widget.PaySuccessDialog;
import com.cyvilin.xiangyucustomer.widget.ShareDialog;
import com.cyvilin.xiangyucustomer.widget.ShowUpdateInfoDialog;
import com.cyvilin.xiangyucustomer.widget.UpdateDialog;
import com.cyvilin.xiangyucustomer.widget.WarnDialog;

/**
 *
 * 对话框
 */
public class DialogHelper {
    /**
     * A new builder on each call, so returned builders never share settings.
     */
    private static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 两个按钮，确定，取消
     *
     * @param context              context
     * @param message              message
     * @param positiveButtonsclick 确定
     * @param negativeButtonclick  取消
     * @return Builder
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonsclick, DialogInterface.OnClickListener negativeButtonclick) {
        // Fixed Chinese button labels and no title; AlertDialog buttons close the dialog after
        // their listener runs, even a null one.
        return getDialog(context)
                .setMessage(message)
                .setPositiveButton("确定", positiveButtonsclick)
                .setNegativeButton("取消", negativeButtonclick);
    }

    /**
     * 一个按钮
     *
     * @param context              context
     * @param message              message
     * @param buttonText           按钮文字
     * @param positiveButtonsclick 按钮事件
     * @return Builder
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener positiveButtonsclick) {
        return getDialog(context)
                .setMessage(message)
                .setPositiveButton(buttonText, positiveButtonsclick);
    }

    /**
     * 一个按钮
     *
     * @param context              context
     * @param message              message
     * @param positiveButtonsclick 按钮事件
     * @return Builder
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonsclick) {
        // Unlike the other variants, the title and button label come from string resources.
        Resources resource = context.getResources();
        String positiveBtnText = resource.getString(R.string.confirm);
        String title = resource.getString(R.string.hint);
        return getDialog(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveBtnText,
                        positiveButtonsclick);
    }

    /**
     * 单选
     *
     * @param context          context
     * @param title            title
     * @param items            选择内容
     * @param checkedItem      默认选中
     * @param listener         选择点击事件
     * @param positiveListener 确定事件
     * @return Builder
     */
    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder dialog = getDialog(context);
        // listener fires on each row tap without closing the dialog. The positive listener
        // receives BUTTON_POSITIVE, not the row, so the caller has to track the choice through
        // listener.
        dialog.setSingleChoiceItems(items, checkedItem, listener);
        // A null or empty title leaves the dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        String negativeButtonText = "取消";
        // A null listener means Cancel only closes the dialog.
        dialog.setNegativeButton(negativeButtonText, null);
        dialog.setPositiveButton("确定", positiveListener);
        return dialog;
    }

    /**
     * Same as above but without a confirm button, so the choice is reported only through listener.
     */
    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = getDialog(context);
        dialog.setSingleChoiceItems(items, checkedItem, listener);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        String negativeButtonText = "取消";
        dialog.setNegativeButton(negativeButtonText, null);
        return dialog;
    }

    /**
     * 输入dialog
     *
     * @param context         context
     * @param title           title
     * @param et              输入框
     * @param positiveBtnText 确定
     * @param negativeText    取消
     * @param cancelable      true：可以取消，false：不可以
     * @param positiveClick   事件
     * @param negativeClick   事件
     */
    public static AlertDialog.Builder getInputDialog(Context context, String title, EditText et, String positiveBtnText, String negativeText, boolean cancelable, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        // cancelable controls whether back and outside taps close the dialog; et becomes the
        // dialog's whole content view.
        return getDialog(context).setCancelable(cancelable)
                .setTitle(title)
                .setView(et)
                .setPositiveButton(positiveBtnText, positiveClick)
                .setNegativeButton(negativeText, negativeClick);
    }

    /**
     * 输入dialog
     *
     * @param context       context
     * @param title         title
     * @param et            输入框
     * @param cancelable    true：可以取消，false：不可以
     * @param positiveClick 事件
     * @param negativeClick 事件
     */
    public static AlertDialog.Builder getInputDialog(Context context, String title, EditText et, boolean cancelable, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        // Delegates with the fixed "确定" and "取消" labels.
        return getInputDialog(context, title, et, "确定", "取消", cancelable, positiveClick, negativeClick);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items, DialogInterface.OnClickListener clickEvent) {
        // With setItems a tap reports the row index and closes the dialog.
        return getDialog(context).setTitle(title).setItems(items, clickEvent);
    }

    /**
     * 显示分享的Dialog
     *
     * @param context           context
     * @param shareContentModel shareContentModel
     * @return ShareDialog
     */
    public static ShareDialog showShareDialog(Context context, ShareContentModel shareContentModel) {
        return ShareDialog.getShareDialog(context, shareContentModel, "all_share", 3);
    }

    public static void showUpdateVersionDialog(Context context, final String downloadUrl, String updateInfo) {
        final ShowUpdateInfoDialog dialog = ShowUpdateInfoDialog.getDialog(context);
        // The update text and button listener are set after show(), the same order this class uses
        // for its other custom dialogs; keep it when changing them.
        dialog.show();
        dialog.setUpdateInfo(updateInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap checks the storage permission again. With it, the download starts and
                // the dialog closes; without it, only a permission request is made and the dialog
                // stays open for another tap.
                if (PermissionUtils.isHasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    UpdateVersionUtils.toDownload(context, downloadUrl);
                    dialog.dismiss();
                } else {
                    PermissionUtils.requestPermissions(context, 37, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * @param context  context
     * @param listener 弹框点击事件
     */
    public static void showNetStateDialog(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listenerS) {
        // Reuses the two-button builder and adds the hint title; listener handles confirm and
        // listenerS handles cancel.
        AlertDialog.Builder dialog = DialogHelper.getConfirmDialog(context, context.getString(R.string.net_hint), listener, listenerS);
        dialog.setTitle(context.getString(R.string.hint));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * 下载dialog
     *
     * @param context     context
     * @param downloadUrl downloadUrl
     */
    public static void showUpdateDialog(Context context, String downloadUrl) {
        Dialog updateDialog = UpdateDialog.getDialog(context, downloadUrl);
        // Both flags are off so neither back nor an outside tap can close the dialog; only
        // UpdateDialog's own code can dismiss it.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    public static void showCertificateType(Context context, final String[] arrayDatas, final CertificateListener certificateListener) {
        DialogInterface.OnClickListener clickEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry in arrayDatas.
                certificateListener.selectCertificateType(which);
                dialog.dismiss();
            }
        };

        AlertDialog.Builder typeDialog = DialogHelper.getSelectDialog(context, context.getResources().getString(R.string.certificate_type), arrayDatas, clickEvent);
        AlertDialog dialog = typeDialog.create();
        dialog.show();
    }


    /**
     * 选择证件类型回调
     */
    public interface CertificateListener {
        /**
         * Receives the index into the array that was passed to showCertificateType.
         */
        void selectCertificateType(int position);
    }

    public static void showPaySuccess(Context context, DialogInterface.OnDismissListener listener) {
        Dialog dialog = PaySuccessDialog.getDialog(context);
        // The dismiss listener is the caller's only signal that the dialog has closed, since back
        // and outside taps are blocked below.
        dialog.setOnDismissListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back key event so it cannot close the dialog; every other key
                // event returns false and is handled as usual.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * @param context             context
     * @param content             content
     * @param leftText            leftText
     * @param rightText           rightText
     * @param outsideClickCancels outsideClickCancels
     * @param itemClickListener   itemClickListener
     */
    public static void showCustomHintDialog(Context context, String content, String leftText, String rightText, boolean outsideClickCancels, CustomDialogOnClickListener itemClickListener) {
        HintDialog dialog = new HintDialog(context);
        // One flag drives both outside-tap and back-key cancelling.
        dialog.setCanceledOnTouchOutside(outsideClickCancels);
        dialog.setCancelable(outsideClickCancels);
        dialog.show();
        dialog.setHintContent(content);
        dialog.setLeftText(leftText);
        dialog.setRightText(rightText);
        dialog.setBottomOnClickListener(itemClickListener);

    }

    /**
     * @param context             context
     * @param title               标题
     * @param content             内容
     * @param leftText            左边点击
     * @param rightText           右边点击
     * @param outsideClickCancels 是否能点击边界取消
     * @param itemClickListener   左右点击事件
     */
    public static void showCustomWarnDialog(Context context, String title, String content, String leftText, String rightText, boolean outsideClickCancels, CustomDialogOnClickListener itemClickListener) {
        WarnDialog dialog = new WarnDialog(context);
        dialog.setCanceledOnTouchOutside(outsideClickCancels);
        dialog.setCancelable(outsideClickCancels);
        dialog.show();
        dialog.setDialogTitle(title);
        dialog.setHintContent(content);
        dialog.setLeftText(leftText);
        dialog.setRightText(rightText);
        dialog.setBottomOnClickListener(itemClickListener);
    }

    public static void showNewCustomWarnDialog(Context context, String title, String content, String leftText, String rightText, CustomDialogOnClickListener itemClickListener) {
        NewWarnDialog dialog = new NewWarnDialog(context);
        dialog.show();
        dialog.setHintContent(content);
        // Title and button texts are applied only when non-empty, otherwise the dialog keeps what
        // it already shows; the content is always set.
        if (!StringUtils.isEmpty(title)) {
            dialog.setWarnTitle(title);
        }
        if (!StringUtils.isEmpty(leftText)) {
            dialog.setLeftText(leftText);
        }
        if (!StringUtils.isEmpty(rightText)) {
            dialog.setRightText(rightText);
        }
        dialog.setBottomOnClickListener(itemClickListener);
    }
}
