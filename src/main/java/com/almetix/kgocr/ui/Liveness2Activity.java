/*
 * Runs a liveness check screen. It reads the motion sequence and output options from the launching
 * Intent, prepares the result folder and the SDK license, then leaves detection to the
 * FaceOverlapFragment found in the layout. The fragment reports progress through
 * mLivenessListener, and onLivenessDetectCallBack moves each report onto the UI thread. There,
 * depending on the value, it updates the prompt, timer and notice sound, shows or hides the
 * waiting view, restarts detection, or saves the results and finishes. While the screen is in
 * front, sensor readings are forwarded to the fragment, and mIsStart with mCurrentDetectStep lets
 * a resume or a restart replay the step reached last.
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
import com.almetix.kgocr.view.LinkfaceAlertDialog;
import com.almetix.kgocr.view.TimeViewContoller;
import com.linkface.liveness.LFLivenessSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class Liveness2Activity extends Activity {
	/**
	 * Log tag shared by the instance methods and the static readBitMap.
	 */
	private static final String TAG = "LivenessActivity";

	/**
	 * Sentinel that restartAnimationAndLiveness passes to startAnimation, so the timer restarts
	 * even while the failure dialog shows; the real animation ids passed by updateUi are ignored
	 * while the dialog is up.
	 */
	private final static int CURRENT_ANIMATION = -1;

	private KGSensorManager mSensorManger;

	private TextView mNoteTextView;
	private View mAnimFrame;
	private CircleTimeView mTimeView;
	private TimeViewContoller mTimeViewContoller;

	// 检测已进入等待阶段，恢复界面时需要重新启动检测
	private boolean mIsStart = false;

	// 使用开始检测按钮
	private RelativeLayout mWaitDetectView;
	// 检测动作提示
	private LinearLayout mLlytTitle;

	// if true, after you detect a liveness action, there will be a hint
	// sound,otherwise, no sound
	private boolean mSoundNoticeOrNot = true;

	/**
	 * Static and overwritten in onCreate from the OUTTYPE extra; Bundle.getString gives null when
	 * that extra is absent.
	 */
	public static String OUTPUT_TYPE = "";

	private KGMediaPlayer mMediaPlayer = new KGMediaPlayer();
	private Context mContext;

	/**
	 * Action names compared case-insensitively with the blink, nod, mouth and yaw string resources
	 * in playSoundNotice, indexed by a one-based step minus one.
	 */
	private String[] mDetectList = null;
	/**
	 * Only the first entry is read here, in removeDetectWaitUI, to show the first prompt at once.
	 */
	private LFLivenessSDK.LFLivenessMotion[] mMotionList = null;
	/**
	 * One-based, set to detect_step + 1 on every report, so a restart replays the notice for the
	 * step just reported; e.g. detect_step 0 gives 1 and selects mDetectList[0].
	 */
	int mCurrentDetectStep = 0;

	private LinkfaceAlertDialog mDialog;

	private int uiid = 1;

	public final static String UIID = "uiid";
	/**
	 * After onCreate this static holds the output directory, not a key; saveFile and deleteFiles
	 * use it as the folder.
	 */
	public static String EXTRA_RESULT_PATH = "com.almetix.liveness.resultPath";
	public static String SEQUENCE_JSON = "sequence_json";
	public final static String EXTRA_MOTION_SEQUENCE = "com.almetix.liveness.motionSequence";
	public final static String EXTRA_INFO = "com.almetix.liveness.info";
	public static final String LIVENESS_FILE_NAME = "livenessResult";
	public static final String KEY_DETECT_LIVENESS_ENCRYPT_RESULT = "key_livenessEncrypt_result";
	public static final String KEY_DETECT_IMAGE_RESULT = "key_detect_image_result";
	public static final String KEY_DETECT_VIDEO_RESULT = "key_detect_video_result";
	public static final String LIVENESS_VIDEO_NAME = "livenessVideoResult.mp4";

	public static final String SOUND_NOTICE = "soundNotice";
	public static final String OUTTYPE = "outType";

	public static final String COMPLEXITY = "complexity";

	public static final int RESULT_INTERNAL_ERROR = 3;
	public static final int RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED = 2;
	public final static int RESULT_CREATE_HANDLE_ERROR = 0x3E9;
	/**
	 * package name or application id is wrong
	 */
	public static final int RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR = 4;

	/**
	 * license is out of date
	 */
	public static final int RESULT_SDK_INIT_FAIL_OUT_OF_DATE = 5;

	FaceOverlapFragment mFragment;

	// 当前动画状态
	private int currentStatus;
	private int currentValue;
	private int currentAnimationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The permission check runs before the layout is set; finish() only schedules closing, so
		// the rest of onCreate still runs afterwards.
		requestPersmision();

		final Intent laIntent = getIntent();

		// requestFeature has to come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.almetix_activity2_liveness);

		mContext = this;

		mSensorManger = new KGSensorManager(this);
		// The launching Intent must carry extras, because the motion sequence read here builds
		// both the action names and the motion list.
		Bundle bundle = getIntent().getExtras();
		String sequence = bundle.getString(EXTRA_MOTION_SEQUENCE);

		mDetectList = LivenessUtils.getDetectActionOrder(sequence);
		mMotionList = LivenessUtils.getMctionOrder(sequence);

		EXTRA_RESULT_PATH = bundle.getString("com.almetix.liveness.resultPath");

		// Without a caller path, results go to a liveness folder on external storage, which is
		// created below so later saves have a directory.
		if(EXTRA_RESULT_PATH == null){
			EXTRA_RESULT_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "liveness"  + File.separator;
		}
		File path = new File(EXTRA_RESULT_PATH);
		if(!path.exists()){
			path.mkdirs();
		}

		OUTPUT_TYPE = bundle.getString(OUTTYPE);
		// Bundle.getBoolean defaults to false, so notice sounds stay off unless the caller sets
		// SOUND_NOTICE, whatever the field's initial value.
		mSoundNoticeOrNot = bundle.getBoolean(SOUND_NOTICE);

		ImageButton returnBtn = (ImageButton) findViewById(R.id.linkface_return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Liveness2Activity.this.finish();
			}
		});

		if(mDetectList.length > 0) {
			for (int i = 0; i < mDetectList.length; i++) {
				TextView view = new TextView(this);
				view.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
				view.setEnabled(true);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(8), dp2px(8));
				params.leftMargin = dp2px(8);
			}
		}

		mAnimFrame = findViewById(R.id.anim_frame);
		// The animation frame stays hidden until removeDetectWaitUI shows it when the wait ends.
		mAnimFrame.setVisibility(View.INVISIBLE);

		// initView looks up views from the layout set above and registers the liveness listener,
		// so it must follow setContentView.
		initView();

		// 初始化检测Layout
		mWaitDetectView = (RelativeLayout) findViewById(R.id.wait_time_notice);
		// The screen opens in the waiting state, with the wait view shown and prompts hidden,
		// until the fragment signals the end of the wait.
		mWaitDetectView.setVisibility(View.VISIBLE);

		// 初始化检测Layout
		mLlytTitle = (LinearLayout) findViewById(R.id.noticeLinearLayout);
		mLlytTitle.setVisibility(View.INVISIBLE);

	}

	private void requestPersmision(){
		// Only from Marshmallow on is storage a runtime permission; this only checks it and never
		// requests it, so a missing grant closes the screen.
		if (Util.isMarshmallow()) {
			int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "无读写SD卡权限", Toast.LENGTH_LONG).show();
				finish();
			}else{
				initSDK();
			}
		} else {
			initSDK();
		}


	}

	/**
	 * Points the SDK at the license file under the SD card base folder and, when the license is
	 * invalid or fewer than 5 days remain, downloads a new one to the same path; e.g. 4 days
	 * triggers a download, while a valid license with 5 days does not.
	 */
	private void initSDK(){
		LFLivenessSDK lfLivenessSDK = LFLivenessSDK.getInstance(this);
		lfLivenessSDK.initLicPath(KGSDCardUtils.getSDCardBaseDir() + File.separator + "SenseID_Liveness" + File.separator + "SenseID_Liveness.lic" ,"SenseID_Liveness.lic");
		int days = LFLivenessSDK.getInstance(this).getRemainingDays();

		boolean checkLicenseValid = LFLivenessSDK.getInstance(this).checkLicenseValid();
		if(!checkLicenseValid || days < 5){
			KGLicDownloadManager.getInstance(this).downLoadLic("https://cloud-license.linkface.cn/json/YOUR_LICENSE_ID.json",
					KGSDCardUtils.getSDCardBaseDir() + File.separator + "SenseID_Liveness" + File.separator + "SenseID_Liveness.lic");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Sensor forwarding and the notice sound stop while the screen is hidden; onResume
		// registers the listener again.
		mSensorManger.unregisterListener(mSensorEventListener);
		mMediaPlayer.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A showing failure dialog means no prompt sound should play over it.
		if (isDialogShowing()) {
			mMediaPlayer.stop();
		}

		mSensorManger.registerListener(mSensorEventListener);

		// mIsStart becomes true only once the fragment has signalled a wait, so a first resume
		// does not restart anything, while later resumes reattach the listener and replay from
		// mCurrentDetectStep.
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
		
		// The anonymous listener and timer callback refer back to this activity, so null is handed
		// to the fragment and timer controller before both fields are dropped.
		if(mFragment != null){
			mFragment.registerLivenessDetectCallback(null);
			mFragment = null;
		}
		
		if(mTimeViewContoller != null){
			mTimeViewContoller.setCallBack(null);
			mTimeViewContoller = null;
		}

	}

	private void initView() {

		mNoteTextView = (TextView) findViewById(R.id.noteText);

		mTimeView = (CircleTimeView) findViewById(R.id.time_view);
		mTimeViewContoller = new TimeViewContoller(mTimeView);

		// The fragment is declared in the layout and found by id, then the listener is attached so
		// every report reaches onLivenessDetectCallBack.
		mFragment = (FaceOverlapFragment) getFragmentManager()
				.findFragmentById(R.id.overlapFragment);
		mFragment.registerLivenessDetectCallback(mLivenessListener);

		ImageView mask = (ImageView) findViewById(R.id.image_mask);
		Bitmap maskBitmap = readBitMap(Liveness2Activity.this, R.drawable.almetix_mask_background2);
		mask.setImageBitmap(maskBitmap);

	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the mask bitmap's
		// memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failure to close the stream is only logged; the decoded bitmap, which may be null if
		// decoding failed, is still returned.
		try {
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "close mask stream failed", e);
		}
		return bitmap;
	}

	private String getStringWithID(int valueID) {
		return getResources().getString(valueID);
	}

	/**
	 * The id only matters for the dialog guard; each call restarts the timer and replaces its
	 * callback with one that tells the fragment the time ran out.
	 */
	private void startAnimation(final int animationID) {

		if (animationID != CURRENT_ANIMATION && isDialogShowing()) {
			return;
		}

		mTimeViewContoller.start();
		mTimeViewContoller.setCallBack(new TimeViewContoller.CallBack() {
			@Override
			public void onTimeEnd() {
				mFragment.onTimeEnd();
			}
		});
	}

	private void setLivenessState(boolean bStop) {

		// Becomes a no-op once onDestroy has cleared mFragment.
		if (mFragment == null) {
			return;
		}

		if (bStop) {
			mFragment.stopLiveness();

		} else {
			mFragment.startLiveness();
		}
	}

	/**
	 * Reports are passed straight on; onLivenessDetectCallBack posts the work to the UI thread.
	 */
	FaceOverlapFragment.OnLivenessCallBack mLivenessListener = new FaceOverlapFragment.OnLivenessCallBack() {

		@Override
		public void onLivenessDetect(int value, int detect_step, byte[] result,
				byte[] result_video,LFLivenessSDK.LFLivenessImageResult[] imageResults) { // 活体检测回调函数
			Log.i(TAG, "onLivenessDetect***value***" + value);
			onLivenessDetectCallBack(value, detect_step, result, result_video,imageResults);
		}
	};

	SensorEventListener mSensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {

			// Forwards each reading with its sensor type to the fragment; accuracy changes are
			// ignored.
			mFragment.addSequentialInfo(event.sensor.getType(), event.values);

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	final void onLivenessDetectCallBack(int value, int detect_step,
			byte[] one,
			byte[] two,LFLivenessSDK.LFLivenessImageResult[] imageResults) {
		// The arguments are copied into final locals so the anonymous Runnable can capture them.
		final byte[] result = one;
		final byte[] result_video = two;
		final LFLivenessSDK.LFLivenessImageResult[] lfLivenessImageResult = imageResults;
		final int
			 valueN = value;
		final int detect_stepN = detect_step;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Updated for every value, including the wait signals, before the branches run.
				mCurrentDetectStep = detect_stepN + 1;
				final int value = valueN;
				final int detect_step = detect_stepN;
				// Each motion branch maps to a prompt string, an animation resource and the
				// one-based step, which updateUi hands on to playSoundNotice.
				if (value == LFLivenessSDK.LFLivenessMotion.BLINK.getValue()) {
					Log.i(TAG, "onLivenessDetect***BLINKS***");
					updateUi(R.string.note_blink_2, R.raw.raw_liveness_detect_blink,
							detect_step + 1);
				} else if (value == LFLivenessSDK.LFLivenessMotion.MOUTH.getValue()) {
					Log.i(TAG, "onLivenessDetect***MOUTH***");

					updateUi(R.string.note_mouth_2,
							R.raw.raw_liveness_detect_mouth, detect_step + 1);
				} else if (value == LFLivenessSDK.LFLivenessMotion.NOD.getValue()) {
					Log.i(TAG, "onLivenessDetect***NOD***");
					updateUi(R.string.note_nod_2, R.raw.raw_liveness_detect_nod,
							detect_step + 1);

				} else if (value == LFLivenessSDK.LFLivenessMotion.YAW.getValue()) {
					Log.i(TAG, "onLivenessDetect***YAW***");
					updateUi(R.string.note_yaw_2, R.raw.raw_liveness_detect_yaw,
							detect_step + 1);
				}
				else if (value == -2044447951) { // 检测成功
					Log.i(TAG, "onLivenessDetect***LIVENESS_SUCCESS***");
					// Returns right after saving; saveFinalEncrytFile finishes the activity only
					// when the encrypted result is non-null.
					saveFinalEncrytFile(result, result_video,lfLivenessImageResult);
					return;
				} else if (value == -2044447950) { // 人脸跟丢
					Log.i(TAG, "onLivenessDetect***LIVENESS_TRACKING_MISSED***");

					// Once onDestroy has cleared mFragment, a report can only be saved to the
					// result folder, not restarted.
					if (mFragment != null) {
						mFragment.registerLivenessDetectCallback(mLivenessListener);
						restartAnimationAndLiveness();
					}else{
						LivenessUtils.saveFile(result,EXTRA_RESULT_PATH,LIVENESS_FILE_NAME);
					}

				} else if (value == -2044447949) { // 检测超时
					Log.i(TAG, "onLivenessDetect***LIVENESS_TIME_OUT***");

					if (mFragment != null) {
						mFragment.registerLivenessDetectCallback(mLivenessListener);
						restartAnimationAndLiveness();
					}else{
						LivenessUtils.saveFile(result,EXTRA_RESULT_PATH,LIVENESS_FILE_NAME);
					}


				}else if(value == 5000){ // 开始等待
					Log.i(TAG, "onLivenessDetect***DETECT_BEGIN_WAIT***");
					showDetectWaitUI();
				}else if(value == 5001){ // 结束等待
					Log.i(TAG, "onLivenessDetect***DETECT_END_WAIT***");
					removeDetectWaitUI();
				}
			}
		});

	}

	/**
	 * 显示等待视图
	 */
	final void showDetectWaitUI() {
		// Setting mIsStart here is what makes onResume restart detection later; clearing the timer
		// callback drops the one startAnimation installed.
		mWaitDetectView.setVisibility(View.VISIBLE);
		mIsStart = true;
		if (mTimeViewContoller != null) {
			mTimeViewContoller.setCallBack(null);
		}

		mLlytTitle.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts detection, shows the prompt views, then calls the callback directly with the first
	 * motion and step 0, so the first prompt and sound appear without waiting for the fragment.
	 * mMotionList must not be empty, and the null results are fine because the motion branches
	 * never read them.
	 */
	final void removeDetectWaitUI() {
		mWaitDetectView.setVisibility(View.GONE);
		setLivenessState(false);

		mLlytTitle.setVisibility(View.VISIBLE);
		mAnimFrame.setVisibility(View.VISIBLE);

		// 当点击检测的时候，立即显示第一个检测项
		onLivenessDetectCallBack(mMotionList[0].getValue(), 0, null, null,null);
	}

	/**
	 * 释放提示音播放器
	 * 
	 * @param paramViewGroup
	 */
	private void updateTheLastStepUI(ViewGroup paramViewGroup) {
		Log.i(TAG, "onLivenessDetect***mMediaPlayer***" + mMediaPlayer);
		mMediaPlayer.release();
	}

	/**
	 * 更新当前界面
	 * 
	 * @param valueID
	 * @param animationID
	 * @param detect_step
	 */
	final void updateUi(int valueID, int animationID, int detect_step) {
		// An animationID of 0 skips the timer restart, but the notice sound is still chosen on
		// every call.
		currentStatus = detect_step;
		currentValue = valueID;
		currentAnimationId = animationID;
		mNoteTextView.setText(getStringWithID(valueID));
		if (animationID != 0) {
			startAnimation(animationID);
		}

		playSoundNotice(detect_step);
		return;

	}

	private void playSoundNotice(int step) {

		// Step 0 plays nothing; a step larger than mDetectList's length would index past its end.
		if (step > 0) {

			if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.blink))) {
				if (mSoundNoticeOrNot == true) {
					mMediaPlayer.setMediaSource(mContext,
							"linkface_notice_blink.mp3", true);
				}

			} else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.nod))) {
				if (mSoundNoticeOrNot == true) {
					mMediaPlayer.setMediaSource(mContext,
							"linkface_notice_nod.mp3", true);
				}
			} else if (mDetectList[step - 1]
					.equalsIgnoreCase(getString(R.string.mouth))) {
				if (mSoundNoticeOrNot == true) {
					mMediaPlayer.setMediaSource(mContext,
							"linkface_notice_mouth.mp3", true);
				}
			} else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.yaw))) {
				if (mSoundNoticeOrNot == true) {
					mMediaPlayer.setMediaSource(mContext,
							"linkface_notice_yaw.mp3", true);
				}
			}

		}

	}

	/**
	 * Image results are attached only when the caller set KEY_DETECT_IMAGE_RESULT. Any video is
	 * always written to the result folder, but its path is returned only when
	 * KEY_DETECT_VIDEO_RESULT is set. The activity closes with RESULT_OK only when the encrypted
	 * result exists, and otherwise stays open with no result set.
	 */
	public void saveFinalEncrytFile(byte[] result, byte[] video_result, LFLivenessSDK.LFLivenessImageResult[] imageResults) {
		Intent data = new Intent();
		KGReturnResult returnResult = new KGReturnResult();
		boolean bImageResult = getIntent().getBooleanExtra(KEY_DETECT_IMAGE_RESULT,false);
		if(bImageResult){
			returnResult.setImageResults(imageResults);
		}

		if(video_result != null) {
			String videoPath = LivenessUtils.saveFile(video_result, EXTRA_RESULT_PATH, LIVENESS_VIDEO_NAME);
			boolean bVideoResult = getIntent().getBooleanExtra(KEY_DETECT_VIDEO_RESULT, false);
			if (bVideoResult) {
				returnResult.setVideoResultPath(videoPath);
			}
		}

		// The KGReturnResult travels under the same key the caller uses to request image results.
		data.putExtra(KEY_DETECT_IMAGE_RESULT, returnResult);

		if (result != null) {
			String path = LivenessUtils.saveFile(result,EXTRA_RESULT_PATH,LIVENESS_FILE_NAME);
			
			data.putExtra(KEY_DETECT_LIVENESS_ENCRYPT_RESULT, path);

			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 显示检测失败对话框
	 */
	private void showDialog() {

		if (isDialogShowing()) {
			return;
		}

		hideTimeContoller();

		hideIndicateView();

		mDialog = new LinkfaceAlertDialog(mContext)
				.builder()
				.setCancelable(false)
				.setTitle(
						getStringWithID(R.string.linkface_failure_dialog_title))
				.setNegativeButton(getStringWithID(R.string.cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								onErrorHappen(0);
							}
						})
				.setPositiveButton(getStringWithID(R.string.restart_preview),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showIndicateView();

								mFragment
										.registerLivenessDetectCallback(mLivenessListener);
								restartAnimationAndLiveness();
							}
						});
		// A dialog must not be shown for an activity that is already finishing, since its window
		// may be gone.
		if (((Activity) mContext).isFinishing()) {
			return;
		}
		mDialog.show();
		mMediaPlayer.release();
	}

	private void hideIndicateView() {
		if (mNoteTextView != null) {
			mNoteTextView.setVisibility(View.GONE);
		}
	}

	final void showIndicateView() {
		if (mNoteTextView != null) {
			mNoteTextView.setVisibility(View.VISIBLE);
		}
	}

	private void hideTimeContoller() {
		if (mTimeViewContoller != null) {
			mTimeViewContoller.hide();
		}
	}

	/**
	 * Restarts detection, deletes any files left in the result folder by the failed attempt,
	 * restarts the timer even if the dialog is up, then replays the notice for the current
	 * one-based step.
	 */
	final void restartAnimationAndLiveness() {
		setLivenessState(false);
		LivenessUtils.deleteFiles(EXTRA_RESULT_PATH);
		startAnimation(CURRENT_ANIMATION);
		mMediaPlayer.release();
		playSoundNotice(mCurrentDetectStep);

	}

	private boolean isDialogShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void onErrorHappen(int error) {
		// The error value itself becomes the result code, with no data Intent.
		setResult(error);
		finish();

		return;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", "活体检测被取消!");
		intent.putExtras(bundle);
		// 0 equals RESULT_CANCELED; the reason is returned under the "result" extra.
		setResult(0, intent);
		super.onBackPressed();
		finish();
	}

	private int dp2px(float dp) {
		// The division happens on floats, so the factor keeps its fraction: at 240 dpi it is 1.5
		// and dp2px(8) gives 12, at 480 dpi it is 3 and gives 24.
		return (int) (dp * (getResources().getDisplayMetrics().densityDpi / 160f));
	}
}
