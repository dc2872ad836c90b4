/*
 * Builds a screen of links to the follow, rating, update, privacy, about, contact and feedback
 * pages. initView registers an update check with PgyUpdateManager. Its callbacks set the text and
 * selected state of the update row through setVersionState, and store the AppBean for an accepted
 * update. A tap on the update row reads that selected state to choose between starting the update
 * and showing a toast. onDestroy unregisters the update manager.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class MoreActivity extends BaseActivity {
    private TextView mTvAttentionOur;
    private RelativeLayout mRlUpdateVersion;
    private TextView mTvUpdate;
    private TextView mTvFeedback;
    private TextView mTvAboutOur;
    private TextView mTvContactOur;
    /**
     * Update info from a check that UpdateVersionUtils.isNewVersion accepted; set back to null
     * when a check fails.
     */
    private AppBean mResult;
    private TextView mTvPrivacy;
    private TextView mTvToScore;

    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_more;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.more);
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
        mTvAttentionOur = (TextView) findViewById(R.id.tv_attention_our);
        mRlUpdateVersion = (RelativeLayout) findViewById(R.id.rl_update_version);
        mTvToScore = findViewById(R.id.tv_to_score);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTvPrivacy = findViewById(R.id.tv_privacy);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mTvAboutOur = (TextView) findViewById(R.id.tv_about_our);
        mTvContactOur = (TextView) findViewById(R.id.tv_contact_our);
        // Runs after all the views are found, because the update callbacks write to mTvUpdate.
        checkVersion();
    }

    private void checkVersion() {
        new PgyUpdateManager.Builder()
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        setVersionState(false, R.string.always_new_version);
                    }

                    @Override
                    public void onUpdateAvailable(AppBean result) {
                        // An update that UpdateVersionUtils.isNewVersion rejects changes nothing,
                        // so the row keeps its current text and state.
                        if (UpdateVersionUtils.isNewVersion(result)) {
                            setVersionState(true, R.string.have_new_version);
                            mResult = result;
                        }
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        mResult = null;
                        setVersionState(false, R.string.always_new_version);
                    }
                })
                .register();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The selected flag on mTvUpdate is also the "update available" marker that the update row's
     * click listener reads. The text uses the theme colour when the flag is true and the hint
     * colour when it is false.
     */
    private void setVersionState(boolean serverHase, @StringRes int resID) {
        mTvUpdate.setSelected(serverHase);
        if (serverHase) {
            mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.xiangyu_theme_color));
        } else {
            mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.my_hint_cl));
        }
        mTvUpdate.setText(resID);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mTvAttentionOur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_more_follow");
                UIHelper.showAttentionOur(mContext);
            }
        });

        mTvToScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onEvent(mContext, "a_mine_more_comment");

               toAppStore();
            }
        });

        mRlUpdateVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_more_edition");
                // The row is selected only after onUpdateAvailable passed the version check, so a
                // tap then starts the update; otherwise a toast says the version is current.
                if (mTvUpdate.isSelected()) {
                    updateVersion();
                } else {
                    ToastUtil.showToast(mContext, R.string.always_new_version);
                }
            }
        });

        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext,"http://www.rental-app.example/resources/static/privacyPolicy.html");
            }
        });

        mTvAboutOur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_map_shijingshan");
                UIHelper.showAboutOur(mContext);
            }
        });

        mTvContactOur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showContactOur(mContext);
            }
        });

        mTvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_more_problem");
                UIHelper.showFeedBack(mContext);
            }
        });
    }

    /**
     * Does nothing when no accepted update result is stored.
     */
    private void updateVersion() {
        if (mResult != null) {
            UpdateVersionUtils.checkVersion(this, mResult);
        }
    }

    /**
     * Opens the store listing for this app's package through a market URI. If no app can handle
     * it, the ActivityNotFoundException is printed and nothing else happens.
     */
    private void toAppStore()
    {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
           startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the manager that checkVersion registered.
        PgyUpdateManager.unRegister();
    }
}
