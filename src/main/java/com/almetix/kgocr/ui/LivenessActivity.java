/*
 * Runs a face-liveness check with the LFLivenessSDK and returns its saved results to the caller.
 * onCreate reads the motion sequence, output directory and sound switch from the intent, builds
 * one progress dot per motion, and registers with the FaceOverlapFragment from the layout. The
 * fragment reports events through mLivenessListener, and onLivenessDetectCallBack handles each one
 * on the UI thread. Motion events update the prompt, the animation, the dots and the guidance
 * sound. Lost-tracking and timeout events restart the current step, and success writes the files
 * and finishes with RESULT_OK. Sensor readings are forwarded to the fragment between onResume and
 * onPause.
 */
package com.almetix.kgocr.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.kgocr.R;
import com.almetix.kgocr.network.KGLicDownloadManager;
import com.almetix.kgocr.util.KGMediaPlayer;
import com.almetix.kgocr.util.KGReturnResult;
import com.almetix.kgocr.util.KGSDCardUtils;
import com.almetix.kgocr.util.KGSensorManager;
import com.almetix.kgocr.util.LivenessUtils;
import com.almetix.kgocr.util.Util;
import com.almetix.kgocr.view.CircleTimeView;
import com.almetix.kgocr.view.KGGifView;
import com.almetix.kgocr.view.LinkfaceAlertDialog;
import com.almetix.kgocr.view.TimeViewContoller;
import com.linkface.liveness.LFLivenessSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class LivenessActivity extends Activity {


    /**
     * onCreate parses this extra twice: once into display names (mDetectList) and once into SDK
     * motions (mMotionList). mMotionList[0] starts detection, and mDetectList[step - 1] chooses
     * the guidance sound.
     */
    public static final String EXTRA_MOTION_SEQUENCE = "com.almetix.liveness.motionSequence";

    /**
     * Static and reassigned in onCreate, either from the extra with the same key text or from a
     * default "liveness" folder on external storage. After that it holds the output directory that
     * saving and deleting use.
     */
    public static String EXTRA_RESULT_PATH = "com.almetix.liveness.resultPath";
    public static String OUTPUT_TYPE = "";

    public static String SEQUENCE_JSON = "sequence_json";

    public static final String EXTRA_INFO = "com.almetix.liveness.info";

    private static final String TAG = "LivenessActivity";

    public static final String LIVENESS_FILE_NAME = "livenessResult";

    public static final String LIVENESS_VIDEO_NAME = "livenessVideoResult.mp4";


    /**
     * Read as a boolean input flag that decides whether image results are attached. It is also the
     * output key under which the KGReturnResult is always returned.
     */
    public static final String KEY_DETECT_IMAGE_RESULT="key_detect_image_result";
    /**
     * Input flag only: when it is true, the saved video path is put into the returned
     * KGReturnResult.
     */
    public static final String KEY_DETECT_VIDEO_RESULT="key_detect_video_result";

    /**
     * Output key whose value is the path of the saved encrypted liveness file.
     */
    public static final String KEY_DETECT_LIVENESS_ENCRYPT_RESULT="key_livenessEncrypt_result";
    /**
     * 是否要提示音开关
     */
    public static final String SOUND_NOTICE = "soundNotice";


    public static final String UIID="uiid";

    public static final String OUTTYPE="outType";

    public static final String COMPLEXITY="complexity";

    public static final int RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED = 2;
    public static final int RESULT_INTERNAL_ERROR = 3;
    public static final int RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR = 4;
    public static final int RESULT_SDK_INIT_FAIL_OUT_OF_DATE = 5;
    public static final int RESULT_CREATE_HANDLE_ERROR = 1001;

    /**
     * Set to true only in showDetectWaitUI, once the fragment has reported its wait event.
     * onResume then re-registers the callback and restarts the current step; nothing here sets it
     * back to false.
     */
    private boolean mIsStart = false;

    /**
     * 声音提示开关默认打开
     */
    private boolean mSoundNoticeOrNot = true;

    private TextView mNoteTextView;

    private KGGifView mGvView;

    private CircleTimeView mTimeView;


    private TimeViewContoller mTimeViewContoller;

    ViewGroup mVGBottomDots;
    private LinearLayout mLlytTitle;

    private View mAnimFrame;

    private RelativeLayout mWaitDetectView;


    private KGSensorManager mSensorManger;

    private LinkfaceAlertDialog mDialog;
    private KGMediaPlayer mMediaPlayer = new KGMediaPlayer();

    /**
     * Sentinel for startAnimation: it keeps the GIF that is already set and only restarts the
     * timer.
     */
    private static final int CURRENT_ANIMATION = -1;

    private int currentAnimationId;
    private int currentValue;

    private int currentStatus;
    private Context mContext;

    private String[] mDetectList = null;
    private LFLivenessSDK.LFLivenessMotion[] mMotionList = null;

    /**
     * 当前活体进行到的步骤
     */
      int mCurrentDetectStep = 0;


    private int uiid=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules closing, so the rest of onCreate still runs when the permission
        // check fails.
        requestPersmision();
        Intent intent = getIntent();
        if (intent.hasExtra(UIID)) {
            uiid = intent.getIntExtra(UIID, 1);
        }
        // requestFeature has to come before setContentView; Android throws if it is called after
        // content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.almetix_activity_liveness);

        mContext = this;


        mSensorManger = new KGSensorManager(this);

        // The caller must supply extras, because the bundle is dereferenced directly for the
        // motion sequence.
        Bundle bundle = getIntent().getExtras();
        mDetectList = LivenessUtils.getDetectActionOrder(bundle.getString(EXTRA_MOTION_SEQUENCE));
        mMotionList = LivenessUtils.getMctionOrder(bundle.getString(EXTRA_MOTION_SEQUENCE));
        EXTRA_RESULT_PATH = bundle.getString("com.almetix.liveness.resultPath");

        if (EXTRA_RESULT_PATH == null) {
            // 使用默认路径
            EXTRA_RESULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "liveness" + File.separator;
        }

        File rootFile = new File(EXTRA_RESULT_PATH);

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        OUTPUT_TYPE = bundle.getString(OUTTYPE);

        // 是否要播放音乐
        mSoundNoticeOrNot = bundle.getBoolean(LivenessActivity.SOUND_NOTICE);

        ((ImageButton) findViewById(R.id.linkface_return_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVGBottomDots = (ViewGroup) findViewById(R.id.viewGroup);
        // Each motion gets an enabled 8dp dot with an 8dp left margin. updateUi disables dot i
        // when step i + 2 is reached, which marks step i + 1 as done.
        if (mDetectList.length > 0) {
            for (int i = 0; i < mDetectList.length; i++) {
                TextView view = new TextView(LivenessActivity.this);
                view.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);

                view.setEnabled(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(8), dp2px(8));

                lp.leftMargin = dp2px(8);
                mVGBottomDots.addView(view, lp);
            }
        }
        mAnimFrame = findViewById(R.id.anim_frame);
        // The animation frame stays hidden until removeDetectWaitUI shows it after the wait ends.
        mAnimFrame.setVisibility(View.INVISIBLE);

        // initView registers the fragment callback. The wait notice is then shown and the title
        // hidden, and removeDetectWaitUI later reverses both.
        initView();
        mWaitDetectView = (RelativeLayout) findViewById(R.id.wait_time_notice);
        mWaitDetectView.setVisibility(View.VISIBLE);

        mLlytTitle = (LinearLayout) findViewById(R.id.noticeLinearLayout);
        mLlytTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * 检查sd卡读写权限
     */
    private void requestPersmision() {
        // When Util.isMarshmallow() is true, write access is checked at runtime. Without it the
        // activity shows a toast and finishes without initialising the SDK; otherwise initSDK
        // runs.
        if (Util.isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(LivenessActivity.this, "无读写SD卡权限", Toast.LENGTH_LONG).show();
                finish();
            } else {
                initSDK();
            }
        } else {
            initSDK();
        }

    }


    private void initSDK() {
        // The license file lives under the SD card base dir, and the download writes to this same
        // path. The download starts if the license is invalid or fewer than 5 days remain: 4 days
        // triggers it, 5 does not.
        String LFSenseID_lic_path = KGSDCardUtils.getSDCardBaseDir() + File.separator + "SenseID_Liveness" + File.separator + "SenseID_Liveness.lic";
        LFLivenessSDK.getInstance(LivenessActivity.this).initLicPath(LFSenseID_lic_path, "SenseID_Liveness.lic");
        int version = LFLivenessSDK.getInstance(LivenessActivity.this).getRemainingDays();
        if (!LFLivenessSDK.getInstance(LivenessActivity.this).checkLicenseValid() || version < 5) {
            KGLicDownloadManager.getInstance(LivenessActivity.this).downLoadLic("https://cloud-license.linkface.cn/json/YOUR_LICENSE_ID.json", LFSenseID_lic_path);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the sensor listener and guidance sound stop while the activity is
        // not in the foreground.
        mSensorManger.unregisterListener(mSensorEventListener);
        mMediaPlayer.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If the failure dialog is still up, the sound is kept stopped.
        if (isDialogShowing()) {
            mMediaPlayer.stop();
        }
        mSensorManger.registerListener(mSensorEventListener);
        // Only after the fragment has reported its wait event is the callback re-registered and
        // the current step restarted.
        if (mIsStart) {
            mFragment.registerLivenessDetectCallback(mLivenessListener);
            restartAnimationAndLiveness();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment and timer callbacks are cleared so they hold no reference to this activity
        // after destruction.
        if (mFragment != null) {
            mFragment.registerLivenessDetectCallback(null);
            mFragment = null;
        }
        if (mTimeViewContoller != null) {
            mTimeViewContoller.setCallBack(null);
            mTimeViewContoller = null;
        }

    }

    private void initView() {
        mGvView = (KGGifView) findViewById(R.id.id_gv_play_action);

        mNoteTextView = (TextView) findViewById(R.id.noteText);

        mTimeView = (CircleTimeView) findViewById(R.id.time_view);
        mTimeViewContoller = new TimeViewContoller(mTimeView);

        // The fragment is declared in the layout. Registering here lets its first wait event reach
        // this activity.
        mFragment = (FaceOverlapFragment) getFragmentManager().findFragmentById(R.id.overlapFragment);
        mFragment.registerLivenessDetectCallback(mLivenessListener);


        ImageView maskImageView = (ImageView) findViewById(R.id.image_mask);

        maskImageView.setImageBitmap(readBitMap(LivenessActivity.this, R.drawable.almetix_mask_background));

    }


    @SuppressLint("NewApi")
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves memory for the full-screen
        // mask. The finally block closes the stream even if decoding throws; a close failure is
        // only logged, and the bitmap is still returned.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.w(TAG, "close mask stream failed", e);
            }
        }
    }


    private String getStringWithID(int id) {
        return LivenessActivity.this.getResources().getString(id);
    }


    /**
     * With a real resource id the GIF is replaced, and a showing dialog stops the timer from
     * starting. With CURRENT_ANIMATION the GIF is kept and the timer always restarts. Each call
     * installs a new callback that forwards timer expiry to the fragment.
     */
    private void startAnimation(int id) {
        if (id != CURRENT_ANIMATION) {
            mGvView.setMovieResource(id);

            if (isDialogShowing()) {
                return;
            }
        }

        // 启动计时器
        mTimeViewContoller.start();
        mTimeViewContoller.setCallBack(new TimeViewContoller.CallBack() {
            @Override
            public void onTimeEnd() {
                mFragment.onTimeEnd();
            }
        });


    }


    /**
     * Does nothing once onDestroy has cleared mFragment.
     */
    private void setLivenessState(boolean pause) {
        if (mFragment == null) {
            return;
        }
        if (pause) {
            // 暂停检测
            mFragment.stopLiveness();
        } else {
            mFragment.startLiveness();
        }
    }

    /**
     * The fragment may call this from another thread, so all handling is posted to the UI thread.
     * status is the zero-based step index. Example: status 0 with BLINK gives step 1, sets
     * note_blink, plays the sound for mDetectList[0] and disables no dot.
     */
    final void onLivenessDetectCallBack(final int value, final int status, final byte[] livenessEncryptResult, final byte[] videoResult, final LFLivenessSDK.LFLivenessImageResult[] imageResults) {

        LivenessActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Updated for every event, including the wait events, before the value is
                // examined.
                mCurrentDetectStep = status + 1;
                if (value == LFLivenessSDK.LFLivenessMotion.BLINK.getValue()) {

                    Log.i(TAG, "onLivenessDetect***BLINKS***");
                    updateUi(R.string.note_blink, R.raw.raw_liveness_detect_blink, mCurrentDetectStep);

                } else if (value == LFLivenessSDK.LFLivenessMotion.MOUTH.getValue()) {

                    Log.i(TAG, "onLivenessDetect***MOUTH***");
                    updateUi(R.string.note_mouth, R.raw.raw_liveness_detect_mouth, mCurrentDetectStep);

                } else if (value == LFLivenessSDK.LFLivenessMotion.NOD.getValue()) {

                    Log.i(TAG, "onLivenessDetect***NOD***");
                    updateUi(R.string.note_nod, R.raw.raw_liveness_detect_nod, mCurrentDetectStep);

                } else if (value == LFLivenessSDK.LFLivenessMotion.YAW.getValue()) {

                    Log.i(TAG, "onLivenessDetect***YAW***");
                    updateUi(R.string.note_yaw, R.raw.raw_liveness_detect_yaw, mCurrentDetectStep);

                } else if (value == -2044447951) {
                    // 活体检测成功

                    Log.i(TAG, "onLivenessDetect***LIVENESS_SUCCESS***");
                    // The guidance player is released first, then the results are saved and the
                    // activity finishes.
                    updateTheLastStepUI(mVGBottomDots);
                    saveFinalEncrytFile(livenessEncryptResult, videoResult, imageResults);

                } else if (value == -2044447950) {
                    // 人脸跟踪丢失

                    Log.i(TAG, "onLivenessDetect***LIVENESS_TRACKING_MISSED***");
                    // The current step is retried with the same callback. Only when the fragment
                    // is gone is the encrypted result written to disk.
                    if (mFragment != null) {
                        mFragment.registerLivenessDetectCallback(mLivenessListener);
                        restartAnimationAndLiveness();
                    } else {
                        LivenessUtils.saveFile(livenessEncryptResult, EXTRA_RESULT_PATH, LIVENESS_FILE_NAME);
                    }

                } else if (value == -2044447949) {
                    // 检测超时

                    Log.i(TAG, "onLivenessDetect***LIVENESS_TIME_OUT***");
                    // Same handling as lost tracking: retry the current step, or save the
                    // encrypted result if the fragment is gone.
                    if (mFragment != null) {
                        mFragment.registerLivenessDetectCallback(mLivenessListener);
                        restartAnimationAndLiveness();
                    } else {
                        LivenessUtils.saveFile(livenessEncryptResult, EXTRA_RESULT_PATH, LIVENESS_FILE_NAME);
                    }
                } else if (value == 5000) {
                    // 开始等待检测
                    Log.i(TAG, "onLivenessDetect***DETECT_BEGIN_WAIT***");
                    showDetectWaitUI();
                } else if (value == 5001) {
                    // 结束等待检测
                    Log.i(TAG, "onLivenessDetect***DETECT_END_WAIT***");
                    removeDetectWaitUI();
                }

            }
        });
    }

    /**
     * Clearing the timer callback keeps a timer that expires during the wait from reaching the
     * fragment.
     */
    final void showDetectWaitUI() {
        mWaitDetectView.setVisibility(View.VISIBLE);
        mIsStart = true;
        if (mTimeViewContoller != null) {
            mTimeViewContoller.setCallBack(null);
        }
        mLlytTitle.setVisibility(View.INVISIBLE);

    }

    /**
     * Starts detection, then sends a synthetic event for the first motion with status 0 so the
     * step 1 prompt, animation and sound appear. This requires mMotionList to be non-empty.
     */
    final void removeDetectWaitUI() {
        mWaitDetectView.setVisibility(View.GONE);
        setLivenessState(false);
        mLlytTitle.setVisibility(View.VISIBLE);
        mAnimFrame.setVisibility(View.VISIBLE);
        onLivenessDetectCallBack(mMotionList[0].getValue(), 0, null, null, null);
    }

    /**
     * Releases the guidance player so no prompt keeps playing once detection has succeeded.
     */
    final void updateTheLastStepUI(ViewGroup bottom) {
        Log.i(TAG, "onLivenessDetect***mMediaPlayer***" + mMediaPlayer);
        mMediaPlayer.release();
    }


    /**
     * The prompt text is always set. A drawableId of 0 skips the animation. The dot for the step
     * before last is disabled: step 3 disables index 1, and step 1 disables none.
     */
    final void updateUi(int textId, int drawableId, int step) {
        currentStatus = step;
        currentValue = textId;
        currentAnimationId = drawableId;

        mNoteTextView.setText(getStringWithID(textId));
        if (drawableId != 0) {
            startAnimation(drawableId);
        }


        if (step - 2 >= 0) {
            mVGBottomDots.getChildAt(step - 2).setEnabled(false);
        }
        playSoundNotice(step);
    }


    /**
     * The step's name is compared case-insensitively with localized string resources. Sound plays
     * only when the notice switch is on, and a name that matches none plays nothing.
     */
    private void playSoundNotice(int step) {
        if (step > 0) {
            // 播放指导音
            if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.blink))) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "linkface_notice_blink.mp3", true);
                }
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.nod))) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "linkface_notice_nod.mp3", true);
                }
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.mouth))) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "linkface_notice_mouth.mp3", true);
                }
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.yaw))) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "linkface_notice_yaw.mp3", true);
                }
            }
        }
    }


    /**
     * Image results are attached only if requested. The video is saved whenever it is non-null,
     * but its path is returned only if requested. The result is set and the activity finishes only
     * when the encrypted result is non-null; otherwise the activity stays open.
     */
    public void saveFinalEncrytFile(byte[] securityResult, byte[] videoResult, LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        String filePath=null;

        Intent intent = new Intent();

        KGReturnResult mReturnResult=new KGReturnResult();


        if (getIntent().getBooleanExtra(KEY_DETECT_IMAGE_RESULT,false)){
            mReturnResult.setImageResults(imageResults);
        }
        if (videoResult!=null){
            filePath = LivenessUtils.saveFile(videoResult, EXTRA_RESULT_PATH, LIVENESS_VIDEO_NAME);
            if (getIntent().getBooleanExtra(KEY_DETECT_VIDEO_RESULT,false)){
                mReturnResult.setVideoResultPath(filePath);
            }
        }

        intent.putExtra(KEY_DETECT_IMAGE_RESULT,mReturnResult);



        if (securityResult != null) {
            filePath = LivenessUtils.saveFile(securityResult, EXTRA_RESULT_PATH, LIVENESS_FILE_NAME);
            intent.putExtra(KEY_DETECT_LIVENESS_ENCRYPT_RESULT, filePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void showDialog() {

        // Guards against stacking a second dialog on top of one already shown.
        if (isDialogShowing()) {
            // 如果已经在显示了直接返回
            return;
        }

        if (mDetectList.length > 0) {
            for (int i = 0; i < mDetectList.length; i++) {
                View child = mVGBottomDots.getChildAt(i);
                if (child != null) {
                    child.setEnabled(true);
                }
            }
        }
        // Before the dialog appears, the dots are re-enabled and the timer, animation, dots and
        // prompt are hidden.
        hideTimeContoller();
        hideIndicateView();

        mDialog  = new LinkfaceAlertDialog(mContext).builder().setCancelable(false)
                .setTitle(getStringWithID(R.string.linkface_failure_dialog_title))
                .setNegativeButton(getStringWithID(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A result code of 0 equals Activity.RESULT_CANCELED, and no data is
                        // attached.
                        onErrorHappen(0);
                    }
                })
                .setPositiveButton(getStringWithID(R.string.restart_preview), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Restores the hidden views and restarts the current step with the
                        // callback registered again.
                        showIndicateView();
                        mFragment.registerLivenessDetectCallback(mLivenessListener);
                        restartAnimationAndLiveness();
                    }
                });

        // The cast holds because mContext is this activity. A finishing activity skips showing the
        // dialog.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
        mMediaPlayer.release();
    }

    private void hideIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.GONE);
        }

        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.GONE);
        }


        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.GONE);
        }

    }


    final void showIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.VISIBLE);
        }

        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.VISIBLE);
        }


        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTimeContoller() {

        if (mTimeViewContoller != null) {
            mTimeViewContoller.hide();
        }

    }

    final void restartAnimationAndLiveness() {

        // Detection starts before the old output files in the result directory are deleted. The
        // dots are then reset, the timer restarts on the current GIF, and the current step's sound
        // plays again.
        setLivenessState(false);

        // 删除原来的文件
        LivenessUtils.deleteFiles(EXTRA_RESULT_PATH);

        if (mDetectList.length > 0) {
            for (int i = 0; i < mDetectList.length; i++) {
                View child = mVGBottomDots.getChildAt(i);
                if (child != null) {
                    child.setEnabled(true);
                }
            }
        }

        startAnimation(CURRENT_ANIMATION);
        mMediaPlayer.release();
        playSoundNotice(mCurrentDetectStep);

    }


    private boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Sets only a result code, with no data, before finishing.
     */
    public void onErrorHappen(int resultCode) {
        setResult(resultCode);
        finish();
    }


    FaceOverlapFragment mFragment;

    /**
     * Logs each raw event value and passes all arguments through unchanged.
     */
    FaceOverlapFragment.OnLivenessCallBack mLivenessListener = new FaceOverlapFragment.OnLivenessCallBack() {
        @Override
        public void onLivenessDetect(int value, int status, byte[] securityResult, byte[] videoResult, LFLivenessSDK.LFLivenessImageResult[] imageResults) {
            Log.i("LivenessActivity", "onLivenessDetect***value***" + value);
            onLivenessDetectCallBack(value, status, securityResult, videoResult, imageResults);
        }
    };


    SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Relies on mFragment being set: it is assigned in onCreate, registration happens in
            // onResume, and onPause unregisters before onDestroy clears it.
            mFragment.addSequentialInfo(sensorEvent.sensor.getType(), sensorEvent.values);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };


    @Override
    public void onBackPressed() {
        // The cancel result uses code 0 (Activity.RESULT_CANCELED) and carries a message under the
        // "result" key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", "活体检测被取消!");
        intent.putExtras(bundle);
        setResult(0, intent);
        super.onBackPressed();
        finish();
    }


    private int dp2px(float dpValue) {
        // The division happens on floats, so scale keeps its fraction. For example, densityDpi
        // 240 gives scale 1.5, so dp2px(8) returns 12.
        final float scale = getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dpValue * scale);
    }

}
