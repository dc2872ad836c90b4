/*
 * Shows and edits the user's profile. initData fills the avatar, nickname, account and bound phone
 * from AccountUtils, and each row opens its editor. On success, nickname and avatar changes are
 * written back to AccountUtils, shown on screen and posted as events. The account name is reread
 * when the rename page returns RESULT_OK for request code 81. Phone changes arrive as
 * EChangeBindPhone events on the main thread; these need the EventBus registration made in
 * initView and removed in onDestroy. Closing the account first asks the server whether it is
 * allowed, and the close page opens only on a successful reply.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.event.EChangeAvatar;
import com.cyvilin.xiangyucustomer.event.EChangeBindPhone;
import com.cyvilin.xiangyucustomer.event.EChangeNickName;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人资料：头像、昵称、用户名、绑定手机、修改密码、注销账号
 */
public class PersonalDataActivity extends BaseTakePhotoActivity implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvUserAccount;
    private TextView mTvBindPhone;
    /**
     * Holds the nickname from the dialog until the reply arrives, because onSuccess needs it to
     * update the cache, the label and the event.
     */
    private String mNickName;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("个人资料");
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
        // The isRegistered check keeps the same subscriber from being registered twice.
        if (!EventManager.isRegistered(this)) {
            EventManager.register(this);
        }
        // 头像只取一张
        mLimit = 1;
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvUserAccount = findViewById(R.id.tv_user_account);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
    }

    @Override
    public void initData() {
        super.initData();
        ImageLoader.displayCircle(mContext, mIvAvatar, AccountUtils.getAvatar(), 13);
        mTvNickname.setText(AccountUtils.getNickName());
        mTvUserAccount.setText(AccountUtils.getUserAccount());
        // An empty bound phone shows "未绑定"; otherwise the masked number from AccountUtils is
        // shown, not the full one.
        mTvBindPhone.setText(StringUtils.isEmpty(AccountUtils.getBindPhone()) ? "未绑定" : AccountUtils.getMaskBindPhone());
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_user_account).setOnClickListener(this);
        findViewById(R.id.ll_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_change_password).setOnClickListener(this);
        findViewById(R.id.tv_close_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                showChoicePhotoDialog();
                break;
            case R.id.ll_nickname:
                showNickNameDialog();
                break;
            case R.id.ll_user_account:
                // 81 is the request code that onActivityResult checks before refreshing the
                // account name.
                UIHelper.showChangeUserName(this, 81);
                break;
            case R.id.ll_bind_phone:
                // With no bound phone the bind page opens; with one, the change flow starts with
                // verifying the current number.
                String phone = AccountUtils.getBindPhone();
                if (StringUtils.isEmpty(phone)) {
                    UIHelper.showBindPhone(mContext);
                } else {
                    UIHelper.showChangeBindPhoneVerify(mContext, phone);
                }
                break;
            case R.id.tv_change_password:
                UIHelper.showChangePassword(mContext);
                break;
            case R.id.tv_close_account:
                // Only a successful check reply opens the close-account page; a refusal goes to
                // the base class's failure handling.
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAction/checkCanLogoutAccountApp"), URLConstant.CHECK_CLOSE_ACCOUNT_ID,
                        HttpParams.getNoTokenParamStr());
                break;
        }
    }

    private void showNickNameDialog() {
        final EditText etNickName = new EditText(mContext);
        etNickName.setText(mTvNickname.getText());
        DialogHelper.getInputDialog(mContext, "修改昵称", etNickName, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty or whitespace-only name is rejected with a toast before any request is
                // made.
                mNickName = etNickName.getText().toString().trim();
                if (StringUtils.isEmpty(mNickName)) {
                    ToastUtil.showToast(mContext, "请输入昵称");
                    return;
                }
                // The parameters are serialized to a JSON string here and posted with
                // CHANGE_NICKNAME_ID, which onSuccess matches.
                String param = GsonUtils.toJsonString(HttpParams.getChangeNicknameParam(mNickName));
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/modifyNickName"), URLConstant.CHANGE_NICKNAME_ID, param);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void takeSuccess(TResult result) {
        // A result with no images does nothing.
        if (result.getImages() == null || result.getImages().isEmpty()) {
            return;
        }
        TImage image = result.getImages().get(0);
        // The compressed file is preferred; when compression gave no path, the original file is
        // uploaded instead.
        String path = StringUtils.isEmpty(image.getCompressPath()) ? image.getOriginalPath() : image.getCompressPath();
        File file = new File(path);
        Map<String, File> fileMap = new LinkedHashMap<>();
        fileMap.put(file.getName(), file);
        showLoading();
        // The upload goes through HttpHelper directly with the shared mStringCallback, so its
        // reply still arrives in onSuccess under CHANGE_AVATAR_ID. showLoading is called by hand
        // on this path.
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/changeImage"), URLConstant.CHANGE_AVATAR_ID, "upload", fileMap, null, mStringCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (81 == requestCode && RESULT_OK == resultCode) {
            mTvUserAccount.setText(AccountUtils.getUserAccount());
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.CHANGE_AVATAR_ID:
                // The reply body is taken as the new avatar address; it is cached, displayed and
                // posted to subscribers.
                AccountUtils.setAvatar(data);
                ImageLoader.displayCircle(mContext, mIvAvatar, data, 13);
                EventManager.post(new EChangeAvatar(data));
                break;
            case URLConstant.CHANGE_NICKNAME_ID:
                AccountUtils.setNickName(mNickName);
                mTvNickname.setText(mNickName);
                EventManager.post(new EChangeNickName(mNickName));
                // A non-empty reply is shown to the user as the server's message.
                if (!StringUtils.isEmpty(data)) {
                    ToastUtil.showToast(mContext, data);
                }
                break;
            case URLConstant.CHECK_CLOSE_ACCOUNT_ID:
                UIHelper.showCloseAccount(mContext);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeBindPhone changeBindPhone) {
        mTvBindPhone.setText(changeBindPhone.bindPhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }
}
