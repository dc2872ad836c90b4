package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.FeedBackActivity;
import com.cyvilin.xiangyucustomer.activity.InputComplainActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.NoTitleBarWebActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.chooseItem;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.open;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 feedback, J22 customer service page, J23 online customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreServiceTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /** Opens the bottom wheel of a row, turns it to the item and confirms (or cancels). */
    private static void wheel(Activity a, int row, int item, boolean confirm) {
        a.findViewById(row).performClick();
        AppRunner.idle(20);
        android.app.Dialog sheet = AppRunner.latestDialog();
        ((WheelView<?>) sheet.findViewById(R.id.wv_feed)).setSelection(item);
        sheet.findViewById(confirm ? R.id.tv_commit : R.id.tv_cacel).performClick();
        AppRunner.idle(20);
    }

    private static void commit(Activity a) {
        a.findViewById(R.id.tv_feed_commit).performClick();
        AppRunner.idle(20);
    }

    static void switchCity(int index) {
        DbCityInfoUtils.switchCity(GsonUtils.toObject(StubServer.db.getAsJsonArray("cities").get(index).toString(), CityModel.class));
    }

    @Test
    public void feedbackWithPhoto() throws Exception {
        Session.login();
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        AppRunner.idle(300);
        assertEquals(Session.PHONE, text(a, R.id.et_phone));
        commit(a);
        assertEquals(a.getString(R.string.please_select_city), ShadowToast.getTextOfLatestToast());
        wheel(a, R.id.tv_city, 1, true);
        assertEquals("深圳", text(a, R.id.tv_city));
        commit(a);
        assertEquals(a.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        wheel(a, R.id.tv_type, 2, true);
        assertEquals("房源信息有误", text(a, R.id.tv_type));
        commit(a);
        assertEquals(a.getString(R.string.please_input_feed_content), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("地图找房页面的价格 ");
        assertEquals("9/200", text(a, R.id.tv_count));
        ((EditText) a.findViewById(R.id.et_call)).setText("张先生");

        // a photo from the gallery
        RecyclerView photos = a.findViewById(R.id.rv_feed_image);
        photos.getChildAt(0).performClick();
        AppRunner.idle(20);
        chooseItem(0);
        Intent pick = shadowOf(a).peekNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File shot = new File(a.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        AppRunner.until(() -> photos.getAdapter().getItemCount() == 2);

        commit(a);
        AppRunner.until(a::isFinishing);
        assertEquals(a.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        JsonArray saved = StubServer.db.getAsJsonArray("feedbacks");
        assertEquals(1, saved.size());
        JsonObject f = saved.get(0).getAsJsonObject();
        assertEquals("sz", f.get("city").getAsString());
        assertEquals("3", f.get("feedbackType").getAsString());
        assertEquals("地图找房页面的价格", f.get("description").getAsString());
        assertEquals("张先生", f.get("name").getAsString());
        assertEquals(Session.PHONE, f.get("tel").getAsString());
        assertTrue(f.get("pic1").getAsString().startsWith("http://images.example/upload/"));
        assertFalse(f.has("pic2"));
    }

    @Test
    public void feedbackChecks() {
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        AppRunner.idle(300);
        wheel(a, R.id.tv_city, 0, true);
        wheel(a, R.id.tv_type, 1, true);
        // cancelling the type wheel drops the type chosen before
        wheel(a, R.id.tv_type, 3, false);
        assertEquals("", text(a, R.id.tv_type));
        commit(a);
        assertEquals(a.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
        wheel(a, R.id.tv_type, 0, true);
        ((EditText) a.findViewById(R.id.et_content)).setText("内容");
        commit(a);
        assertEquals(a.getString(R.string.not_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380013800");
        commit(a);
        assertEquals(a.getString(R.string.input_correct_moblie), ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longText.append('字');
        }
        ((EditText) a.findViewById(R.id.et_content)).setText(longText);
        assertEquals("吖,超过200字了,有点写不下了", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(StubServer.db.has("feedbacks"));
    }

    @Test
    public void customerServicePage() {
        Activity a = open(h -> UIHelper.showCustomerService(h, "0"));
        WebView faq = a.findViewById(R.id.wv_problem);
        ShadowWebView web = shadowOf(faq);
        assertEquals("http://www.housing.example/resources/static/qa/html/qusetion.html", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_self_service).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_invoice_service).getVisibility());
        // an answer opens in its own page, other links stay here
        web.getWebViewClient().shouldOverrideUrlLoading(faq, "http://www.housing.example/resources/static/qa/html/answer_3.html");
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("http://www.housing.example/resources/static/qa/html/answer_3.html", answer.getStringExtra("url"));
        web.getWebViewClient().shouldOverrideUrlLoading(faq, "http://www.housing.example/resources/static/qa/html/more.html");
        assertEquals("http://www.housing.example/resources/static/qa/html/more.html", web.getLastLoadedUrl());

        // complaints need a login
        a.findViewById(R.id.tv_my_complaint).performClick();
        assertTrue(AppRunner.next(a) instanceof LoginActivity);

        Session.login("13900139000", "lisi2024");
        a.findViewById(R.id.tv_my_complaint).performClick();
        AppRunner.until(() -> "您还没有入住安居".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        Session.login();
        a.findViewById(R.id.tv_my_complaint).performClick();
        AppRunner.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity complain = AppRunner.next(a);
        assertTrue(complain instanceof InputComplainActivity);
    }

    @Test
    public void onlineCustomerService() {
        Session.login();
        Activity a = open(h -> UIHelper.showCustomerService(h, "0"));
        a.findViewById(R.id.tv_customer_service).performClick();
        Activity online = AppRunner.next(a);
        assertTrue(online instanceof NoTitleBarWebActivity);
        WebView page = online.findViewById(R.id.webView);
        String url = "http://rental-api.example/api/record/v4_0/customerService/toAppOnlineCusPage?token=" + AccountUtils.getToken()
                + "&deviceId=" + SystemInfoUtils.getDeviceId() + "&deviceType=Android&city=bj";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // back walks the page's own history first (the user followed a link in it)
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).pushEntryToHistory("http://rental-api.example/api/record/v4_0/customerService/chat");
        online.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(online.isFinishing());
        online.onBackPressed();
        assertTrue(online.isFinishing());
    }

    @Test
    public void selfServiceOnlyInBeijing() {
        switchCity(1);
        Activity a = open(h -> UIHelper.showCustomerService(h, "0"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_self_service).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_customer_service).getVisibility());
    }

    @Test
    public void feedbackPhotosCapAtThree() throws Exception {
        Session.login();
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        AppRunner.idle(300);
        wheel(a, R.id.tv_city, 0, true);
        wheel(a, R.id.tv_type, 0, true);
        ((EditText) a.findViewById(R.id.et_content)).setText("图片");
        RecyclerView photos = a.findViewById(R.id.rv_feed_image);
        pickPhotos(a, photos, 0, 2);
        AppRunner.until(() -> photos.getAdapter().getItemCount() == 3);
        // only one more may be added: the gallery is asked for one and extra picks are dropped
        Intent pick = pickPhotos(a, photos, 2, 2);
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        AppRunner.idle(100);
        assertEquals(3, photos.getAdapter().getItemCount());
        commit(a);
        AppRunner.until(a::isFinishing);
        JsonObject f = StubServer.db.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertTrue(f.has("pic1") && f.has("pic2") && f.has("pic3"));
    }

    /** Taps the add tile, chooses the gallery and answers with n new pictures. */
    private static Intent pickPhotos(Activity a, RecyclerView photos, int addTile, int n) throws Exception {
        photos.getChildAt(addTile).performClick();
        AppRunner.idle(20);
        chooseItem(0);
        Intent pick = shadowOf(a).peekNextStartedActivity();
        android.content.ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File shot = new File(a.getCacheDir(), addTile + "_" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
            if (clip == null) {
                clip = android.content.ClipData.newRawUri("", Uri.fromFile(shot));
            } else {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(shot)));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        return pick;
    }
}
