/*
 * Drives the identity-authentication journey under Robolectric against the stub server. It goes
 * from the my-info screen, through the typed name and number and photographs of both sides of an
 * ID card, to the liveness step. Each test starts from setUp's freshly reset StubServer, logs in
 * through Session and moves from screen to screen with AppRunner.launch and AppRunner.next. Card
 * photos come from takePicture, which plays the camera screen's part by writing a generated JPEG
 * that carries the card's text. Results are read from the latest toast, from the intents a screen
 * queued, and from user records in StubServer.db.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.almetix.kgocr.ui.LivenessActivity;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KgocrAuthenticationTest {
    /**
     * Fixed identity shared by the tests. launchUpload passes NAME and ID as the "username" and
     * "credentialsNo" extras that the first test sees the authentication screen send on.
     */
    private static final String NAME = "李四";
    private static final String ID = "110101199202023453";
    /**
     * Text of a card's back. On the front side takePicture with this text draws front_error, and
     * on the reverse side it is accepted as a live period.
     */
    private static final String PERIOD = "2025.06.01-2045.06.01";

    /**
     * Runs before every test, so each one sees the stub's data as reset. The authenticationFlg
     * check and the expired-login case depend on that reset.
     */
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /** J1: my info → identity authentication; the typed name and number go on to the ID-card upload. */
    @Test
    public void authenticationEntryOpensUploadWithTypedIdentity() {
        // Logs in as the second stub account; the liveness test later reads this account's record
        // from StubServer.db by its mobile number.
        Session.login("13900139000", "lisi2024");
        Activity info = AppRunner.launch(MyInfoActivity.class, null);
        // The click queues the authentication screen, and AppRunner.next launches it from the info
        // screen.
        info.findViewById(R.id.rl_authenticate).performClick();
        Activity auth = AppRunner.next(info);
        assertTrue(auth instanceof AuthenticateIdentityActivity);
        ((EditText) auth.findViewById(R.id.et_name)).setText(" " + NAME + " ");
        ((EditText) auth.findViewById(R.id.et_certificate_code)).setText(ID);
        // After both fields are filled, the button is expected to be in its selected state before
        // it is clicked.
        assertTrue(auth.findViewById(R.id.bt_fast_authentication).isSelected());
        auth.findViewById(R.id.bt_fast_authentication).performClick();
        Activity upload = AppRunner.next(auth);
        assertTrue(upload instanceof UploadIDCardActivity);
        assertEquals(NAME, upload.getIntent().getStringExtra("username"));
        assertEquals(ID, upload.getIntent().getStringExtra("credentialsNo"));
    }

    /** J1 rules: the checks run in order; a city without authentication opens nothing. */
    @Test
    public void authenticationChecksInputsAndOpenCity() {
        // Opened before this test logs in, so the three input checks run with no session set up by
        // the test.
        Activity auth = AppRunner.launch(AuthenticateIdentityActivity.class, null);
        EditText name = auth.findViewById(R.id.et_name), number = auth.findViewById(R.id.et_certificate_code);
        // Both fields are still empty, so the name check is the one that answers first.
        assertEquals(str(R.string.name_not_empty), clickAndToast(auth));
        name.setText(NAME);
        // A number made only of spaces counts as missing, not as a wrong number.
        number.setText("   ");
        assertEquals(str(R.string.input_identity_card_number), clickAndToast(auth));
        // Differs from ID only in its last digit and is refused as an incorrect number, not as a
        // missing one.
        number.setText("110101199202023454");
        assertEquals(str(R.string.input_correct_id_number), clickAndToast(auth));
        // None of the three refused clicks may have queued a screen; started drains whatever was
        // queued.
        assertTrue(started(auth).isEmpty());

        Session.login("13900139000", "lisi2024");
        // Takes the stored city, gives it a code the app has no authentication for, and stores it
        // again, so the my-info entry refuses with no_open_city.
        CityModel city = DbCityInfoUtils.getCityModel();
        city.cityCode = "zz";
        DbCityInfoUtils.switchCity(city);
        Activity info = AppRunner.launch(MyInfoActivity.class, null);
        info.findViewById(R.id.rl_authenticate).performClick();
        assertEquals(str(R.string.no_open_city), ShadowToast.getTextOfLatestToast());
        assertTrue(started(info).isEmpty());
    }

    /**
     * J2 + J3: both sides are photographed, read and uploaded; "next" starts the liveness check, which
     * the SDK's licence refuses: the user is told the licence has expired and stays unauthenticated.
     */
    @Test
    public void uploadBothSidesThenLivenessEndsWithLicenceError() throws Exception {
        UploadIDCardActivity up = loggedInUpload();
        takePicture(up, R.id.fl_identity_front, ID);
        // The upload is asynchronous, so the test waits for the success toast before it checks the
        // preview image.
        AppRunner.until(() -> "上传证件照成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(((ImageView) up.findViewById(R.id.iv_identity_front)).getDrawable());
        // Clears the first side's success toast. Otherwise the next wait would be satisfied at
        // once by that stale toast.
        ShadowToast.reset();
        takePicture(up, R.id.fl_identity_reverse, PERIOD);
        AppRunner.until(() -> "上传证件照成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(((ImageView) up.findViewById(R.id.iv_identity_reverse)).getDrawable());

        up.findViewById(R.id.tv_upload_done).performClick();
        // Peeked rather than taken, so AppRunner.next can still launch it and the same intent can
        // be matched when the liveness result is fed back.
        Intent toLiveness = shadowOf(up).peekNextStartedActivity();
        // The liveness request must carry exactly this motion sequence, space separated, in this
        // order.
        assertEquals("BLINK MOUTH NOD YAW", toLiveness.getStringExtra(LivenessActivity.EXTRA_MOTION_SEQUENCE));
        Activity liveness = AppRunner.next(up);
        // The liveness screen finishes itself at once because the SDK refuses its licence; its
        // result code and intent are what the upload screen must handle.
        assertTrue(liveness.isFinishing());
        // Replays the liveness screen's result into the upload screen, as the framework would when
        // a started-for-result screen finishes.
        shadowOf(up).receiveResult(toLiveness, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertEquals("License过期", ShadowToast.getTextOfLatestToast());
        // After the refusal the stub still holds "0" for this user's authenticationFlg, and the
        // upload screen stays open.
        assertEquals("0", user("13900139000").get("authenticationFlg").getAsString());
        assertFalse(up.isFinishing());
    }

    /** J2 rules: done needs both sides; the card must show the typed number, an authority and a live period. */
    @Test
    public void uploadChecksEachSide() throws Exception {
        UploadIDCardActivity up = loggedInUpload();
        // With neither side uploaded, done asks for the front first.
        up.findViewById(R.id.tv_upload_done).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // The period text on the front side does not read as a front and is refused with
        // front_error.
        takePicture(up, R.id.fl_identity_front, PERIOD);
        assertEquals(str(R.string.front_error), awaitToast());
        takePicture(up, R.id.fl_identity_front, ID);
        assertEquals("上传证件照成功", awaitToast());
        // A well-formed number that differs from the typed ID is refused, and the front preview is
        // cleared again.
        takePicture(up, R.id.fl_identity_front, "110101199001011237");
        assertEquals(str(R.string.input_id_card_different), awaitToast());
        assertNull(((ImageView) up.findViewById(R.id.iv_identity_front)).getDrawable());
        up.findViewById(R.id.tv_upload_done).performClick();
        // Because the refused picture cleared the front, done again asks for the front and not yet
        // for the back.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        takePicture(up, R.id.fl_identity_front, ID);
        assertEquals("上传证件照成功", awaitToast());
        up.findViewById(R.id.tv_upload_done).performClick();
        assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());

        // The ID text on the reverse side is refused with back_error because it shows no period.
        takePicture(up, R.id.fl_identity_reverse, ID);
        assertEquals(str(R.string.back_error), awaitToast());
        // A period that ended in the past is refused as expired, and the reverse preview is
        // cleared.
        takePicture(up, R.id.fl_identity_reverse, "2000.01.01-2010.01.01");
        assertEquals(str(R.string.id_card_time_out), awaitToast());
        assertNull(((ImageView) up.findViewById(R.id.iv_identity_reverse)).getDrawable());
        up.findViewById(R.id.tv_upload_done).performClick();
        assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
        // No refusal in this test may have queued a screen, and neither may any done click with a
        // side missing.
        assertTrue(started(up).isEmpty());
    }

    /** J2 rules: a refused camera permission scans nothing; an expired login sends the user to log in. */
    @Test
    public void uploadNeedsPermissionsAndLogin() throws Exception {
        Session.login("13900139000", "lisi2024");
        UploadIDCardActivity up = launchUpload();
        up.findViewById(R.id.fl_identity_front).performClick();
        // The first tap on a side asks for permissions instead of opening the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(up).getLastRequestedPermission();
        // The request must use this code; onRequestPermissionsResult is then fed the same code.
        assertEquals(0x1D, asked.requestCode);
        // Both answers are -1, which is PackageManager.PERMISSION_DENIED, so the screen must show
        // is_can_scan and scan nothing.
        up.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals(str(R.string.is_can_scan), ShadowToast.getTextOfLatestToast());
        AppRunner.grantRequestedPermissions(up);
        // Granting the permissions after the refusal must not start the camera screen by itself.
        assertFalse(started(up).contains(CameraActivity.class.getName()));

        // Resetting the stub a second time within the test is how the login is made to expire
        // before the next upload.
        StubServer.reset();
        takePicture(up, R.id.fl_identity_front, ID);
        // The redirect to login comes from the upload reply, so the test waits until some screen
        // has been queued.
        AppRunner.until(() -> shadowOf(up).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        // The failed upload stored no front side, so done still asks for the front.
        up.findViewById(R.id.tv_upload_done).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
    }

    /** J2 rule: a permission request cancelled with no answers scans nothing and leaves the screen open. */
    @Test
    public void cancelledPermissionRequestScansNothing() {
        Session.login("13900139000", "lisi2024");
        UploadIDCardActivity up = launchUpload();
        up.findViewById(R.id.fl_identity_front).performClick();
        // Empty permission and result arrays, as delivered when the request is cancelled, must be
        // treated like a refusal.
        up.onRequestPermissionsResult(shadowOf(up).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(str(R.string.is_can_scan), ShadowToast.getTextOfLatestToast());
        assertFalse(up.isFinishing());
        assertTrue(started(up).isEmpty());
    }

    /**
     * Grants both permissions on the application before launching, so a tap on a side goes
     * straight to the camera screen instead of asking first.
     */
    private static UploadIDCardActivity loggedInUpload() {
        Session.login("13900139000", "lisi2024");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launchUpload();
    }

    /**
     * Builds the intent the authentication screen would send, with NAME and ID as extras, and
     * launches the upload screen with it.
     */
    private static UploadIDCardActivity launchUpload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity.class)
                .putExtra("username", NAME).putExtra("credentialsNo", ID);
        return AppRunner.launch(UploadIDCardActivity.class, intent);
    }

    /** Taps a side, then does the camera app's part: a picture of a card that reads {@code text}. */
    private static void takePicture(UploadIDCardActivity up, int side, String text) throws Exception {
        // Clears toasts first, so awaitToast returns only a toast caused by this picture.
        ShadowToast.reset();
        up.findViewById(side).performClick();
        // The camera intent is kept so the camera screen's result can be delivered back against
        // it.
        Intent toCamera = shadowOf(up).peekNextStartedActivity();
        Activity camera = AppRunner.next(up);
        // The camera screen in turn queues a capture intent; its EXTRA_OUTPUT Uri is where the
        // captured picture must be written.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream img = new ByteArrayOutputStream(), jpeg = new ByteArrayOutputStream();
        // A blank 320x200 RGB image encoded as JPEG serves as the base; only the inserted text
        // differs between cards.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", img);
        byte[] b = img.toByteArray(), t = text.getBytes(UTF_8);
        // the card's printed text goes in a JPEG comment segment (FF FE) after the start marker
        jpeg.write(b, 0, 2);
        // The segment length is two big-endian bytes that count themselves plus the payload. For
        // the 18-character ID, 18 UTF-8 bytes give 20, written as 0x00 0x14.
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((t.length + 2) >> 8), (byte) (t.length + 2)});
        jpeg.write(t);
        // The rest of the encoded image follows unchanged, starting after its two-byte start
        // marker.
        jpeg.write(b, 2, b.length - 2);
        // written through the descriptor alone: closing a ParcelFileDescriptor fails under Robolectric on Java 17
        ParcelFileDescriptor fd = camera.getContentResolver().openFileDescriptor(out, "w");
        try (FileOutputStream o = new FileOutputStream(fd.getFileDescriptor())) {
            o.write(jpeg.toByteArray());
        }
        // Answers the capture intent with RESULT_OK and no data, as a capture app that wrote to
        // EXTRA_OUTPUT does; the camera screen must then finish.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // Hands the camera screen's result and intent to the upload screen against the intent
        // peeked earlier.
        shadowOf(up).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Takes what the screen asked to start; the names of the screens among them. */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit capture or gallery requests, are
            // consumed but left out of the list.
            if (i.getComponent() != null) {
                names.add(i.getComponent().getClassName());
            }
        }
        return names;
    }

    /**
     * Waits for any toast at all. It relies on the toast being reset beforehand, as takePicture
     * does, to mean this action's toast.
     */
    private static String awaitToast() {
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Resets toasts before clicking, so a click that shows no toast returns null instead of an
     * earlier message.
     */
    private static String clickAndToast(Activity auth) {
        ShadowToast.reset();
        auth.findViewById(R.id.bt_fast_authentication).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Resolves an app string resource, so expectations follow the app's own texts.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Scans the stub's users array linearly for the given mobile. If no user matches, it fails the
     * test with an AssertionError naming that mobile.
     */
    private static com.google.gson.JsonObject user(String mobile) {
        for (com.google.gson.JsonElement u : StubServer.db.getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError(mobile);
    }
}
