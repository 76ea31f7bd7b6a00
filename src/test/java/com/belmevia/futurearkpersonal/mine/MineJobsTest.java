/*
 * Robolectric tests that drive the mine tab and every screen it opens, checking both what the
 * screens show and what ends up in the fake server's users, coupons, cashbacks, meters and files
 * maps. Each test logs in with its own phone number so tests touch separate user records. It then
 * moves between screens with click, next and handBack, and waits on the main looper with
 * idleUntil, waitToast or settle before checking either views or server JSON. The static UserInfo
 * fields and the DataManager coupon are reset before each test. The private helpers at the end
 * turn list reading, pull gestures, network loss and withdrawal dialogs into single calls.
 */
package com.belmevia.futurearkpersonal.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.ui.activity.AgreementWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.SettingActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallThreeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallTwoActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.message.BillMessageActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.BillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CardManagerActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CouponRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.ModifyInformationActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.NoPayListActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.ProofCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.UpdatePhoneNumActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.UserAccountRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.bill.BillInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.bill.NewBillInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.information.ModifyHeadActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.information.ModifyNickActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.AboutUsActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.PrivacyAndSafeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.explain.ExplainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.privacyAndSafe.ModifyPswActivity;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.belmevia.futurearkpersonal.utils.DataManager;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The mine tab and the screens it opens: profile, records, coupons, cashback and settings. */
public class MineJobsTest extends JobTest {

    @Before
    public void noUserInMemory() {
        // UserInfo is static: start each test as a fresh process would.
        UserInfo.PATH = "";
        UserInfo.nickname = null;
        UserInfo.headUrl = null;
        UserInfo.phone = null;
        // The chosen coupon also lives in a process-wide singleton, and the coupon test asserts it
        // is still null before a valid coupon is tapped, so a leftover from another test would
        // break that check.
        DataManager.getInstance().setCouponBean(null);
    }

    @Test
    public void mineTabShowsServerProfileAndOpensEachEntry() {
        MainActivity main = login("13800001201", "20190001");
        // The nickname is changed on the server only after login, so the tab can show it only by
        // fetching the profile when it loads. That is why the next step polls instead of asserting
        // at once.
        user("13800001201").addProperty("nickname", "老张");
        View mine = mine(main);
        idleUntil(() -> "老张".equals(text(mine, R.id.mine_name_tv)));
        assertEquals("VIP 1", text(mine, R.id.mine_level_tv));
        // ids and screens are paired by index: ids[k] must open screens[k]. Both arrays hold nine
        // entries and must keep the same length and order.
        int[] ids = {R.id.mine_head_ll, R.id.mine_card_tv, R.id.mine_bill_tv, R.id.mine_nopay_tv, R.id.mine_account_tv,
                R.id.mine_coupon_tv, R.id.mine_message_tv, R.id.mine_explain_tv, R.id.mine_setting_tv};
        Class<?>[] screens = {ModifyInformationActivity.class, CardManagerActivity.class, BillActivity.class,
                NoPayListActivity.class, UserAccountRecordActivity.class, CouponRecordActivity.class,
                BillMessageActivity.class, ExplainActivity.class, SettingActivity.class};
        for (int k = 0; k < ids.length; k++) {
            click(mine, ids[k]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen started by its own click.
            assertEquals(screens[k].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnReturn() {
        MainActivity main = login("13800001202", "20190001");
        View mine = mine(main);
        // Without a nickname the tab falls back to the phone number, which the profile and
        // nickname screens also show below.
        idleUntil(() -> "13800001202".equals(text(mine, R.id.mine_name_tv)));
        click(mine, R.id.mine_head_ll);
        ModifyInformationActivity info = next(main, ModifyInformationActivity.class);
        assertEquals("13800001202", text(info, R.id.nickName_tv));
        assertEquals("VIP 1", text(info, R.id.viplv_tv));
        click(info.findViewById(android.R.id.content), R.id.nick_name_ll);
        ModifyNickActivity nick = next(info, ModifyNickActivity.class);
        assertEquals("13800001202", text(nick, R.id.nickname_et));
        // The leading and trailing spaces are deliberate: the server is expected to store the
        // trimmed nickname.
        type(nick.findViewById(android.R.id.content), R.id.nickname_et, " 燃气小王 ");
        click(nick.findViewById(android.R.id.content), R.id.complete_tv);
        // The server value is checked only after the screen finishes, because the save request
        // completes before finish.
        idleUntil(nick::isFinishing);
        assertEquals("燃气小王", user("13800001202").get("nickname").getAsString());
        handBack(nick, info);
        assertEquals("燃气小王", text(info, R.id.nickName_tv));
        info.onBackPressed();
        handBack(info, main);
        idleUntil(() -> "燃气小王".equals(text(mine, R.id.mine_name_tv)));
    }

    @Test
    public void pickedAvatarIsUploadedOnLeavingProfileAndProofStepsOpen() throws Exception {
        MainActivity main = login("13800001203", "20190001");
        click(mine(main), R.id.mine_head_ll);
        ModifyInformationActivity info = next(main, ModifyInformationActivity.class);
        // A new user has no identity or house proof, so both the profile row and the proof screen
        // show the not-completed label. Compare the filled-in case in
        // profileShowsProofFromServerAndBlankNicknameSendsNothing.
        assertEquals("未完善", text(info, R.id.proof_tv));
        click(info.findViewById(android.R.id.content), R.id.proof_ll);
        ProofCardActivity proof = next(info, ProofCardActivity.class);
        assertEquals("未完善", text(proof, R.id.proof_card_tv));
        click(proof.findViewById(android.R.id.content), R.id.proof_card_ll);
        next(proof, NewInstallTwoActivity.class);
        click(proof.findViewById(android.R.id.content), R.id.proof_room_ll);
        next(proof, NewInstallThreeActivity.class);

        // Tapping the row starts a content picker. The test answers it through receiveResult
        // instead of a real gallery.
        click(info.findViewById(android.R.id.content), R.id.head_ll);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = picture(info);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked file's path is held in the static UserInfo.PATH until the screen is left,
        // which is when the upload happens.
        assertEquals(picture.getPath(), UserInfo.PATH);
        info.onBackPressed();
        waitToast("保存成功");
        idleUntil(info::isFinishing);
        String head = user("13800001203").get("headUrl").getAsString();
        // The server stores uploads keyed by the returned headUrl, so a byte-for-byte match shows
        // the picked JPEG was sent unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(head));
        handBack(info, main);
        idleUntil(() -> head.equals(UserInfo.headUrl));
    }

    @Test
    public void avatarScreenOffersCameraAndGalleryAndUploadsThePhoto() {
        MainActivity main = login("13800001204", "20190001");
        click(mine(main), R.id.mine_head_ll);
        ModifyInformationActivity info = next(main, ModifyInformationActivity.class);
        click(info.findViewById(android.R.id.content), R.id.head_iv);
        ModifyHeadActivity head = next(info, ModifyHeadActivity.class);
        click(head.findViewById(android.R.id.content), R.id.title_bar_right);
        // The sheet's first use picks the gallery item and only checks the started intent. The
        // sheet is opened again below for the camera path.
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_head_tv).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(head).getNextStartedActivity().getAction());
        click(head.findViewById(android.R.id.content), R.id.title_bar_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.take_photo_tv).performClick();
        Intent camera = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // A camera result carries a thumbnail Bitmap in the "data" extra. The screen writes it to
        // a .jpg file, which the next assertion checks through UserInfo.PATH.
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(!sheet.isShowing() && UserInfo.PATH.endsWith(".jpg"));
        click(head.findViewById(android.R.id.content), R.id.title_bar_iv);
        waitToast("保存成功");
        idleUntil(head::isFinishing);
        assertTrue(server.files.containsKey(user("13800001204").get("headUrl").getAsString()));
        handBack(head, info);
        // The head screen hands back result code 9 to the profile screen.
        assertEquals(9, shadowOf(info).getResultCode());
    }

    @Test
    public void rechargeRecordsPageRefreshAndOpenTheirDetail() throws Exception {
        MainActivity main = login("13800001205", "20190001");
        // Eleven paid recharges of 10, 20, ... 110. Each amount ends in 0, which the money pattern
        // at the end of this test relies on, for example ¥110.00.
        for (int k = 1; k <= 11; k++) {
            recharge("20190001", k + "0");
        }
        click(mine(main), R.id.mine_bill_tv);
        BillActivity bills = next(main, BillActivity.class);
        // The first page shows 10 rows.
        idleUntil(() -> count(bills) == 10);
        // A load-more with the network gone must fail without skipping a page: the next real
        // load-more still brings the list from 10 to 12.
        failedLoadMore(bills);
        pull(bills, false);
        idleUntil(() -> count(bills) == 12);
        // Refreshing drops the loaded second page and returns to a single page of 10. settle then
        // checks that nothing else arrives afterwards.
        pull(bills, true);
        idleUntil(() -> count(bills) == 10);
        settle();
        assertEquals(10, count(bills));
        View first = row(bills, 0);
        assertEquals("支付方式: 微信支付", text(first, R.id.money_type_tv));
        click(first, R.id.selectItem);
        NewBillInfoActivity detail = next(bills, NewBillInfoActivity.class);
        assertEquals("充值", text(detail, R.id.bill_type_tv));
        assertEquals("微信支付", text(detail, R.id.pay_mode_tv));
        assertEquals("20190001", text(detail, R.id.name_tv));
        assertEquals("城市燃气有限公司", text(detail, R.id.time_tv));
        assertTrue(text(detail, R.id.money_tv).matches("¥\\d+0\\.00"));
    }

    @Test
    public void paidBillMessageOpensBillDetailById() {
        MainActivity main = login("13800001206", "20190001");
        click(mine(main), R.id.mine_message_tv);
        BillMessageActivity messages = next(main, BillMessageActivity.class);
        // This user's message list holds three entries, and the third is the paid one whose detail
        // is loaded by id.
        idleUntil(() -> count(messages) == 3);
        row(messages, 2).performClick();
        BillInfoActivity bill = next(messages, BillInfoActivity.class);
        // The bill detail is filled asynchronously, so the amount is polled before the other
        // fields are read.
        idleUntil(() -> text(bill, R.id.money_tv).equals("¥42.00"));
        assertEquals("燃气账单", text(bill, R.id.bill_type_tv));
        assertEquals("营业厅支付", text(bill, R.id.pay_mode_tv));
        assertEquals("20190001", text(bill, R.id.card_number_tv));
        assertEquals("张伟", text(bill, R.id.name_tv));
        assertEquals("城市燃气有限公司", text(bill, R.id.name_of_transaction_tv));
        assertTrue(text(bill, R.id.pay_serial_number_tv).startsWith("GD"));
    }

    @Test
    public void couponsShowStatusAndAnUnusedOneReachesRecharge() {
        MainActivity main = login("13800001207", "20190001");
        click(mine(main), R.id.mine_coupon_tv);
        CouponRecordActivity coupons = next(main, CouponRecordActivity.class);
        idleUntil(() -> count(coupons) == 3);
        // Rows are expected in unused, used, expired order.
        assertEquals("状态: 未使用", text(row(coupons, 0), R.id.money_tv));
        assertEquals("状态: 已使用", text(row(coupons, 1), R.id.money_tv));
        assertEquals("状态: 已过期", text(row(coupons, 2), R.id.money_tv));
        // Tapping a used or expired coupon only shows a toast and must leave the shared coupon
        // slot empty, as checked after both taps.
        click(row(coupons, 1), R.id.selectItem);
        assertEquals("已使用", ShadowToast.getTextOfLatestToast());
        click(row(coupons, 2), R.id.selectItem);
        assertEquals("已过期", ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().getCouponBean());
        click(row(coupons, 0), R.id.selectItem);
        // An unused coupon closes the list and opens the recharge screen from the main screen,
        // with the coupon's rule shown as the deduction.
        assertTrue(coupons.isFinishing());
        CostInfoActivity recharge = next(main, CostInfoActivity.class);
        assertEquals("满100元 抵扣10元", text(recharge, R.id.money_tv_deduct));
    }

    @Test
    public void couponAndCashbackPagesSurviveAFailedLoadMoreAndARefreshDuringOne() {
        MainActivity main = login("13800001216", "20190001");
        // Padding both record maps with 10 copies of this user's first record gives 13 coupons and
        // 12 cashbacks in all, so each list needs a second page.
        String id = user("13800001216").get("id").getAsString();
        for (Map<String, JsonObject> records : new Map[]{server.coupons, server.cashbacks}) {
            // findFirst().get() throws if the user has no record of that kind, so the login
            // fixture must give the user at least one coupon and one cashback.
            JsonObject first = records.values().stream().filter(c -> c.get("userId").getAsString().equals(id)).findFirst().get();
            for (int k = 0; k < 10; k++) {
                // deepCopy keeps each copy independent, and its id is set to its map key so the
                // server sees 10 distinct records.
                records.put("copy" + k, first.deepCopy());
                records.get("copy" + k).addProperty("id", "copy" + k);
            }
        }
        View mine = mine(main);
        click(mine, R.id.mine_coupon_tv);
        CouponRecordActivity coupons = next(main, CouponRecordActivity.class);
        idleUntil(() -> count(coupons) == 10);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // Page 2 is held back by the server while the list is pulled down: the old rows go at once,
        // and page 2 arriving late is not added to the new first page.
        synchronized (server) {
            pull(coupons, false);
            pull(coupons, true);
            // The main looper runs for 100 ms while the server is held, so the refresh has cleared
            // the rows but no reply can have come back yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, list.getChildCount());
        }
        // At least 10 is awaited and exactly 10 is asserted after settle, so a held-back page 2
        // appended late would show up as more than 10.
        idleUntil(() -> count(coupons) >= 10);
        settle();
        assertEquals(10, count(coupons));
        failedLoadMore(coupons);
        pull(coupons, false);
        // 13 is the 10 copies plus the user's own coupons, loaded after the earlier failed
        // attempt.
        idleUntil(() -> count(coupons) == 13);

        click(mine, R.id.mine_account_tv);
        UserAccountRecordActivity account = next(main, UserAccountRecordActivity.class);
        idleUntil(() -> count(account) == 10);
        failedLoadMore(account);
        pull(account, false);
        idleUntil(() -> count(account) == 12);
    }

    @Test
    public void avatarUploadThatFailsStillLetsTheUserLeave() {
        MainActivity main = login("13800001217", "20190001");
        click(mine(main), R.id.mine_head_ll);
        ModifyInformationActivity info = next(main, ModifyInformationActivity.class);
        click(info.findViewById(android.R.id.content), R.id.head_iv);
        ModifyHeadActivity head = next(info, ModifyHeadActivity.class);
        click(head.findViewById(android.R.id.content), R.id.title_bar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // network(null) removes the active network, so the upload started by the back press below
        // fails and shows a toast instead of finishing the screen.
        NetworkInfo net = network(null);
        int toasts = ShadowToast.shownToastCount();
        head.onBackPressed();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        network(net);
        // Once the network is back, a second back press must close the screen at once. The checks
        // after it expect the picked path cleared and no headUrl stored on the server.
        head.onBackPressed();
        assertTrue(head.isFinishing());
        assertEquals("", UserInfo.PATH);
        assertTrue(user("13800001217").get("headUrl").isJsonNull());
    }

    @Test
    public void pendingCashbackIsWithdrawnToTheEnteredWechatAccount() {
        MainActivity main = login("13800001208", "20190001");
        click(mine(main), R.id.mine_account_tv);
        UserAccountRecordActivity account = next(main, UserAccountRecordActivity.class);
        idleUntil(() -> count(account) == 2);
        // The header totals split cashback into not-yet-withdrawn and withdrawn amounts. After the
        // withdrawal the first total must drop to 0.
        assertEquals("5 元", text(account, R.id.none_account_tv));
        assertEquals("2 元", text(account, R.id.success_account_tv));
        assertEquals("状态:未提取", text(row(account, 0), R.id.money_type_tv));
        // The pending record is the one with payStatus 1 for this user. The test keeps a reference
        // to it so it can read the server's copy after each submit.
        JsonObject pending = server.cashbacks.values().stream().filter(c -> c.get("payStatus").getAsInt() == 1
                && c.get("userId").getAsString().equals(user("13800001208").get("id").getAsString())).findFirst().get();
        // After a login the dialog offers no account (not the level name).
        assertEquals("", withdraw(account, ""));
        settle();
        // Submitting an empty account must leave the record pending.
        assertEquals(1, pending.get("payStatus").getAsInt());
        withdraw(account, "wx_zhang");
        waitToast("提交成功");
        assertEquals("wx_zhang", pending.get("wxAccount").getAsString());
        // The list reloads after the submit, still with two rows, and the first row moves to the
        // under-review status.
        idleUntil(() -> count(account) == 2 && "状态:审核中".equals(text(row(account, 0), R.id.money_type_tv)));
        assertEquals("0 元", text(account, R.id.none_account_tv));
    }

    @Test
    public void settingsShowMaskedPhoneAndLogOutToLogin() {
        MainActivity main = login("13800001209", "20190001");
        click(mine(main), R.id.mine_explain_tv);
        ExplainActivity explain = next(main, ExplainActivity.class);
        assertTrue(explain.findViewById(android.R.id.content).isShown());
        SettingActivity settings = settings(main);
        // rightText reads the value shown on the right of a settings row. The number keeps its
        // first 3 and last 4 digits, with four stars between.
        assertEquals("138****1209", rightText(settings, R.id.phone));
        click(settings.findViewById(android.R.id.content), R.id.about_us);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("未来方周1.0", text(about, R.id.version_number));
        assertEquals("当前版本1.0", rightText(about, R.id.check_the_update));
        // Bugly's own check needs its server, which cannot be reached here: the tap must only leave the screen working.
        click(about.findViewById(android.R.id.content), R.id.check_the_update);
        // The screen must still be open after the update check.
        assertTrue(!about.isFinishing());
        click(settings.findViewById(android.R.id.content), R.id.exit_login_btn);
        next(settings, LoginActivity.class);
        // Logging out clears the in-memory token and the stored token. The stored value is checked
        // against an empty string, not a missing key.
        assertEquals("", BaseConstant.TOKEN);
        assertEquals("", SharedPreferencesUtil.getInstance().getString("FUTURE-USERTOKEN-KEY", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void passwordChangeLogsOutAndTheNewPasswordWorks() {
        MainActivity main = login("13800001210", "20190001");
        SettingActivity settings = settings(main);
        click(settings.findViewById(android.R.id.content), R.id.update_pwd_tv);
        ModifyPswActivity psw = next(settings, ModifyPswActivity.class);
        View form = psw.findViewById(android.R.id.content);
        // The form is checked in order: missing old password, then missing new password, and only
        // then the server reply for a wrong old password.
        click(form, R.id.confirm_bt);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.old_psw_et, "wrong123");
        click(form, R.id.confirm_bt);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.new_psw_et, "newpw789");
        click(form, R.id.confirm_bt);
        waitToast("原密码错误");
        type(form, R.id.old_psw_et, "pw123456");
        click(form, R.id.confirm_bt);
        // A successful change goes straight to the login screen. The new password is then used for
        // a full login through the login fragment.
        LoginActivity login = next(psw, LoginActivity.class);
        assertEquals("newpw789", user("13800001210").get("password").getAsString());
        View page = page(login, LoginFragment.class);
        type(page, R.id.username, "13800001210");
        type(page, R.id.password_et, "newpw789");
        click(page, R.id.login_bt);
        next(login, MainActivity.class);
    }

    @Test
    public void phoneChangeTakesTheCodeFromTheOutboxAndShowsInSettings() {
        MainActivity main = login("13800001211", "20190001");
        click(mine(main), R.id.mine_setting_tv);
        // The settings screen is built through a controller instead of next so it can be paused,
        // stopped and restarted below. The masked number can then only come from the screen
        // refreshing itself when it returns.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        click(settings.get().findViewById(android.R.id.content), R.id.phone);
        UpdatePhoneNumActivity change = next(settings.get(), UpdatePhoneNumActivity.class);
        settings.pause().stop();
        View form = change.findViewById(android.R.id.content);
        type(form, R.id.phone_et, "13800001299");
        click(form, R.id.get_verification_code);
        waitToast("验证码已发送");
        // The code is read from the server's outbox for the new number, as the real user would
        // receive it by text message.
        type(form, R.id.input_code, server.lastCode("13800001299"));
        click(form, R.id.confirm_bt);
        waitToast("手机号修改成功");
        assertTrue(change.isFinishing());
        // The user is looked up by the new phone, because user() matches on the phone field.
        assertEquals("13800001299", user("13800001299").get("phone").getAsString());
        settings.restart().start().resume();
        assertEquals("138****1299", rightText(settings.get(), R.id.phone));
    }

    @Test
    public void privacyPageOpensAgreementAndCancelsTheAccountToLogin() {
        MainActivity main = login("13800001212", "20190001");
        SettingActivity settings = settings(main);
        click(settings.findViewById(android.R.id.content), R.id.privacy_and_safe);
        PrivacyAndSafeActivity privacy = next(settings, PrivacyAndSafeActivity.class);
        View page = privacy.findViewById(android.R.id.content);
        click(page, R.id.modify_password);
        next(privacy, ModifyPswActivity.class);
        click(page, R.id.user_protocol_tv);
        // The agreement screen gets its page through the "url" extra, which must point at the
        // registration agreement.
        assertTrue(next(privacy, AgreementWebViewAty.class).getIntent().getStringExtra("url").endsWith("register.html"));
        click(page, R.id.logoff);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(privacy, LoginActivity.class);
        // The default passed is true, so the check passes only if a false value was actually
        // stored for the login flag.
        assertTrue(!SharedPreferencesUtil.getInstance().getBoolean("FUTURE-USERLOGIN-KEY", true));
    }

    @Test
    public void emptyRecordListsShowTheirEmptyView() {
        MainActivity main = login("13800001213", "20190001");
        String id = user("13800001213").get("id").getAsString();
        // This user's coupons and cashbacks are removed. No recharges are made, so all three lists
        // come back empty.
        server.coupons.values().removeIf(c -> c.get("userId").getAsString().equals(id));
        server.cashbacks.values().removeIf(c -> c.get("userId").getAsString().equals(id));
        View mine = mine(main);
        click(mine, R.id.mine_bill_tv);
        BillActivity bills = next(main, BillActivity.class);
        idleUntil(() -> bills.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        click(mine, R.id.mine_coupon_tv);
        CouponRecordActivity coupons = next(main, CouponRecordActivity.class);
        idleUntil(() -> coupons.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        click(mine, R.id.mine_account_tv);
        UserAccountRecordActivity account = next(main, UserAccountRecordActivity.class);
        idleUntil(() -> account.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        // count returns 0 both for an empty adapter and for none, so the sum checks no rows at
        // all.
        assertEquals(0, count(bills) + count(coupons) + count(account));
    }

    @Test
    public void profileShowsProofFromServerAndBlankNicknameSendsNothing() {
        MainActivity main = login("13800001214", "20190001");
        JsonObject user = user("13800001214");
        for (String key : new String[]{"identityUrlFront", "identityUrlBack", "houseUrl"}) {
            // Setting both identity images and the house image is what turns both proof rows and
            // the profile row to the completed label.
            user.addProperty(key, "upload/" + key + ".jpg");
        }
        user.addProperty("userLevel", 3);
        View mine = mine(main);
        idleUntil(() -> "VIP 3".equals(text(mine, R.id.mine_level_tv)));
        click(mine, R.id.mine_head_ll);
        ModifyInformationActivity info = next(main, ModifyInformationActivity.class);
        assertEquals("已完善", text(info, R.id.proof_tv));
        click(info.findViewById(android.R.id.content), R.id.proof_ll);
        ProofCardActivity proof = next(info, ProofCardActivity.class);
        assertEquals("已完善已完善", text(proof, R.id.proof_card_tv) + text(proof, R.id.proof_room_tv));
        click(info.findViewById(android.R.id.content), R.id.nick_name_ll);
        ModifyNickActivity nick = next(info, ModifyNickActivity.class);
        click(nick.findViewById(android.R.id.content), R.id.delete_iv);
        // After the field is cleared, only spaces are typed. Completing must close the screen
        // without a request, so the nickname stays JSON null even after settle.
        type(nick.findViewById(android.R.id.content), R.id.nickname_et, "   ");
        click(nick.findViewById(android.R.id.content), R.id.complete_tv);
        assertTrue(nick.isFinishing());
        settle();
        assertTrue(user.get("nickname").isJsonNull());
    }

    @Test
    public void phoneChangeRejectsBadInputAndAWrongCode() {
        MainActivity main = login("13800001215", "20190001");
        SettingActivity settings = settings(main);
        click(settings.findViewById(android.R.id.content), R.id.phone);
        UpdatePhoneNumActivity change = next(settings, UpdatePhoneNumActivity.class);
        View form = change.findViewById(android.R.id.content);
        type(form, R.id.phone_et, "1380000");
        click(form, R.id.get_verification_code);
        // A 7-digit number is rejected before any code is requested.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone_et, "13800001201");
        // Confirming with a valid number but no code is stopped with the enter-code prompt.
        click(form, R.id.confirm_bt);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone_et, "13800001298");
        click(form, R.id.get_verification_code);
        waitToast("验证码已发送");
        String code = server.lastCode("13800001298");
        // Picks whichever of 000000 or 111111 differs from the real code, so the typed code is
        // always wrong: if the sent code is 000000 it types 111111.
        type(form, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.confirm_bt);
        waitToast("验证码错误");
        // A wrong code keeps the screen open and the user's phone unchanged.
        assertTrue(!change.isFinishing());
        assertEquals("13800001215", user("13800001215").get("phone").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user(String phone) {
        // Finds the server-side user JSON by phone. It throws NoSuchElementException if no user
        // has that phone.
        return server.users.values().stream().filter(u -> u.get("phone").getAsString().equals(phone)).findFirst().get();
    }

    /** Selects the mine tab and returns its page. */
    private static View mine(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(3);
        // Runs the main looper so the tab switch and its fragment attach finish before the page is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one intent per call, so this empty loop drains intents
        // queued before the tab switch. Later next() calls and started-intent checks then see only
        // what this test's clicks started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home tab started before
        }
        // The page is the MineFragment's view inside MainActivity.
        return page(main, MineFragment.class);
    }

    private static SettingActivity settings(MainActivity main) {
        // Opens the settings screen from the mine tab's settings entry and returns it once
        // started.
        click(mine(main), R.id.mine_setting_tv);
        return next(main, SettingActivity.class);
    }

    /** Hands a finished screen's result back to the screen that started it. */


    private static String rightText(Activity screen, int id) {
        // Settings-style rows hold a label and a value, and the value is the row's second child.
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static int count(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A list whose first load has not come back has no adapter yet. Returning 0 lets idleUntil
        // keep polling instead of failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // scrolled and the looper run first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the list's refresh layout down (refresh) or, scrolled to its end, up (load more). */
    private static void pull(Activity screen, boolean down) {
        View layout = screen.findViewById(R.id.refreshLayout);
        // Scrolls to the first row for a refresh or the last row for load more, so the refresh
        // layout takes the drag as the gesture for that end.
        row(screen, down ? 0 : count(screen) - 1);
        // The drag starts at the layout's middle and moves 400 px. For a height of 800, a pull
        // down gives y values 400, 500, 800, 800, and a pull up gives 400, 300, 0, 0.
        float from = layout.getHeight() / 2f, to = from + (down ? 400 : -400);
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, from + (to - from) / 4, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < ys.length; k++) {
            // Events are stamped 20 ms apart from one down time. Each is recycled after dispatch,
            // as MotionEvent.obtain requires.
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, actions[k], 100, ys[k], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Takes the network away (null) or gives it back; returns the network there was. */
    private static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo was = connectivity.getActiveNetworkInfo();
        // The shadow connectivity manager reports the given info as the active network, and null
        // means none.
        shadowOf(connectivity).setActiveNetworkInfo(info);
        return was;
    }

    /** Loads more with the network away and waits for the fault to show; the network comes back. */
    private static void failedLoadMore(Activity screen) {
        NetworkInfo net = network(null);
        int toasts = ShadowToast.shownToastCount();
        pull(screen, false);
        // The new toast is the page's fault message. The network is restored only after it shows,
        // so the retry cannot succeed early.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        network(net);
    }

    /** Confirms this account in the first row's dialog; returns the account the dialog offered. */
    private static String withdraw(Activity account, String wechat) {
        click(row(account, 0), R.id.selectItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view is the account field. Its text before editing is what the
        // dialog offered.
        EditText field = (EditText) shadowOf(dialog).getView();
        String offered = field.getText().toString();
        field.setText(wechat);
        // The positive button submits whatever account is now in the field, including an empty
        // one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return offered;
    }

    private static File picture(Activity screen) throws Exception {
        // Writes a 60x60 solid-colour JPEG at quality 90 into the screen's cache directory to
        // serve as a picked gallery image.
        File file = new File(screen.getCacheDir(), "avatar.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3333);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A paid recharge of the meter, ordered through the server's own endpoint. */
    private void recharge(String gasNum, String amount) throws Exception {
        // The meter is found by its gas number, and its id goes into the order body. get() throws
        // if no meter has that number.
        String meterId = server.meters.values().stream().filter(m -> m.get("gasNum").getAsString().equals(gasNum))
                .findFirst().get().get("id").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(URLConstant.BASE_URL + "merchant/meter_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The order is placed with the logged-in token, so it belongs to the current user and
        // shows in their records.
        c.setRequestProperty("token", BaseConstant.TOKEN);
        c.getOutputStream().write(("{\"meterId\":\"" + meterId + "\",\"amount\":\"" + amount + "\"}").getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The reply's data.orderId is marked paid on the server. Only paid orders count as
        // records, and markPaid must report success.
        assertTrue(server.markPaid(reply.getAsJsonObject("data").get("orderId").getAsString()));
    }
}
