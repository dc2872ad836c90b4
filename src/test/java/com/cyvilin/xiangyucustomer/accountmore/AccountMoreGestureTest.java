package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.GestureCreateActivity;
import com.cyvilin.xiangyucustomer.activity.ResetGesturePasswordActivity;
import com.cyvilin.xiangyucustomer.activity.SmartLockDetailActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.open;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 smart-lock gesture (create, unlock, reset by login password), J32 change contract phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreGestureTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /** Draws a pattern through the numbered points (1-9, row by row) of the gesture pad. */
    private static void draw(Activity a, String pattern) {
        View pad = a.findViewById(R.id.glv_gesture);
        AppRunner.until(() -> pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < pattern.length(); k++) {
            int i = pattern.charAt(k) - '1';
            float x = pad.getWidth() * (i % 3 * 2 + 1) / 6f, y = pad.getHeight() * (i / 3 * 2 + 1) / 6f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == pattern.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppRunner.idle(20);
    }

    private static String hint(Activity a) {
        return text(a, R.id.tv_hint);
    }

    @Test
    public void createGestureThenUnlock() {
        Session.login();
        Activity create = open(UIHelper::showGestureCreate);
        assertEquals(View.GONE, create.findViewById(R.id.tv_forget_gesture).getVisibility());
        draw(create, "12");
        assertEquals("至少连接4个点，请重新绘制", hint(create));
        draw(create, "1235");
        assertEquals("请再次绘制解锁图案", hint(create));
        draw(create, "1236");
        assertEquals("两次绘制不一致，请重新绘制", hint(create));
        draw(create, "1235");
        draw(create, "1235");
        AppRunner.until(create::isFinishing);
        assertEquals("1235", AccountUtils.getGestureSmartPwd());
        assertEquals("1235", StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().get("gesture").getAsString());
        assertEquals(SmartLockDetailActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        Activity unlock = open(UIHelper::showGestureUnLock);
        draw(unlock, "7895");
        assertEquals("手势密码错误，请重新绘制", hint(unlock));
        assertFalse(unlock.isFinishing());
        draw(unlock, "1235");
        assertTrue(unlock.isFinishing());
        assertEquals(SmartLockDetailActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenGestureIsResetWithLoginPassword() {
        Session.login();
        Activity unlock = open(UIHelper::showGestureUnLock);
        unlock.findViewById(R.id.tv_forget_gesture).performClick();
        Intent request = shadowOf(unlock).peekNextStartedActivity();
        Activity reset = AppRunner.next(unlock);
        assertTrue(reset instanceof ResetGesturePasswordActivity);
        assertFalse(reset.findViewById(R.id.tv_confirm).isEnabled());
        ((EditText) reset.findViewById(R.id.et_login_pwd)).setText("abc124");
        reset.findViewById(R.id.tv_confirm).performClick();
        assertEquals(reset.getString(R.string.please_input_correct_input_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        ((EditText) reset.findViewById(R.id.et_login_pwd)).setText(Session.PASSWORD);
        reset.findViewById(R.id.tv_confirm).performClick();
        assertTrue(reset.isFinishing());
        assertEquals(67, shadowOf(reset).getResultCode());
        assertEquals(GestureCreateActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        shadowOf(unlock).receiveResult(request, 67, null);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void changeContractPhone() {
        Session.login();
        Activity a = open(h -> UIHelper.showChangeContractPhone(h, "ZK2023001"));
        EditText phone = a.findViewById(R.id.et_phone_number), code = a.findViewById(R.id.et_verification_code);
        phone.setText("1370000123");
        a.findViewById(R.id.tv_get_verification_code).performClick();
        assertEquals(a.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.bt_confirm).performClick();
        assertEquals(a.getString(R.string.telephone_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13700001234");
        a.findViewById(R.id.tv_get_verification_code).performClick();
        AppRunner.until(() -> StubServer.smsCode("13700001234") != null && text(a, R.id.tv_get_verification_code).endsWith("s后重新获取"));
        a.findViewById(R.id.bt_confirm).performClick();
        assertEquals(a.getString(R.string.vertical_error), ShadowToast.getTextOfLatestToast());
        String sms = StubServer.smsCode("13700001234");
        code.setText(sms.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        code.setText(sms);
        a.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(a::isFinishing);
        assertEquals("合同手机号修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject contract = StubServer.db.getAsJsonArray("contracts").get(0).getAsJsonObject();
        assertEquals("13700001234", contract.get("tenantPhone").getAsString());
        assertNull(StubServer.smsCode("13700001234"));
    }
}
