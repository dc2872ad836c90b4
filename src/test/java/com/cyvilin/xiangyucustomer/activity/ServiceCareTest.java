/*
 * Tests cleaning orders and their appraisal, complaints, the smart-lock password and booking a
 * viewing, end to end under Robolectric against the stub server. Every helper comes statically
 * from ServiceRepairTest, so the same polling, double-tap bypass, dialog choosing and photo
 * picking apply here. Each test starts from setUp's reset stub data, logs in, opens a screen
 * through a UIHelper starter via open, and acts on it as a user would. It then checks toasts,
 * queued intents and the records written to StubServer.db. Child screens started for a result are
 * answered by hand with receiveResult, replaying the result code the child set.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ServiceRepairTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cleaning orders and their appraisal, complaints, the smart lock and booking a viewing. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCareTest {

    /**
     * Runs before each test so every test reads and writes the same fresh stub data. The complaint
     * index and record lookups rely on that.
     */
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /**
     * Opens the cleaning-order detail for one itemCode through its UIHelper starter.
     */
    static Activity cleaning(String itemCode) {
        return open(c -> UIHelper.showCleanOrderDetail(c, itemCode));
    }

    @Test
    public void cleaningListOpensTheOrder() {
        Session.login();
        Activity orders = open(UIHelper::showMyOrder);
        orders.findViewById(R.id.cl_cleaning).performClick();
        Activity list = AppRunner.next(orders);
        // Waits until the cleaning list holds exactly two orders and at least one row is laid out.
        RecyclerView rv = list(list, R.id.rv_clean, 2);
        View first = item(rv, 0);
        // The title, finish time and cleaner of the first row are joined with spaces and checked
        // in one comparison.
        assertEquals("日常保洁 2024-10-12 11:00 王阿姨", ((TextView) first.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_finish_time)).getText() + " " + ((TextView) first.findViewById(R.id.tv_clean_people)).getText());
        first.performClick();
        assertEquals("BJ20241001", started(list).getStringExtra("itemCode"));
        // Switches to another city after the list test, so the orders screen now refuses cleaning
        // with not_open_clean and queues nothing.
        city("sz", "深圳", "sz.rental-api.example");
        orders.findViewById(R.id.cl_cleaning).performClick();
        toast(R.string.not_open_clean);
        assertNull(started(orders));
    }

    @Test
    public void cleaningDetailOffersAppraisalUntilDone() {
        Session.login();
        // This order has no appraisal yet, so the appraise button shows and the appraisal block
        // stays hidden.
        Activity open = cleaning("BJ20241001");
        AppRunner.until(() -> "王阿姨".equals(text(open, R.id.tv_clean_people)));
        assertEquals("2024-10-12 11:00", text(open, R.id.tv_finish_time));
        list(open, R.id.rv_clean_image, 2);
        // Both checks are made because visible looks only at the button's own flag, while isShown
        // also needs every parent to be visible.
        assertTrue(visible(open, R.id.bt_promptly) && open.findViewById(R.id.bt_promptly).isShown());
        assertFalse(visible(open, R.id.ll_appraisal_content));
        // An order that is already appraised shows the stored remark and rating label and hides
        // the button bar.
        Activity done = cleaning("BJ20240901");
        AppRunner.until(() -> "很干净".equals(text(done, R.id.tv_appraisal_remark)));
        assertEquals("\"非常好\"", text(done, R.id.tv_text_state));
        assertTrue(visible(done, R.id.ll_appraisal_content));
        assertFalse(visible(done, R.id.ll_back));
    }

    @Test
    public void cleaningAppraisalWithPhotos() throws Exception {
        Session.login();
        Activity detail = cleaning("BJ20241001");
        AppRunner.until(() -> "王阿姨".equals(text(detail, R.id.tv_clean_people)));
        detail.findViewById(R.id.bt_promptly).performClick();
        // Peeked so AppRunner.next can still launch the appraisal screen and its result can later
        // be matched to this intent.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity appraise = AppRunner.next(detail);
        tap(appraise.findViewById(R.id.bt_commit));
        // Committing without a rating is refused first.
        toast("请选择保洁质量");
        // A four-star rating is expected to show its label in quotes.
        rate(appraise.findViewById(R.id.srv_ratable), 4);
        assertEquals("\"好\"", text(appraise, R.id.tv_text_state));
        type(appraise, R.id.et_content, " 厨房很干净 ");
        // The typed text is seven characters with its spaces. The counter shows 5/100, so it
        // counts the trimmed text, and the stored remarkMsg is trimmed too.
        assertEquals("5/100", text(appraise, R.id.tv_count));
        // With no photos the only row is the add slot. Each pickPhoto adds a photo before it, so
        // the slot moves from position 0 to 1.
        clickItem(appraise, R.id.rv_appraise_image, 1, 0);
        pickPhoto(appraise);
        clickItem(appraise, R.id.rv_appraise_image, 2, 1);
        pickPhoto(appraise);
        // Tapping the first of the three rows leaves two, and only one image reaches the stub's
        // remarkImg.
        clickItem(appraise, R.id.rv_appraise_image, 3, 0);
        list(appraise, R.id.rv_appraise_image, 2);
        tap(appraise.findViewById(R.id.bt_commit));
        // The commit is asynchronous. Its success dialog is recognised by its tv_done view.
        AppRunner.until(() -> AppRunner.latestDialog() != null && AppRunner.latestDialog().findViewById(R.id.tv_done) != null);
        JsonObject c = record("cleanings", "itemCode", "BJ20241001");
        assertEquals("4 厨房很干净", field(c, "remarkProject") + " " + field(c, "remarkMsg"));
        assertEquals(1, field(c, "remarkImg").split(";").length);
        AppRunner.latestDialog().findViewById(R.id.tv_done).performClick();
        assertTrue(appraise.isFinishing());
        // Replays the appraisal screen's result code, with no data, into the detail screen, which
        // then reloads and shows the new remark.
        shadowOf(detail).receiveResult(asked, shadowOf(appraise).getResultCode(), null);
        AppRunner.until(() -> "厨房很干净".equals(text(detail, R.id.tv_appraisal_remark)));
        assertTrue(visible(detail, R.id.ll_appraisal_content));
        assertFalse(visible(detail, R.id.ll_back));
        // The detail must show exactly the one uploaded photo.
        list(detail, R.id.rv_done_image, 1);
    }

    @Test
    public void complaintIsSubmittedWithAPhoto() throws Exception {
        Session.login();
        Activity service = open(c -> UIHelper.showCustomerService(c, "0"));
        service.findViewById(R.id.tv_my_complaint).performClick();
        // The complaint entry starts the form only after an asynchronous check, so the test waits
        // for a queued screen.
        AppRunner.until(() -> shadowOf(service).peekNextStartedActivity() != null);
        Activity form = AppRunner.next(service);
        assertEquals("InputComplainActivity", form.getClass().getSimpleName());
        tap(form.findViewById(R.id.bt_commit));
        toast("请选择投诉类型");
        form.findViewById(R.id.tv_complain_type).performClick();
        // Chooses the second complaint type. Its displayed name is kept so the stored
        // onlineTypeName can be compared with it.
        choose(1);
        String type = text(form, R.id.tv_complain_type);
        form.findViewById(R.id.tv_property_address).performClick();
        choose(0);
        type(form, R.id.et_complain_content, "楼道灯坏了一周");
        type(form, R.id.et_name, "张三");
        // The phone field is prefilled from the logged-in account.
        assertEquals("13800138000", text(form, R.id.et_phone));
        // Before any photo the picture list has one row, the add slot.
        RecyclerView pics = list(form, R.id.rv_selector_images, 1);
        item(pics, 0).findViewById(R.id.iv_selector).performClick();
        pickPhoto(form);
        list(form, R.id.rv_selector_images, 2);
        tap(form.findViewById(R.id.bt_commit));
        AppRunner.until(form::isFinishing);
        toast("提交成功");
        assertEquals("MyComplainActivity", screen(started(form)));
        // Index 1 assumes that the reset stub held one complaint before this submission.
        JsonObject d = StubServer.db.getAsJsonArray("complaints").get(1).getAsJsonObject();
        assertEquals(type + " 北京市朝阳区国贸公寓A座1608 楼道灯坏了一周 张三 13800138000", field(d, "onlineTypeName") + " " + field(d, "propertyAddress")
                + " " + field(d, "disputeText") + " " + field(d, "disputeUserName") + " " + field(d, "disputeTel"));
        // Exactly one uploaded picture id is stored with the complaint.
        assertEquals(1, d.getAsJsonArray("picUrlIdlist").size());
    }

    @Test
    public void complaintListOpensTheComplaint() {
        Session.login();
        Activity list = open(UIHelper::showMyComplain);
        RecyclerView rv = list(list, R.id.rv_complain, 1);
        // The seeded complaint is listed with its code and handled status, and the empty-list
        // message is hidden.
        assertEquals("TS900", ((TextView) item(rv, 0).findViewById(R.id.tv_complain_code)).getText().toString());
        assertEquals("已处理", ((TextView) item(rv, 0).findViewById(R.id.tv_complain_status)).getText().toString());
        assertFalse(visible(list, R.id.tv_no_complain));
        item(rv, 0).performClick();
        assertEquals("TS900", started(list).getStringExtra("id"));
    }

    @Test
    public void complaintDetailShowsTheComplaint() {
        Session.login();
        Activity d = open(c -> UIHelper.showMyComplainDetail(c, "TS900"));
        AppRunner.until(() -> "TS900".equals(text(d, R.id.tv_consult_number)));
        assertEquals("服务投诉 北京 管家回复不及时 张三 13800138000", text(d, R.id.tv_complain_type) + " " + text(d, R.id.tv_consult_city) + " "
                + text(d, R.id.tv_problem_des) + " " + text(d, R.id.tv_name) + " " + text(d, R.id.tv_phone));
        // This complaint has no pictures, so the picture block stays hidden.
        assertFalse(visible(d, R.id.ll_upload_pic));
    }

    @Test
    public void tenantWithoutContractHasNothingToShow() {
        // The second stub account has no contract, so each service here shows its empty state or
        // refuses.
        Session.login("13900139000", "lisi2024");
        Activity service = open(c -> UIHelper.showCustomerService(c, "0"));
        service.findViewById(R.id.tv_my_complaint).performClick();
        // Instead of starting the complaint form, the customer-service screen shows a toast saying
        // the tenant has no lease.
        toast("您还没有入住安居");
        assertNull(started(service));
        Activity list = open(UIHelper::showMyComplain);
        AppRunner.until(() -> visible(list, R.id.tv_no_complain));
        Activity clean = open(UIHelper::showCleanList);
        AppRunner.until(() -> visible(clean, R.id.no_data));
        // The cleaning list shows its no-data view with this text and hides its refresh layout.
        assertEquals("你暂时没有订单~", text(clean, R.id.tv_no_data));
        assertFalse(visible(clean, R.id.sfl_clean));
    }

    @Test
    public void smartLockPasswordIsSet() {
        Session.login();
        Activity auth = open(UIHelper::showSmartLockPwdAuthentication);
        // Any password other than Session.PASSWORD is refused with please_input_correct_input_pwd.
        type(auth, R.id.et_login_pwd, "abc124");
        auth.findViewById(R.id.tv_confirm).performClick();
        toast(R.string.please_input_correct_input_pwd);
        type(auth, R.id.et_login_pwd, Session.PASSWORD);
        auth.findViewById(R.id.tv_confirm).performClick();
        // The correct login password leads on to creating a gesture.
        assertEquals("GestureCreateActivity", screen(started(auth)));

        Activity lock = open(UIHelper::showSmartLockDetail);
        ViewPager pager = lock.findViewById(R.id.vp_smart_lock);
        // Waits until the pager has its adapter and exactly one lock page is laid out, which
        // matches the contract's single lock.
        AppRunner.until(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
        assertEquals("国贸公寓A座1608", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_lock_name)).getText().toString());
        assertFalse(visible(lock, R.id.tv_no_lock));
        pager.getChildAt(0).findViewById(R.id.tv_set_password).performClick();
        Activity set = AppRunner.next(lock);
        // Lets the set-password screen settle before the fields are typed into.
        AppRunner.idle(300);
        // Five digits in both fields are refused by the six-digit rule before the two fields are
        // compared.
        type(set, R.id.et_password, "13579");
        type(set, R.id.et_confirm_password, "13579");
        tap(set.findViewById(R.id.tv_confirm));
        toast("请输入6位数字密码");
        // Six digits in the first field but the old five in the confirm field are refused as
        // different.
        type(set, R.id.et_password, "135790");
        tap(set.findViewById(R.id.tv_confirm));
        toast("两次输入的密码不一致");
        type(set, R.id.et_confirm_password, "135790");
        tap(set.findViewById(R.id.tv_confirm));
        toast("门锁密码设置成功");
        assertTrue(set.isFinishing());
        lock.findViewById(R.id.tv_reset_gesture).performClick();
        // Resetting the gesture is started for a result; answering with 67 must finish the lock
        // screen.
        Intent reset = shadowOf(lock).peekNextStartedActivityForResult().intent;
        assertEquals("ResetGesturePasswordActivity", screen(reset));
        shadowOf(lock).receiveResult(reset, 67, null);
        assertTrue(lock.isFinishing());
        // The new password is stored on the lock of the contract this test user holds.
        assertEquals("135790", field(record("contracts", "lesseeContractCode", "ZK2023001").getAsJsonObject("lock"), "password"));
    }

    @Test
    public void viewingIsBookedWithAnSmsCode() {
        Session.login();
        Activity house = open(c -> UIHelper.showHousingDetail(c, "h6", "r6", "1", null));
        AppRunner.until(() -> visible(house, R.id.btn_order_see_house));
        house.findViewById(R.id.btn_order_see_house).performClick();
        // Kept so the booking screen's outcome can be delivered back to the house screen, which
        // must then finish.
        Intent booking = shadowOf(house).peekNextStartedActivityForResult().intent;
        Activity about = AppRunner.next(house);
        assertEquals("13800138000", text(about, R.id.et_mobile));
        tap(about.findViewById(R.id.bt_submit));
        toast("请选择看房时间");
        // Getting an SMS code first opens the graphic-code screen for a result.
        about.findViewById(R.id.tv_get_code).performClick();
        Intent asked = shadowOf(about).peekNextStartedActivityForResult().intent;
        Activity graph = AppRunner.next(about);
        // Waits until the stub has issued a graphic code for this mobile, so the typed code is the
        // real one.
        AppRunner.until(() -> StubServer.graphCode("13800138000") != null);
        type(graph, R.id.et_graph_code, StubServer.graphCode("13800138000"));
        graph.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(graph::isFinishing);
        shadowOf(about).receiveResult(asked, shadowOf(graph).getResultCode(), shadowOf(graph).getResultIntent());
        // Once the graphic code is accepted, the get-code button is in its selected state.
        assertTrue(about.findViewById(R.id.tv_get_code).isSelected());
        about.findViewById(R.id.tv_appointment_time).performClick();
        // Two list dialogs follow one another. The choices lead to an appointment whose stored
        // time ends in 11:00.
        choose(1);
        choose(2);
        type(about, R.id.et_name, "张三");
        // Picks a code that surely differs from the one the stub sent: 111111 if the real code is
        // 000000, and 000000 otherwise.
        type(about, R.id.et_vcode, "000000".equals(StubServer.smsCode("13800138000")) ? "111111" : "000000");
        tap(about.findViewById(R.id.bt_submit));
        toast("验证码错误");
        type(about, R.id.et_vcode, StubServer.smsCode("13800138000"));
        tap(about.findViewById(R.id.bt_submit));
        AppRunner.until(about::isFinishing);
        // The booking screen finishes with result code 50. The same code is then handed to the
        // house screen, which also finishes.
        assertEquals(50, shadowOf(about).getResultCode());
        JsonObject a = record("appointments", "roomId", "r6");
        assertTrue(field(a, "appointmentTime").endsWith(" 11:00"));
        assertEquals("张三 13800138000 h6", field(a, "tenantName") + " " + field(a, "mobile") + " " + field(a, "houseId"));
        shadowOf(house).receiveResult(booking, 50, null);
        assertTrue(house.isFinishing());
    }
}
