/*
 * Robolectric tests that drive the OCR and liveness SDK screens against the stub server. They
 * check four things: screens end at once with specific result codes when the SDK or recognition
 * engine cannot start; a missing storage permission closes the liveness screen; a refused licence
 * download writes no licence file; and the picture-confirm screen posts its EventBus event only
 * when "use" is tapped. Shared helpers grant runtime permissions and build the liveness intent.
 */
package com.almetix.kgocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.almetix.kgocr.bankcard.BankCardActivity;
import com.almetix.kgocr.base.KGGlobalVar;
import com.almetix.kgocr.card.CardActivity;
import com.almetix.kgocr.card.ConfirmPictureActivity;
import com.almetix.kgocr.event.ConfirmPictureEvent;
import com.almetix.kgocr.idcard.IDCardActivity;
import com.almetix.kgocr.ui.Liveness2Activity;
import com.almetix.kgocr.ui.LivenessActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KgocrSdkTest {

    @Before
    public void setUp() {
        // The server is started and the stub state reset before each test, so no test sees data
        // left by another.
        AppRunner.startServer();
        StubServer.reset();
    }

    /** J5: the second liveness screen ends at once with the SDK's licence error. */
    @Test
    public void liveness2EndsWithLicenceError() {
        // Both permissions are granted so the screen passes its permission check and gets as far
        // as SDK start-up.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity liveness = AppRunner.launch(Liveness2Activity.class, livenessIntent(Liveness2Activity.class));
        assertTrue(liveness.isFinishing());
        // The expected code is a constant declared on LivenessActivity, even though
        // Liveness2Activity is the screen under test.
        assertEquals(LivenessActivity.RESULT_SDK_INIT_FAIL_OUT_OF_DATE, shadowOf(liveness).getResultCode());
    }

    /** J3 rule: without the storage permission the user is told so and the screen closes. */
    @Test
    public void livenessWithoutStoragePermissionCloses() {
        // No permission is granted in this test, so the storage check fails before the SDK is
        // touched.
        Activity liveness = AppRunner.launch(LivenessActivity.class, livenessIntent(LivenessActivity.class));
        assertEquals("无读写SD卡权限", ShadowToast.getTextOfLatestToast());
        assertTrue(liveness.isFinishing());
    }

    /** J6 + J7: the bank-card and ID-card scans end as soon as the recognition engine fails to start. */
    @Test
    public void cardScansEndWhenTheEngineCannotStart() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        for (Class<? extends Activity> cls : java.util.Arrays.asList(BankCardActivity.class, IDCardActivity.class)) {
            // Toasts are reset on each pass, so the latest toast belongs to this launch and not
            // the previous card screen.
            ShadowToast.reset();
            Activity scan = AppRunner.launch(cls, null);
            assertEquals("识别引擎初始化失败", ShadowToast.getTextOfLatestToast());
            assertTrue(scan.isFinishing());
            assertEquals(CardActivity.RESULT_RECOGNIZER_INIT_FAIL, shadowOf(scan).getResultCode());
        }
    }

    /** J10: an invalid licence is asked for again; the licence host refuses, which is only logged, and nothing is saved. */
    @Test
    public void licenceDownloadRefusedSavesNothing() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppRunner.launch(IDCardActivity.class, null);
        // The licence request runs in the background. The test waits for the download manager's
        // first log entry before reading its logs.
        AppRunner.until(() -> !ShadowLog.getLogsForTag("KGLicDownloadManager").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("KGLicDownloadManager");
        // The log text doubles as the assertion message, so a failure shows what was actually
        // logged.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("code:403;"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SenseID_OCR/SenseID_OCR.lic").exists());
    }

    /** J8: the manual picture is shown; re-capture goes back, "use" hands it on to the scan screen. */
    @Test
    public void confirmPictureShowsCardAndPostsOnUse() {
        // The screen displays the global card bitmap, so one is supplied first. A blank 320×200
        // image is enough to yield a drawable.
        KGGlobalVar.setCardBitmap(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        Heard heard = new Heard();
        // Heard counts every ConfirmPictureEvent posted on the default bus. It is unregistered in
        // finally so it does not outlive this test.
        EventBus.getDefault().register(heard);
        try {
            Activity confirm = AppRunner.launch(ConfirmPictureActivity.class, null);
            assertNotNull(((ImageView) confirm.findViewById(R.id.id_riv_confirm_picture)).getDrawable());
            confirm.findViewById(R.id.tv_recapture).performClick();
            assertTrue(confirm.isFinishing());
            // Re-capture closes the screen without posting anything.
            assertEquals(0, heard.count);
            // The first instance has finished, so a fresh one is launched to try "use".
            confirm = AppRunner.launch(ConfirmPictureActivity.class, null);
            confirm.findViewById(R.id.tv_use).performClick();
            assertTrue(confirm.isFinishing());
            assertEquals(1, heard.count);
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    public static class Heard {
        int count;

        @Subscribe
        public void on(ConfirmPictureEvent event) {
            count++;
        }
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The extras UploadIDCardActivity starts the liveness check with. */
    private static Intent livenessIntent(Class<?> cls) {
        // The intent carries the four extras the liveness screens read: output type, a four-step
        // motion sequence, sound prompts on, and normal complexity.
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(LivenessActivity.OUTTYPE, "singleImg")
                .putExtra(LivenessActivity.EXTRA_MOTION_SEQUENCE, "BLINK MOUTH NOD YAW")
                .putExtra(LivenessActivity.SOUND_NOTICE, true)
                .putExtra(LivenessActivity.COMPLEXITY, "normal");
    }
}
