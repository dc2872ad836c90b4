/*
 * Checks the app's infrastructure against the stub backend under Robolectric. It covers input
 * validators and masks, token URLs that follow the login state, the stored current city and how it
 * steers relative request paths, and HttpHelper's JSON, form, multipart and download calls with
 * their error and cancel paths. Most requests go through send, which polls AppRunner.until until
 * the Reply callback has recorded a body or an error, then checks that request id 181 came back.
 * The seedCity and circle helpers read the stub's data so assertions follow what the server was
 * seeded with.
 */
package com.cyvilin.xiangyucustomer;

import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.cyvilin.xiangyucustomer.okhttp.callback.StringCallback;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: validators, the token URL, the current city, HttpHelper's URL joining and errors. */
@RunWith(RobolectricTestRunner.class)
public class InfraRulesTest {
    /**
     * Relative path whose stub reply puts the serving city's name in data.text, so circle() can
     * tell which server a request reached.
     */
    private static final String CIRCLE = "/mobileAPI/v4_0/subWayAndCircleForAppAction/getCircleForApp";

    @Before
    public void setUp() throws Exception {
        // The server is started before reset so there is a stub whose data can be returned to its
        // seed; the city and reply tests below depend on that seed.
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void validators() {
        // Eleven digits starting 13 pass; a second digit of 2 or only ten digits fail, and null
        // yields false instead of throwing.
        assertTrue(StringUtils.isMobileNO("13800138000"));
        assertFalse(StringUtils.isMobileNO("12800138000"));
        assertFalse(StringUtils.isMobileNO("1380013800"));
        assertFalse(StringUtils.isMobileNO(null));
        // Six characters pass, while five, seventeen, or any containing a space fail.
        assertTrue(StringUtils.isPassword("abc123"));
        assertFalse(StringUtils.isPassword("abc12"));
        assertFalse(StringUtils.isPassword("abc123abc123abc12"));
        assertFalse(StringUtils.isPassword("abc 123"));
        // An 18-character number passes with its final X in either case but fails when that last
        // character is changed to 1; the 15-digit form passes and 16 digits fail.
        assertTrue(StringUtils.isIDCardNO("11010519491231002X"));
        assertTrue(StringUtils.isIDCardNO("11010519491231002x"));
        assertFalse(StringUtils.isIDCardNO("110105194912310021"));
        assertTrue(StringUtils.isIDCardNO("110105491231002"));
        assertFalse(StringUtils.isIDCardNO("1101054912310021"));
        assertTrue(StringUtils.isEmail("zhang.san@mail.example.com"));
        assertFalse(StringUtils.isEmail("zhang.san@mail"));
        // Masks keep the first 3 and last 4 characters: the 11-digit mobile becomes 3 + 4 stars +
        // 4, and the 18-character ID becomes 3 + 11 stars + 4; a name keeps only its last
        // character.
        assertEquals("138****8000", StringUtils.maskMobile("13800138000"));
        assertNull(StringUtils.maskMobile(null));
        assertEquals("110***********002X", StringUtils.maskIDNumber("11010519491231002X"));
        assertEquals("**三", StringUtils.maskName("张小三"));
    }

    @Test
    public void tokenUrlCarriesTheLoggedInToken() {
        // With nobody logged in the token is empty, so only a bare token= is appended.
        assertEquals("/a/b?token=", StringUtils.getTokenUrl("/a/b"));
        Session.login();
        String token = AccountUtils.getToken();
        assertFalse(token.isEmpty());
        assertEquals("http://api.example/x?token=" + token, StringUtils.getTokenUrl("http://api.example/x"));
        // Clearing the account empties the token again, as before the login.
        AccountUtils.clearAccountInfo();
        assertEquals("/a/b?token=", StringUtils.getTokenUrl("/a/b"));
    }

    @Test
    public void defaultCityUntilASwitchWhichIsAnnouncedAndSurvivesLogout() {
        // A fresh install reports bj, and a relative path is answered by that city's server.
        CityModel city = DbCityInfoUtils.getCityModel();
        assertEquals("bj", city.cityCode);
        assertEquals("北京", circle(CIRCLE));

        CitySwitches switches = new CitySwitches();
        // The same subscriber is registered twice; the count of 1 below requires a single delivery
        // per switch anyway.
        EventManager.register(switches);
        EventManager.register(switches);
        try {
            DbCityInfoUtils.switchCity(seedCity(1));
        } finally {
            // Unregistered in finally so a failing switch leaves no subscriber behind.
            EventManager.unregister(switches);
        }
        assertEquals(1, switches.count);
        // The chosen city must outlive the account being cleared.
        AccountUtils.clearAccountInfo();
        assertEquals("sz", DbCityInfoUtils.getCityModel().cityCode);
        // relative paths now go to Shenzhen's server, absolute URLs stay where they point
        assertEquals("深圳", circle(CIRCLE));
        assertEquals("北京", circle("http://rental-api.example/api" + CIRCLE));
    }

    @Test
    public void httpErrorsReachOnErrorAndCancelledCallsStaySilent() throws Exception {
        // With the offline flag set the stub fails the request, and the message must be recognised
        // as an HTTP 404; the flag is removed afterwards so later requests here succeed.
        StubServer.db.addProperty("offline", true);
        Reply reply = send(CIRCLE, new Object());
        assertTrue(reply.error.getMessage(), StringUtils.isHttp404(reply.error.getMessage()));
        StubServer.db.remove("offline");

        CityModel down = seedCity(0);
        // Port 0 picks a free port; closing the socket at the end of the try leaves nothing
        // listening, so a request to that address is refused with ConnectException.
        try (ServerSocket closed = new ServerSocket(0)) {
            down.serverAddress = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
        DbCityInfoUtils.switchCity(down);
        reply = send(CIRCLE, new Object());
        assertTrue(String.valueOf(reply.error), reply.error instanceof ConnectException);
        assertFalse(StringUtils.isHttp404(reply.error.getMessage()));
        assertFalse(StringUtils.isHttp404(null));

        // A working city is restored first so that only the cancel, not a failed connection, can
        // explain a silent callback.
        DbCityInfoUtils.switchCity(seedCity(0));
        Object page = new Object();
        Reply cancelled = new Reply();
        HttpHelper.postJson(page, CIRCLE, 7, "{}", cancelled);
        // The request is cancelled by its tag; idling 1.5 s gives any late callback time to run,
        // and both fields staying null shows neither onResponse nor onError fired.
        HttpHelper.getInstance().cancelRequest(page);
        AppRunner.idle(1500);
        assertNull(cancelled.body);
        assertNull(cancelled.error);
    }

    @Test
    public void formsUploadsAndDownloadsReachTheServer() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("page", "1");
        form.put("pcount", "2");
        form.put("othertype", "3");
        Reply office = new Reply();
        // A form post with a null tag; the stub answers with an envelope whose status is the
        // string "200" and whose data.list is checked for two entries.
        HttpHelper.postForm(null, URLConstant.getOfficeHouseListUrl("2"), 182, form, office);
        AppRunner.until(() -> office.body != null || office.error != null);
        JsonObject envelope = JsonParser.parseString(office.body).getAsJsonObject();
        assertEquals("200", envelope.get("status").getAsString());
        assertEquals(2, envelope.getAsJsonObject("data").getAsJsonArray("list").size());

        // One temp file is sent under two part names; the stub's data holds one ';'-separated
        // entry per part, so two entries show both arrived.
        File picture = File.createTempFile("pic", ".jpg");
        Map<String, File> files = new LinkedHashMap<>();
        files.put("a.jpg", picture);
        files.put("b.jpg", picture);
        Reply upload = new Reply();
        HttpHelper.postForms("/mobileAPI/v4_0/savePageAction/savePage", 159, "upload", files, null, upload);
        AppRunner.until(() -> upload.body != null || upload.error != null);
        assertEquals(159, upload.id);
        assertEquals(2, JsonParser.parseString(upload.body).getAsJsonObject().get("data").getAsString().split(";").length);

        // The login comes before getTokenUrl so the download URL carries a real token.
        Session.login();
        final File[] pdf = new File[1];
        final float[] progress = {0};
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        HttpHelper.downloadFilePost(StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/getNoSignPdfElectronicContract"), 200,
                "{\"contractId\":\"CF1001\",\"isHasSign\":\"1\"}", new FileCallBack(dir.getPath(), "c.pdf") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void inProgress(float p, long total, int id) {
                        progress[0] = p;
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        pdf[0] = response;
                    }
                });
        AppRunner.until(() -> pdf[0] != null);
        // The last progress report must be exactly 1.0, meaning the whole body was counted.
        assertEquals(1f, progress[0], 0f);
        byte[] head = new byte[4];
        try (java.io.InputStream in = new java.io.FileInputStream(pdf[0])) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes must be the PDF signature; ISO-8859-1 maps each byte to one
        // character.
        assertEquals("%PDF", new String(head, "ISO-8859-1"));
    }

    private static CityModel seedCity(int i) {
        // Element i of the stub's cities array, parsed into CityModel through Gson; index 1 is the
        // sz city the switch test expects.
        return GsonUtils.toObject(StubServer.db.getAsJsonArray("cities").get(i).toString(), CityModel.class);
    }

    private static String circle(String url) {
        Reply reply = send(url, null);
        JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
        return body.getAsJsonObject("data").get("text").getAsString();
    }

    private static Reply send(String url, Object tag) {
        final Reply reply = new Reply();
        // The fixed id 181 is handed back to the callback and checked in the next lines.
        HttpHelper.postJson(tag, url, 181, "{}", reply);
        AppRunner.until(() -> reply.body != null || reply.error != null);
        assertEquals(181, reply.id);
        return reply;
    }

    public static class CitySwitches {
        int count;

        @Subscribe
        public void on(ECitySwitch event) {
            count++;
        }
    }

    /**
     * Records whichever callback ran; callers poll for a non-null body or error to know the
     * request finished.
     */
    private static class Reply extends StringCallback {
        String body;
        Exception error;
        int id;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            this.id = id;
        }

        @Override
        public void onResponse(String response, int id) {
            body = response;
            this.id = id;
        }
    }
}
