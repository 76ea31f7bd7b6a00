/*
 * Robolectric tests that drive the app's service-request screens (install or change, identity and
 * property proofs, repair, removal, complaint, ignition) as a user would, then check what reached
 * the test server held by the JobTest base class. Each test logs in, sometimes with meter numbers,
 * builds or navigates to a screen, fills it through the helpers at the bottom, taps submit and
 * reads back the stored request JSON, toasts, dialogs or the next started activity. Screens are
 * chained with next and handBack, and photo, pick and assertFiles tie picked files to uploaded
 * bytes. Clicks and picks idle the main looper so queued work runs before each assertion.
 */
package com.belmevia.futurearkpersonal.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.ui.SuccessInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.InstallOrChangeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.ProgressActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.ComplaintActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.FireActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallThreeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallTwoActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.RemoveActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.UpRepairActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.upRepair.UpRepairChoiceActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.ProofCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardConfirmActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Service requests: install or change, proof photos, repair, removal, complaint, ignition. */
public class RequestJobsTest extends JobTest {

    /**
     * Runs after every test because the proof test stores proof URLs in UserInfo's static setters;
     * left set, a later ProofCardActivity would start with its rows reading 已完善 instead of 未完善.
     */
    @After
    public void forgetProofs() {
        UserInfo.setIdentityUrlFront(null);
        UserInfo.setIdentityUrlBack(null);
        UserInfo.setHouseUrl(null);
    }

    @Test
    public void installOrChangeCreatesApplicationShownInProgress() {
        // The login phone is also used as the form's phone below, so submit goes straight on
        // without the other-phone confirmation dialog seen in the next test.
        MainActivity main = login("13800000011", "20190001");
        InstallOrChangeActivity form = fromHome(main, "新装换表", InstallOrChangeActivity.class);
        fillInstall(form, "13800000011");
        click(form, R.id.confirm_up_bt);
        BuyMealActivity meal = next(form, BuyMealActivity.class);
        // Only one install exists, so the first value is it; the payment screen must carry its
        // orderId and its id (as gongdanId).
        JsonObject install = server.installs.values().iterator().next();
        assertEquals(install.get("orderId").getAsString(), meal.getIntent().getStringExtra("orderId"));
        assertEquals(install.get("id").getAsString(), meal.getIntent().getStringExtra("gongdanId"));
        // Dialog position 1 chosen in fillInstall is stored as type 2 and listed as 换表 in the
        // progress screen.
        assertEquals(2, install.get("type").getAsInt());
        assertEquals("1156838828288257847", install.get("companyId").getAsString());
        assertEquals("和平路9号3-101", install.get("address").getAsString());
        assertEquals("330102198001010018", install.get("identityCard").getAsString());
        assertEquals("13900000009", install.get("sharePhone").getAsString());
        assertEquals(3, install.get("sign").getAsInt());

        ProgressActivity progress = fromHome(main, "申请进度", ProgressActivity.class);
        RecyclerView list = progress.findViewById(R.id.recyclerView);
        // The progress list loads asynchronously, so wait for its single row before reading it.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("换表", text(list.getChildAt(0), R.id.type_tv));
        assertEquals("赵六", text(list.getChildAt(0), R.id.name_tv));
        assertEquals("未支付", text(list.getChildAt(0), R.id.status_tv));
    }

    @Test
    public void installChecksInOrderAndConfirmsAnotherPhone() {
        login("13800000012");
        InstallOrChangeActivity form = Robolectric.buildActivity(InstallOrChangeActivity.class).setup().get();
        // Checks come one per tap in a fixed order: type, name, phone, identity card, then phone
        // format; each step fixes only the field just reported.
        confirm(form, "请选择申请类型");
        fillInstall(form, "");
        type(form, R.id.name_et, "");
        confirm(form, "请输入姓名");
        type(form, R.id.name_et, "赵六");
        confirm(form, "请输入电话号码");
        // With a bad phone and a rejected identity card both present, the identity card message
        // wins, showing it is checked before phone format.
        type(form, R.id.phone_et, "12345");
        type(form, R.id.idCard_et, "330102198001010011");
        confirm(form, "请输入正确的身份证号码");
        type(form, R.id.idCard_et, "330102198001010018");
        confirm(form, "请输入正确的手机号");
        // A phone other than the account's own is confirmed first; 重新输入 sends nothing.
        type(form, R.id.phone_et, "13900000008");
        click(form, R.id.confirm_up_bt);
        // The negative button must leave the server without an install; settle lets any pending
        // work finish before that is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        settle();
        assertTrue(server.installs.isEmpty());
        click(form, R.id.confirm_up_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        next(form, BuyMealActivity.class);
        // After the positive button the typed phone, not the account's, is stored.
        assertEquals("13900000008", server.installs.values().iterator().next().get("phone").getAsString());
    }

    @Test
    public void proofRowsUploadIdCardAndPropertyPhotos() throws IOException {
        login("13800000013");
        ProofCardActivity proof = Robolectric.buildActivity(ProofCardActivity.class).setup().get();
        // A new login has no proofs, so both rows start unfinished.
        assertEquals("未完善", text(proof, R.id.proof_card_tv));
        assertEquals("未完善", text(proof, R.id.proof_room_tv));

        click(proof, R.id.proof_card_ll);
        NewInstallTwoActivity two = next(proof, NewInstallTwoActivity.class);
        click(two, R.id.id_number_face);
        pick(two, photo("face"));
        click(two, R.id.id_number_emblem);
        pick(two, photo("emblem"));
        click(two, R.id.confirm_up_bt);
        NewInstallThreeActivity three = next(two, NewInstallThreeActivity.class);
        click(three, R.id.property_right_information_iv);
        pick(three, photo("house"));
        click(three, R.id.agreement_cb);
        click(three, R.id.confirm_up_bt);
        SuccessInfoActivity success = next(three, SuccessInfoActivity.class);
        // The success screen is opened with successFlag 1 after the full identity and property
        // chain.
        assertEquals(1, success.getIntent().getIntExtra("successFlag", 0));
        // The first install_record request holds all three photos in picking order.
        assertFiles(server.requests.get("install_record").get(0), "face", "emblem", "house");

        click(proof, R.id.proof_room_ll);
        // The room row skips the identity step and opens the property screen directly, so the
        // second request holds only the room photo.
        NewInstallThreeActivity room = next(proof, NewInstallThreeActivity.class);
        click(room, R.id.property_right_information_iv);
        pick(room, photo("room"));
        click(room, R.id.agreement_cb);
        click(room, R.id.confirm_up_bt);
        next(room, SuccessInfoActivity.class);
        assertFiles(server.requests.get("install_record").get(1), "room");

        // With the user's info holding the proofs, both rows read 已完善.
        UserInfo.setIdentityUrlFront("upload/1.jpg");
        UserInfo.setIdentityUrlBack("upload/2.jpg");
        UserInfo.setHouseUrl("upload/3.jpg");
        // A fresh screen is built so its rows are read with these values set.
        proof = Robolectric.buildActivity(ProofCardActivity.class).setup().get();
        assertEquals("已完善", text(proof, R.id.proof_card_tv));
        assertEquals("已完善", text(proof, R.id.proof_room_tv));
    }

    @Test
    public void proofStepsCheckPhotosAndAgreement() {
        login("13800000014");
        NewInstallTwoActivity two = Robolectric.buildActivity(NewInstallTwoActivity.class).setup().get();
        confirm(two, "请选择身份证正面照片");
        click(two, R.id.id_number_face);
        pick(two, photo("face"));
        confirm(two, "请选择身份证国徽面照片");
        NewInstallThreeActivity three = Robolectric.buildActivity(NewInstallThreeActivity.class).setup().get();
        confirm(three, "请上传相关产权资料");
        click(three, R.id.property_right_information_iv);
        pick(three, photo("house"));
        confirm(three, "请阅读并勾选《开户协议》");
        // None of the failed checks may send anything.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void repairWithPhotosRecordsChosenMeter() {
        login("13800000015", "20190001", "30190001");
        UpRepairActivity form = Robolectric.buildActivity(UpRepairActivity.class).setup().get();
        // Wait until the first bound meter is loaded as the default choice.
        idleUntil(() -> "20190001".equals(text(form, R.id.choice_card_tv)));
        Spinner types = form.findViewById(R.id.type_sn);
        assertEquals("请选择报修类型", ((TextView) types.getSelectedView()).getText().toString());
        // The prompt shows before any selection; in this test position 2 is submitted as type "3",
        // and in the next one position 0 as "1".
        assertEquals(4, types.getCount());
        chooseMeter(form, 1);
        assertEquals("30190001", text(form, R.id.choice_card_tv));
        types.setSelection(2);
        fillContact(form, "请尽快处理");
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        // The first grid cell opens the picker; after three files are picked the grid holds three
        // cells.
        grid.getChildAt(0).performClick();
        pick(form, photo("p1"), photo("p2"), photo("p3"));
        idleUntil(() -> grid.getChildCount() == 3);
        click(form, R.id.confirm_up_bt);
        waitToast("报修成功，请等待维修人员维修通知");
        assertTrue(form.isFinishing());
        JsonObject repair = server.requests.get("repair").get(0);
        assertEquals("3", repair.get("type").getAsString());
        // gasCardId is the server's id of the meter, not its gas number, so it is looked up
        // through meterId.
        assertEquals(meterId("30190001"), repair.get("gasCardId").getAsString());
        assertEquals("1156838828288257847", repair.get("companyId").getAsString());
        assertEquals("钱七", repair.get("userName").getAsString());
        assertEquals("请尽快处理", repair.get("repairsInfo").getAsString());
        assertFiles(repair, "p1", "p2", "p3");
    }

    @Test
    public void repairChecksInOrderThenSubmitsWithoutPhotos() {
        login("13800000016");
        UpRepairActivity form = Robolectric.buildActivity(UpRepairActivity.class).setup().get();
        // Lets the empty meter list load, so submit reports that no card or meter is chosen.
        settle();
        click(form, R.id.confirm_up_bt);
        assertEquals("当前没有选择卡/表,不能进行报修哦", dialogText());
        // The positive button leads to AddCardActivity, which bindThrough then completes.
        button(DialogInterface.BUTTON_POSITIVE);
        bindThrough(form);
        idleUntil(() -> "20190001".equals(text(form, R.id.choice_card_tv)));
        confirm(form, "请选择报修类型");
        ((Spinner) form.findViewById(R.id.type_sn)).setSelection(0);
        String[] fields = {"请输入联系姓名", "请输入联系电话", "请输入报修地址", "请输入报修描述"};
        int[] ids = {R.id.name_et, R.id.phone_et, R.id.position_et, R.id.repair_des_et};
        for (int i = 0; i < ids.length; i++) {
            confirm(form, fields[i]);
            type(form, ids[i], "x");
        }
        click(form, R.id.confirm_up_bt);
        waitToast("报修成功，请等待维修人员维修通知");
        JsonObject repair = server.requests.get("repair").get(0);
        assertEquals("1", repair.get("type").getAsString());
        // Without photos the request still carries an empty files array.
        assertEquals(0, repair.getAsJsonArray("files").size());
    }

    @Test
    public void removalRecordsChosenMeter() {
        login("13800000017", "20190001", "20190002");
        RemoveActivity form = Robolectric.buildActivity(RemoveActivity.class).setup().get();
        idleUntil(() -> "20190001".equals(text(form, R.id.choice_card_tv)));
        // Row 1 is the second bound meter, 20190002, whose id must appear as gasCardId.
        chooseMeter(form, 1);
        fillContact(form, "房屋拆迁");
        click(form, R.id.confirm_up_bt);
        waitToast("拆表申请已提交");
        assertTrue(form.isFinishing());
        JsonObject removal = server.requests.get("demolish").get(0);
        assertEquals(meterId("20190002"), removal.get("gasCardId").getAsString());
        assertEquals("钱七", removal.get("userName").getAsString());
        assertEquals("13900000007", removal.get("phone").getAsString());
        assertEquals("和平路7号", removal.get("address").getAsString());
        assertEquals("房屋拆迁", removal.get("applicantInfo").getAsString());
    }

    @Test
    public void complaintRecordsMeterCompanyAndPhotos() {
        login("13800000018", "20190001", "30190001");
        ComplaintActivity form = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        idleUntil(() -> "20190001".equals(text(form, R.id.choice_card_tv)));
        chooseMeter(form, 1);
        type(form, R.id.repair_des_et, "抄表不准");
        ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        pick(form, photo("c1"));
        click(form, R.id.confirm_up_bt);
        waitToast("投诉已提交");
        assertTrue(form.isFinishing());
        JsonObject complaint = server.requests.get("complaint").get(0);
        assertEquals("1156838828288257847", complaint.get("companyId").getAsString());
        assertEquals("抄表不准", complaint.get("particulars").getAsString());
        assertFiles(complaint, "c1");
    }

    @Test
    public void removalAndComplaintCheckInOrder() {
        login("13800000019");
        RemoveActivity unbound = Robolectric.buildActivity(RemoveActivity.class).setup().get();
        // No meter is bound, so the first check asks for the meter to remove.
        settle();
        confirm(unbound, "请选择拆除表号");
        // Binding straight on the server lets a fresh screen load 20190001 without going through
        // the add-card screens.
        server.bind("13800000019", "20190001");
        RemoveActivity removal = Robolectric.buildActivity(RemoveActivity.class).setup().get();
        idleUntil(() -> "20190001".equals(text(removal, R.id.choice_card_tv)));
        String[] fields = {"请输入联系姓名", "请输入联系电话", "请输入申请地址", "请输入拆除描述"};
        int[] ids = {R.id.name_et, R.id.phone_et, R.id.position_et, R.id.repair_des_et};
        for (int i = 0; i < ids.length; i++) {
            confirm(removal, fields[i]);
            type(removal, ids[i], "x");
        }
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        idleUntil(() -> "20190001".equals(text(complaint, R.id.choice_card_tv)));
        // A description of only spaces is rejected like an empty one.
        type(complaint, R.id.repair_des_et, "  ");
        confirm(complaint, "请输入投诉人描述");
        type(complaint, R.id.repair_des_et, "x");
        confirm(complaint, "请选择投诉照片");
        // Neither screen sends anything while its checks fail.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void ignitionFormSubmits() {
        // No login here; the form opens with the name 张三 already filled.
        FireActivity form = Robolectric.buildActivity(FireActivity.class).setup().get();
        assertEquals("张三", text(form, R.id.name_et));
        click(form, R.id.confirm_up_bt);
        assertEquals("点击了提交申请", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void withoutMeterScreensOfferBindingAndReload() {
        login("13800000021");
        // All three screens are built before one settle, so each loads with no meter bound.
        Activity[] screens = {Robolectric.buildActivity(UpRepairActivity.class).setup().get(),
                Robolectric.buildActivity(RemoveActivity.class).setup().get(),
                Robolectric.buildActivity(ComplaintActivity.class).setup().get()};
        settle();
        for (Activity screen : screens) {
            // Clears what the previous pass bound, so each screen's card row again meets an
            // account with no binding.
            server.bindings.clear();
            click(screen, R.id.choice_card_ll);
            assertEquals("当前账户没有绑定卡/表,不能进行切换哦", dialogText());
            button(DialogInterface.BUTTON_POSITIVE);
            bindThrough(screen);
            idleUntil(() -> "20190001".equals(text(screen, R.id.choice_card_tv)));
            click(screen, R.id.choice_card_ll);
            // Once bound, the card row opens the meter chooser instead of the dialog.
            next(screen, UpRepairChoiceActivity.class);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the home grid item with that title and returns the screen it opens. */
    private static <T extends Activity> T fromHome(MainActivity main, String title, Class<T> type) {
        // Clicks every child whose title matches, then expects the matching screen to have been
        // started from main.
        RecyclerView grid = page(main, HomePageFragment.class).findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(text(grid.getChildAt(i), R.id.tv_icon_title))) {
                grid.getChildAt(i).performClick();
            }
        }
        return next(main, type);
    }

    /** Fills the install form: a meter change, company 新区燃气, group 父母, referrer 13900000009. */
    private void fillInstall(InstallOrChangeActivity form, String phone) {
        click(form, R.id.type_rl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(form, R.id.select_rl);
        ChoiceUnitActivity units = next(form, ChoiceUnitActivity.class);
        RecyclerView list = units.findViewById(R.id.recyclerView);
        // Waits for the three units to load; row 1 is the company whose id 1156838828288257847 the
        // install test expects.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.name_tv).performClick();
        handBack(units, form);
        click(form, R.id.select1_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_parents_rb).performClick();
        click(form, R.id.card_et);
        LocationActivity map = next(form, LocationActivity.class);
        // Returns the map result for request code 10; its location plus house number 3-101 become
        // the stored address 和平路9号3-101.
        shadowOf(form).receiveResult(map.getIntent(), 10, new Intent().putExtra("location", "和平路9号"));
        type(form, R.id.house_et, "3-101");
        type(form, R.id.name_et, "赵六");
        type(form, R.id.idCard_et, "330102198001010018");
        type(form, R.id.phone_et, phone);
        type(form, R.id.sharePhone_et, "13900000009");
    }

    /**
     * Fills the four contact fields shared by repair and removal; the description varies per test.
     */
    private static void fillContact(Activity form, String description) {
        type(form, R.id.name_et, "钱七");
        type(form, R.id.phone_et, "13900000007");
        type(form, R.id.position_et, "和平路7号");
        type(form, R.id.repair_des_et, description);
    }

    /** Picks the meter in that row of the chooser the card row opens. */
    private static void chooseMeter(Activity form, int row) {
        click(form, R.id.choice_card_ll);
        UpRepairChoiceActivity choice = next(form, UpRepairChoiceActivity.class);
        RecyclerView cards = choice.findViewById(R.id.recyclerView);
        // Waits until the requested row exists before tapping it, since the chooser loads its
        // cards asynchronously.
        idleUntil(() -> cards.getChildCount() > row);
        cards.getChildAt(row).findViewById(R.id.card_cardView).performClick();
        handBack(choice, form);
    }

    /** Binds seeded meter 20190001 through the add-card screens the form opened, and hands their result back. */
    private static void bindThrough(Activity form) {
        // Results are handed back innermost first: the confirm screen to the add screen, then the
        // add screen to the form that opened it.
        AddCardActivity add = next(form, AddCardActivity.class);
        type(add, R.id.card_number_et, "20190001");
        click(add, R.id.rb_home);
        click(add, R.id.confirm_up_bt);
        AddCardConfirmActivity confirm = next(add, AddCardConfirmActivity.class);
        click(confirm, R.id.confirm_up_bt);
        // The confirm screen finishes only after the binding call returns.
        idleUntil(confirm::isFinishing);
        handBack(confirm, add);
        handBack(add, form);
    }

    /**
     * Finds the server's id for a meter by its gas number; an unknown number fails the test with
     * an AssertionError naming it.
     */
    private String meterId(String gasNum) {
        for (JsonObject m : server.meters.values()) {
            if (gasNum.equals(m.get("gasNum").getAsString())) {
                return m.get("id").getAsString();
            }
        }
        throw new AssertionError(gasNum);
    }

    /** A picture file whose bytes are its name. */
    private static File photo(String name) {
        // Each call rewrites the file of that name in the app's files directory, so writing its
        // name as UTF-8 bytes lets assertFiles match uploads to names.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Answers the picture request the screen made last with these files, as the system picker would. */
    private static void pick(Activity screen, File... files) {
        // Takes the next activity the screen started for a result and requires it to be a content
        // picker.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The first file goes both in the data URI and as the first clip item, and later files
        // only in the clip, so single- and multi-pick readers both see them; at least one file is
        // required or files[0] throws.
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        // Runs the screen's result handling, for example uploads or grid updates, before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The request holds these uploaded files, in order. */
    private void assertFiles(JsonObject request, String... names) {
        // Counts must match first so names[i++] cannot run past the array; bytes are then compared
        // in stored order against server.files.
        assertEquals(names.length, request.getAsJsonArray("files").size());
        int i = 0;
        for (JsonElement stored : request.getAsJsonArray("files")) {
            assertArrayEquals(names[i++].getBytes(StandardCharsets.UTF_8), server.files.get(stored.getAsString()));
        }
    }

    /** Taps the submit button and expects this toast. */
    private static void confirm(Activity form, String toast) {
        // Clears earlier toasts so only a toast raised by this tap can match.
        ShadowToast.reset();
        click(form, R.id.confirm_up_bt);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Clicks, then lets the main looper run as a user's pause would (ButterKnife takes one click per pass). */
    private static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Reads the message view of the latest dialog, such as the no-meter dialogs in the repair and
     * binding tests.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks an AlertDialog button such as BUTTON_POSITIVE, then idles so whatever it starts is
     * ready for next.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
