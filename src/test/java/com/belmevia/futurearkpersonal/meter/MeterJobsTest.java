/*
 * Drives the meter screens under Robolectric against the JobTest backend. It covers looking a
 * meter up by number and company, confirming and binding it, opening an account for a new meter,
 * and listing, relabelling, defaulting, deleting and unbinding bound meters. It also covers
 * choosing a meter for a repair. Most tests log in a user with a given set of bound meters, walk
 * the screens with the helpers at the bottom, and check both the UI and the backend's bindings,
 * installs and companies, with bindings read through binding() under the server's lock. Screens
 * that return a choice are closed with handBack, and settle or idleUntil waits for the requests
 * that follow.
 */
package com.belmevia.futurearkpersonal.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.BoundCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.UpRepairActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.newInstall.ChoiceUnitActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.upRepair.UpRepairChoiceActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CardManagerActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.AddCardConfirmActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.CardModifyActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding, binding and managing gas meters. */
public class MeterJobsTest extends JobTest {

    @Test
    public void lookupFromHomeBindsTheMeterAsDefaultAndHomeShowsIt() {
        // A user with no bound meter, so the home page offers binding.
        MainActivity main = login("13800000901");
        View home = page(main, HomePageFragment.class);
        idleUntil(() -> "去绑卡".equals(text(home, R.id.type_tv)));
        tap(home, R.id.gocost_rl);
        QueryCardActivity query = next(main, QueryCardActivity.class);
        // Company 0 in the picker is the one whose name the form then shows.
        pickCompany(query, R.id.select_rl, 0);
        assertEquals("城市燃气有限公司", text(query, R.id.companny_et));
        type(query.getWindow().getDecorView(), R.id.name_et, "20190002");
        tap(query.getWindow().getDecorView(), R.id.confirm_up_bt);

        // The confirm screen shows the backend's details for the meter number that was looked up.
        AddCardConfirmActivity confirm = next(query, AddCardConfirmActivity.class);
        assertEquals("20190002", text(confirm, R.id.card_number_tv));
        assertEquals("李娜", text(confirm, R.id.name_tv));
        assertEquals("13900000002", text(confirm, R.id.phone_tv));
        assertEquals("和平路1号2单元202", text(confirm, R.id.position_tv));
        assertEquals("城市燃气有限公司", text(confirm, R.id.company_tv));
        tap(confirm.getWindow().getDecorView(), R.id.confirm_up_bt);
        idleUntil(confirm::isFinishing);
        // The confirm screen's result is handed back to the lookup screen, which then finishes.
        handBack(confirm, query);
        settle();

        assertTrue(query.isFinishing());
        // The first meter a user binds becomes the default.
        assertEquals(1, binding("13800000901", "20190002").get("isDefault").getAsInt());
        // The home page now shows the bound meter and offers top-up instead of binding.
        idleUntil(() -> "20190002".equals(text(home, R.id.card_tv)) && "去充值".equals(text(home, R.id.type_tv)));
    }

    @Test
    public void lookupRefusesEmptyInputAndUnknownMetersAndKeepsTheDefault() {
        MainActivity main = login("13800000902", "20190001");
        View home = page(main, HomePageFragment.class);
        idleUntil(() -> "20190001".equals(text(home, R.id.card_tv)));
        QueryCardActivity query = Robolectric.buildActivity(QueryCardActivity.class).setup().get();
        View root = query.getWindow().getDecorView();
        // The lookup form checks the number, then the company, then whether the backend knows the
        // meter.
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入卡号");
        type(root, R.id.name_et, "99999999");
        tap(root, R.id.confirm_up_bt);
        waitToast("请选择燃气公司");
        pickCompany(query, R.id.select_rl, 0);
        tap(root, R.id.confirm_up_bt);
        waitToast("没有找到这张卡/表哦~");

        // A second meter is bound as not default.
        type(root, R.id.name_et, "20190002");
        tap(root, R.id.confirm_up_bt);
        AddCardConfirmActivity confirm = next(query, AddCardConfirmActivity.class);
        tap(confirm.getWindow().getDecorView(), R.id.confirm_up_bt);
        idleUntil(confirm::isFinishing);
        // When a default already exists, a newly bound meter is not the default and the old
        // default stays.
        assertEquals(0, binding("13800000902", "20190002").get("isDefault").getAsInt());
        assertEquals(1, binding("13800000902", "20190001").get("isDefault").getAsInt());

        // Adding by number alone: empty and unknown numbers.
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        // The number-only form checks for an empty number, then whether the meter exists.
        tap(add.getWindow().getDecorView(), R.id.confirm_up_bt);
        waitToast("还没有输入表号哦~");
        type(add.getWindow().getDecorView(), R.id.card_number_et, "99999999");
        tap(add.getWindow().getDecorView(), R.id.confirm_up_bt);
        waitToast("没有找到这张卡/表哦~");
    }

    @Test
    public void companyPickerPagesRefreshesAndReturnsTheTappedCompany() {
        // 15 companies, 10 a page: the second page ends the list.
        for (int k = 0; k < 12; k++) {
            JsonObject c = server.companies.get(BackendServer.DEFAULT_COMPANY).deepCopy();
            c.addProperty("id", "77" + k);
            c.addProperty("name", "燃气公司" + k);
            server.companies.put("77" + k, c);
        }
        ChoiceUnitActivity unit = Robolectric.buildActivity(ChoiceUnitActivity.class).setup().get();
        RecyclerView list = unit.findViewById(R.id.recyclerView);
        // The first page holds 10 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        View refresh = unit.findViewById(R.id.refreshLayout);
        list.scrollToPosition(9);
        settle();
        // An upward drag at the end of the list loads page 2, the last five companies.
        drag(refresh, -300);
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        // A further load-more finds nothing and leaves 15 rows.
        drag(refresh, -300);
        settle();
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        settle();
        // A downward drag at the top refreshes back to the first page of 10.
        drag(refresh, 300);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // Row 4 holds 771, the second copied company, so three companies come before the copies.
        row(unit, 4).findViewById(R.id.name_tv).performClick();
        assertTrue(unit.isFinishing());
        // The picker finishes with result code 2 and the company's id and name as extras.
        assertEquals(2, shadowOf(unit).getResultCode());
        assertEquals("771", shadowOf(unit).getResultIntent().getStringExtra("id"));
        assertEquals("燃气公司1", shadowOf(unit).getResultIntent().getStringExtra("name"));
        // A refresh that fails leaves no rows shown over the emptied list.
        server.stop();
        drag(refresh, 300);
        idleUntil(() -> list.getChildCount() == 0);
    }

    @Test
    public void accountOpeningFromTheMeterListSubmitsAndOpensThePackages() {
        MainActivity main = login("13800000903", "20190001");
        CardManagerActivity manager = meters(main);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // One bound meter is listed before a new one is added.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(manager.getWindow().getDecorView(), R.id.add_new_card_tv);
        BoundCardActivity bound = next(manager, BoundCardActivity.class);
        View root = bound.getWindow().getDecorView();
        pickCompany(bound, R.id.select_rl, 0);
        tap(root, R.id.select1_rl);
        // The parents choice shows the group label 父母 and later puts sign 3 on the install.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_parents_rb).performClick();
        assertEquals("父母", text(bound, R.id.group_et));
        type(root, R.id.name_et, "赵六");
        type(root, R.id.idCard_et, "11010519491231002X");
        type(root, R.id.phone_et, "13912345678");
        tap(root, R.id.location_iv);
        // The map button starts LocationActivity. Its result, with request code 10 and the
        // location extra, is fed back by hand and fills the address field.
        Intent map = shadowOf(bound).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(bound).receiveResult(map, 10, new Intent().putExtra("location", "杭州市西湖区"));
        assertEquals("杭州市西湖区", text(bound, R.id.card_et));
        // The region picker opens only after its region data has been read, so the tap is repeated
        // until an AlertDialog appears.
        idleUntil(() -> {
            tap(root, R.id.card_et);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Accepting the picker's initial choice gives 北京市北京市东城区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市东城区", text(bound, R.id.card_et));
        type(root, R.id.house_et, "3-101");
        tap(root, R.id.confirm_up_bt);
        // The phone differs from the login phone: confirm it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        BuyMealActivity meal = next(bound, BuyMealActivity.class);
        // Only one install exists, so the iterator's first entry is the one just submitted.
        JsonObject install = server.installs.values().iterator().next();
        assertEquals(install.get("orderId").getAsString(), meal.getIntent().getStringExtra("orderId"));
        assertEquals(install.get("id").getAsString(), meal.getIntent().getStringExtra("gongdanId"));
        // The submitted address is the picked region followed by the house field, for example
        // 北京市北京市东城区 plus 3-101.
        assertEquals("北京市北京市东城区3-101", install.get("address").getAsString());
        assertEquals("11010519491231002X", install.get("identityCard").getAsString());
        assertEquals("3", install.get("sign").getAsString());
        assertEquals("13912345678", install.get("phone").getAsString());

        // The meter list reloads on return: a meter bound meanwhile shows.
        server.bind("13800000903", "20190003");
        handBack(bound, manager);
        settle();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // A second form, tapped before its own regions are read, waits for them.
        BoundCardActivity second = Robolectric.buildActivity(BoundCardActivity.class).create().get();
        tap(second.getWindow().getDecorView(), R.id.card_et);
        assertEquals("正在解析省份信息,请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountOpeningChecksTheFieldsInOrder() {
        // A user without meters, with the form opened directly.
        login("13800000904");
        BoundCardActivity bound = Robolectric.buildActivity(BoundCardActivity.class).setup().get();
        View root = bound.getWindow().getDecorView();
        // The presence checks run first, in form order: company, group, name, ID card, phone,
        // address, detail. The format checks come only after them, the ID card before the phone.
        tap(root, R.id.confirm_up_bt);
        waitToast("请选择燃气公司");
        pickCompany(bound, R.id.select_rl, 1);
        tap(root, R.id.confirm_up_bt);
        waitToast("请选择分组");
        tap(root, R.id.select1_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_home_rb).performClick();
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入姓名");
        type(root, R.id.name_et, "赵六");
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入身份证号码");
        // An 18-character ID card ending in 1 passes the presence check and is refused later by
        // the format check, while the one ending in X is accepted.
        type(root, R.id.idCard_et, "110105194912310021");
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入电话号码");
        // A 7-digit phone passes the presence check and is refused by the later format check.
        type(root, R.id.phone_et, "1380000");
        tap(root, R.id.confirm_up_bt);
        waitToast("请选择地址");
        // Typing the address by hand also satisfies the address check.
        type(root, R.id.card_et, "浙江省杭州市西湖区");
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入详细地址");
        type(root, R.id.house_et, "1号");
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入正确的身份证号码");
        type(root, R.id.idCard_et, "11010519491231002X");
        tap(root, R.id.confirm_up_bt);
        waitToast("请输入正确的手机号");
        // The login phone needs no confirmation.
        type(root, R.id.phone_et, "13800000904");
        tap(root, R.id.confirm_up_bt);
        next(bound, BuyMealActivity.class);
        JsonObject install = server.installs.values().iterator().next();
        // Picker position 1 is submitted by its company id, and the home group gives sign 2.
        assertEquals("1156838828288257847", install.get("companyId").getAsString());
        assertEquals("2", install.get("sign").getAsString());
    }

    @Test
    public void meterListSetsDefaultRelabelsAndDeletes() {
        // Three meters are bound, and the first one listed is the default and labelled 其他.
        MainActivity main = login("13800000905", "20190001", "20190002", "20190003");
        CardManagerActivity manager = meters(main);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("20190001", text(row(manager, 0), R.id.card_number_tv));
        assertEquals("其他", text(row(manager, 0), R.id.classification_tv));
        assertEquals(View.VISIBLE, row(manager, 0).findViewById(R.id.card_default_tv).getVisibility());
        assertEquals(View.GONE, row(manager, 1).findViewById(R.id.card_default_tv).getVisibility());

        // Tapping a row's card makes that meter the default, both on the server and on the home
        // page.
        row(manager, 1).findViewById(R.id.card_cardView).performClick();
        idleUntil(() -> row(manager, 1).findViewById(R.id.card_default_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(manager, 0).findViewById(R.id.card_default_tv).getVisibility());
        assertEquals(1, binding("13800000905", "20190002").get("isDefault").getAsInt());
        View home = page(main, HomePageFragment.class);
        idleUntil(() -> "20190002".equals(text(home, R.id.card_tv)));

        // Relabelling the meter as a friend's shows 朋友 in the list and puts sign 4 on the binding.
        row(manager, 0).findViewById(R.id.modify_iv).performClick();
        CardModifyActivity modify = next(manager, CardModifyActivity.class);
        assertEquals("燃气表号: 20190001", text(modify, R.id.cardid_tv));
        tap(modify.getWindow().getDecorView(), R.id.choose_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_friend_rb).performClick();
        tap(modify.getWindow().getDecorView(), R.id.confirm_up_bt);
        idleUntil(modify::isFinishing);
        handBack(modify, manager);
        settle();
        idleUntil(() -> "朋友".equals(text(row(manager, 0), R.id.classification_tv)));
        assertEquals(4, binding("13800000905", "20190001").get("sign").getAsInt());

        // The swipe slides the card left, which reveals the delete control.
        swipe(list, row(manager, 2));
        assertTrue(row(manager, 2).findViewById(R.id.card_cardView).getTranslationX() < 0);
        row(manager, 2).findViewById(R.id.item_slide).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNull(binding("13800000905", "20190003"));

        // Deleting the default meter warns that none is left as default.
        row(manager, 1).findViewById(R.id.item_slide).performClick();
        // After the earlier change of default, row 1 holds the default meter 20190002, and
        // deleting it leaves no default.
        waitToast("默认卡已删除，为了更好的使用，请最好设置一张默认卡。");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(binding("13800000905", "20190002"));
        // Home has no default meter left to show.
        idleUntil(() -> "去绑卡".equals(text(home, R.id.type_tv)));
        // With no default meter, the home page shows ** placeholders.
        assertEquals("**", text(home, R.id.card_tv));
        assertEquals("**", text(home, R.id.name1_tv));
    }

    @Test
    public void editingAMeterGuardsTheDefaultSetsAnotherAndUnbinds() {
        MainActivity main = login("13800000906", "20190001", "20190002", "20190003");
        CardManagerActivity manager = meters(main);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Row 0 is the default, so it can neither be unbound nor stop being the default.
        row(manager, 0).findViewById(R.id.modify_iv).performClick();
        CardModifyActivity modify = next(manager, CardModifyActivity.class);
        tap(modify.getWindow().getDecorView(), R.id.cancelbound_bt);
        waitToast("默认表号不能解绑");
        tap(modify.getWindow().getDecorView(), R.id.setcard_rl);
        waitToast("必须要有一张默认卡");
        // Finishing by hand makes the next edit open on a new screen.
        modify.finish();

        row(manager, 1).findViewById(R.id.modify_iv).performClick();
        modify = next(manager, CardModifyActivity.class);
        // Turning default on for a non-default meter and saving moves the default on the server.
        tap(modify.getWindow().getDecorView(), R.id.setcard_rl);
        tap(modify.getWindow().getDecorView(), R.id.confirm_up_bt);
        waitToast("保存成功");
        assertEquals(1, binding("13800000906", "20190002").get("isDefault").getAsInt());
        assertEquals(0, binding("13800000906", "20190001").get("isDefault").getAsInt());
        // Back in the list, the server's default is marked.
        handBack(modify, manager);
        idleUntil(() -> list.getAdapter().getItemCount() == 3
                && row(manager, 1).findViewById(R.id.card_default_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(manager, 0).findViewById(R.id.card_default_tv).getVisibility());

        row(manager, 2).findViewById(R.id.modify_iv).performClick();
        CardModifyActivity third = next(manager, CardModifyActivity.class);
        // Unbinding a non-default meter asks first. The positive button unbinds the meter and
        // closes the screen.
        tap(third.getWindow().getDecorView(), R.id.cancelbound_bt);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("解绑成功");
        assertTrue(third.isFinishing());
        assertNull(binding("13800000906", "20190003"));
        handBack(third, manager);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void repairWithoutMetersAddsOneByNumberAndReloadsItsMeters() {
        MainActivity main = login("13800000907");
        View home = page(main, HomePageFragment.class);
        // No meter is bound yet.
        idleUntil(() -> "去绑卡".equals(text(home, R.id.type_tv)));
        UpRepairActivity repair = Robolectric.buildActivity(UpRepairActivity.class).setup().get();
        settle();
        tap(repair.getWindow().getDecorView(), R.id.choice_card_ll);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The repair screen offers to add a meter, and accepting opens the number-only form.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AddCardActivity add = next(repair, AddCardActivity.class);
        View root = add.getWindow().getDecorView();
        type(root, R.id.card_number_et, "20190003");
        // The parents radio button gives sign 3 on the binding.
        root.findViewById(R.id.rb_parents).performClick();
        tap(root, R.id.confirm_up_bt);
        AddCardConfirmActivity confirm = next(add, AddCardConfirmActivity.class);
        assertEquals("王强", text(confirm, R.id.name_tv));
        assertEquals("建设街5号301", text(confirm, R.id.position_tv));
        assertEquals("城市燃气有限公司", text(confirm, R.id.company_tv));
        tap(confirm.getWindow().getDecorView(), R.id.confirm_up_bt);
        idleUntil(confirm::isFinishing);
        handBack(confirm, add);
        settle();
        // The add form reports result code 4 once the confirm screen has handed back.
        assertEquals(4, shadowOf(add).getResultCode());
        handBack(add, repair);
        settle();

        // The repair screen reloads and picks the new meter, which is the default because it is
        // the only one.
        idleUntil(() -> "20190003".equals(text(repair, R.id.choice_card_tv)));
        JsonObject b = binding("13800000907", "20190003");
        assertEquals(3, b.get("sign").getAsInt());
        assertEquals(1, b.get("isDefault").getAsInt());
    }

    @Test
    public void repairPicksOneOfMyMeters() {
        login("13800000908", "20190001", "20190002");
        UpRepairActivity repair = Robolectric.buildActivity(UpRepairActivity.class).setup().get();
        // The repair screen starts with the default meter selected.
        idleUntil(() -> "20190001".equals(text(repair, R.id.choice_card_tv)));
        tap(repair.getWindow().getDecorView(), R.id.choice_card_ll);
        UpRepairChoiceActivity choice = next(repair, UpRepairChoiceActivity.class);
        RecyclerView list = choice.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is marked as the default, and row 1 shows its company and its group label.
        assertEquals(View.VISIBLE, row(choice, 0).findViewById(R.id.card_default_tv).getVisibility());
        assertEquals("城市燃气有限公司", text(row(choice, 1), R.id.name_tv));
        assertEquals("其他", text(row(choice, 1), R.id.classification_tv));
        // Tapping a row sends its meter back to the repair screen.
        row(choice, 1).findViewById(R.id.card_cardView).performClick();
        handBack(choice, repair);
        settle();
        assertEquals("20190002", text(repair, R.id.choice_card_tv));
    }

    // ------------------------------------------------------------ helpers

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View root, int id) {
        click(root, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mine tab's "my meters" entry. */
    private static CardManagerActivity meters(MainActivity main) {
        // The mine tab's meter entry, with the list screen started from the main screen.
        tap(page(main, MineFragment.class), R.id.mine_card_tv);
        return next(main, CardManagerActivity.class);
    }

    /** Opens the company picker from the screen, taps the company at that position, hands the choice back. */
    private static void pickCompany(Activity screen, int opener, int position) {
        tap(screen.getWindow().getDecorView(), opener);
        ChoiceUnitActivity unit = next(screen, ChoiceUnitActivity.class);
        // row waits until the picker has laid out that position.
        row(unit, position).findViewById(R.id.name_tv).performClick();
        handBack(unit, screen);
        // settle lets the caller finish handling the result.
        settle();
    }

    /** The item view at that position of the screen's list, once laid out. */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for as long as idleUntil allows, so the position must exist in the adapter.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A vertical drag over the view by dy pixels (down positive). */
    private static void drag(View view, float dy) {
        // Starts 50 px from the top for a downward drag and 50 px from the bottom for an upward
        // one, so the drag stays inside the view. For example, dy -300 on a height of 800 goes
        // 750, then 720, then 450.
        float x = view.getWidth() / 2f, y = dy > 0 ? 50 : view.getHeight() - 50;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y + dy / 10);
        touch(view, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(view, MotionEvent.ACTION_UP, x, y + dy);
        // Idles after the release so that the refresh or load-more started by the drag can begin.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A leftward swipe across the row, within the list. */
    private static void swipe(RecyclerView list, View row) {
        // Starts 20 px inside the list's right edge at the row's vertical middle, then moves 40 px
        // and then 400 px left. Row coordinates are relative to the list, which is the view the
        // events go to.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 400, y);
        touch(list, MotionEvent.ACTION_UP, x - 400, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and metaState is 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // recycle returns the event to the pool once dispatch is done.
        e.recycle();
    }

    /** The server's binding of that meter to the user of that phone, or null. */
    private JsonObject binding(String phone, String gasNum) {
        // Holds the server's monitor while reading its collections, so the reads do not interleave
        // with code that also locks on server.
        synchronized (server) {
            String userId = null, meterId = null;
            // Neither loop stops at a match, so when entries share a phone or gas number the last
            // one wins.
            for (JsonObject u : server.users.values()) {
                if (u.get("phone").getAsString().equals(phone)) {
                    userId = u.get("id").getAsString();
                }
            }
            for (JsonObject m : server.meters.values()) {
                if (m.get("gasNum").getAsString().equals(gasNum)) {
                    meterId = m.get("id").getAsString();
                }
            }
            // Only the user must exist. An unknown gas number leaves meterId null, no binding
            // matches, and null is returned.
            assertNotNull(userId);
            for (JsonObject b : server.bindings) {
                if (b.get("userId").getAsString().equals(userId) && b.get("meterId").getAsString().equals(meterId)) {
                    return b;
                }
            }
            return null;
        }
    }
}
