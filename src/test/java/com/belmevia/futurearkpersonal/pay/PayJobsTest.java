/*
 * Exercises payment flows end to end against the in-process backend: the recharge list, meter
 * recharge with its agreement, amount limits and coupons, unpaid install packages, result codes on
 * the success page, and WeChat answers reaching the bill pages and the shop WebView. Orders and
 * payments are read back from server.orders and server.payments, and the newest entry is taken as
 * the map's last value through reduce((a, b) -> b). A payment outcome is staged in two parts:
 * weChatAnswers delivers WeChat's code and server.markPaid changes what the server reports. That
 * lets tests cover both the case where WeChat says paid but the server does not, and the case
 * where both agree. payWith confirms the pay dialog and returns the new payment's id. clickRow
 * finds a row by its exact text and clicks the nearest clickable view around that text.
 */
package com.belmevia.futurearkpersonal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.CostListActivity;
import com.belmevia.futurearkpersonal.ui.SuccessInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.BoundCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewInstallThreeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CouponRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.NoPayListActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.shop.ShopFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillBusFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillGasFragment;
import com.belmevia.futurearkpersonal.weight.MainDialog;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends JobTest {


    /** The recharge list from the home grid; a ticked row's next button and a row's detail open recharge. */
    @Test
    public void rechargeListShowsMetersAndOpensRecharge() {
        // Logging in with two meter numbers gives the list its two rows.
        MainActivity main = login("13800010001", "20190001", "20190002");
        clickRow(page(main, HomePageFragment.class), R.id.recyclerView, "燃气充值");
        CostListActivity list = next(main, CostListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        assertEquals("其他", text(first, R.id.card_number_tv));
        assertEquals("张伟", text(first, R.id.name_tv));
        assertEquals("120.50", text(first, R.id.need_cost_tv));
        assertEquals("和平路1号1单元101", text(first, R.id.classification_tv));
        // Only the first meter is flagged as default.
        assertEquals(View.VISIBLE, first.findViewById(R.id.card_default_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.card_default_tv).getVisibility());
        // The next button stays hidden until some row is ticked.
        assertEquals(View.GONE, list.findViewById(R.id.next_bt).getVisibility());

        click(second, R.id.check_box);
        assertEquals(View.VISIBLE, list.findViewById(R.id.next_bt).getVisibility());
        // next_bt belongs to the activity rather than a row, so it is looked up from the decor
        // view.
        click(list.getWindow().getDecorView(), R.id.next_bt);
        CostInfoActivity recharge = next(list, CostInfoActivity.class);
        assertEquals("李娜", text(recharge, R.id.realname_tv));
        // The amount owed arrives from the server later, hence the idle.
        idleUntil(() -> "8.00".equals(text(recharge, R.id.costmoney_tv)));

        click(first, R.id.detail_tv);
        assertEquals("张伟", text(next(list, CostInfoActivity.class), R.id.realname_tv));
        // Nothing is owed on this screen: its pay button only says so.
        click(list.getWindow().getDecorView(), R.id.confirm_up_bt);
        assertEquals("未欠费,无需缴费", ShadowToast.getTextOfLatestToast());
    }

    /** Recharge from the home card: balance, amount, order, both payers unpaid, then paid and the home balance. */
    @Test
    public void rechargeOrdersAndPays() {
        MainActivity main = login("13800010002", "20190001");
        View home = page(main, HomePageFragment.class);
        // The home card reads "去充值" only once the meter data has loaded, so clicking earlier could
        // hit an empty card.
        idleUntil(() -> "去充值".equals(text(home, R.id.type_tv)));
        click(home, R.id.gocost_rl);
        CostInfoActivity recharge = next(main, CostInfoActivity.class);
        idleUntil(() -> "120.50".equals(text(recharge, R.id.costmoney_tv)));
        assertEquals("256(方)", text(recharge, R.id.last_tv));
        assertEquals("正常使用", text(recharge, R.id.now_tv));
        assertTrue(text(recharge, R.id.end_time_tv).startsWith("截止20"));

        View screen = recharge.getWindow().getDecorView();
        clickRow(screen, R.id.recyclerView, "100元");
        // Picking the "100元" row shows the amount as a double, "100.0元".
        assertEquals("100.0元", text(recharge, R.id.money_tv));
        tap(screen, R.id.confirm_up_bt);
        // Without the agreement ticked, confirming only toasts and no pay dialog opens.
        assertEquals("请勾选《示例燃气缴费协议》", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.agreement_cb);
        tap(screen, R.id.confirm_up_bt);
        Dialog pay = payDialog();
        assertEquals("¥100.00", text(pay.getWindow().getDecorView(), R.id.money_tv));
        // The order is identified by kind "meter", and its stored amount must equal the chosen
        // 100.
        JsonObject order = server.orders.values().stream().filter(o -> o.get("kind").getAsString().equals("meter")).findFirst().get();
        assertEquals("100.00", order.get("amount").getAsString());

        // The Alipay attempt ends in the "支付失败" toast, and the same dialog stays usable for
        // WeChat.
        payWith(pay.getWindow().getDecorView(), "ALIPAY_APP");
        waitToast("支付失败");
        tap(pay.getWindow().getDecorView(), R.id.ll_pay_weichat);
        payWith(pay.getWindow().getDecorView(), "WXPAY_APP");
        // Starting WeChat pay from the recharge screen sets the static BillType.type to 3, which
        // the shop and bill tests contrast with types 4 and 1/2.
        assertEquals(3, BillType.type);
        // WeChat code -2 leaves the order at status 1 and the recharge screen open.
        weChatAnswers(-2);
        settle();
        assertEquals(1, order.get("status").getAsInt());
        assertFalse(recharge.isFinishing());
        // WeChat says paid, the server does not: the query's answer frees the screen.
        ShadowToast.reset();
        weChatAnswers(0);
        waitToast("支付失败");
        assertFalse(loading());

        // Once the server marks the order paid, the same WeChat answer succeeds. The screen
        // closes, and the home balance goes from 120.50 to 120.50 + 100 = 220.50.
        server.markPaid(order.get("orderId").getAsString());
        weChatAnswers(0);
        waitToast("支付成功");
        assertTrue(recharge.isFinishing());
        idleUntil(() -> "220.50".equals(text(home, R.id.money1_tv)));
    }

    /** The mine tab's unpaid order opens its package screen; a package stored on the order and paid closes both. */
    @Test
    public void unpaidOrderPackageChosenAndPaid() {
        // This user logs in with no meter numbers; the unpaid order comes from newInstall.
        MainActivity main = login("13800010003");
        JsonObject install = newInstall("王芳");
        click(page(main, MineFragment.class), R.id.mine_nopay_tv);
        NoPayListActivity unpaid = next(main, NoPayListActivity.class);
        clickRow(unpaid.getWindow().getDecorView(), R.id.recyclerView, "王芳");
        BuyMealActivity meal = next(unpaid, BuyMealActivity.class);
        View screen = meal.getWindow().getDecorView();
        // Opened from the unpaid list without registFlag, the screen hides the skip button.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title_right).getVisibility());
        clickRow(screen, R.id.recyclerView, "基础安装套餐");
        assertEquals("1280元", text(screen, R.id.totalmoney_tv));
        assertEquals("含燃气表一只、表前阀门、5米管道及安装", text(screen, R.id.explain_tv));
        assertEquals("新装基础套餐", text(screen, R.id.select_xq_tv));
        tap(screen, R.id.confirm_up_bt);
        View pay = payDialog().getWindow().getDecorView();
        assertEquals("¥1280.00", text(pay, R.id.money_tv));
        // The order is looked up by the install's orderId, so an amount of 1280.00 shows the
        // package price was written onto that existing order.
        JsonObject order = server.orders.get(install.get("orderId").getAsString());
        assertEquals("1280.00", order.get("amount").getAsString());

        tap(pay, R.id.ll_pay_weichat);
        // Here the payment id, not the order id, is what markPaid later takes.
        String payId = payWith(pay, "WXPAY_APP");
        weChatAnswers(0);
        waitToast("支付失败");
        assertFalse(loading());
        server.markPaid(payId);
        weChatAnswers(0);
        waitToast("支付成功");
        assertTrue(meal.isFinishing());
        // Success finishes the package screen with result code 3 and moves the install work order
        // to status 2.
        assertEquals(3, shadowOf(meal).getResultCode());
        assertEquals(2, server.installs.get(install.get("id").getAsString()).get("status").getAsInt());
        // Handing result 3 back to the unpaid list finishes it too, so both screens close.
        shadowOf(unpaid).receiveResult(meal.getIntent(), 3, null);
        assertTrue(unpaid.isFinishing());
    }

    /** The success page after an application shows its message and goes back down the chain. */
    @Test
    public void successPageGoesBack() {
        // successFlag 1 selects the "信息提交成功" text and hides the see-order link.
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), SuccessInfoActivity.class).putExtra("successFlag", 1);
        SuccessInfoActivity success = Robolectric.buildActivity(SuccessInfoActivity.class, sent).setup().get();
        assertEquals("信息提交成功", text(success, R.id.sucess_tv));
        assertEquals(View.GONE, success.findViewById(R.id.seeorder_tv).getVisibility());
        tap(success.getWindow().getDecorView(), R.id.goback_tv);
        assertTrue(success.isFinishing());
        // Going back finishes with result code 9.
        assertEquals(9, shadowOf(success).getResultCode());
        NewInstallThreeActivity step = Robolectric.buildActivity(NewInstallThreeActivity.class).setup().get();
        // An install step that receives result 9 for request 8 finishes with 9 itself, so each
        // screen below unwinds in turn.
        shadowOf(step).callOnActivityResult(8, 9, null);
        assertTrue(step.isFinishing());
        assertEquals(9, shadowOf(step).getResultCode());
    }

    /** WeChat's answer reaches the bill pages (types 1 and 2) and the shop (type 4), which then ask the server. */
    @Test
    public void wechatAnswerReachesBillsAndShop() {
        MainActivity main = login("13800010006", "20190001");
        click(page(main, HomePageFragment.class), R.id.wdzd_ll);
        HomeBillActivity bills = next(main, HomeBillActivity.class);
        List<Class<? extends Fragment>> tabs = Arrays.asList(BillGasFragment.class, BillBusFragment.class);
        for (Class<? extends Fragment> tab : tabs) {
            ((TabLayout) bills.findViewById(R.id.tabLayout)).getTabAt(tabs.indexOf(tab)).select();
            View list = page(bills, tab);
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            idleUntil(() -> rows.getChildCount() > 0);
            click(list, R.id.confirm_bt);
            // The payment count is recorded first so the wait can detect the new payment.
            int before = server.payments.size();
            click(payDialog().getWindow().getDecorView(), R.id.tv_confirm);
            idleUntil(() -> server.payments.size() > before);
            settle();
            // The newest payment is marked paid before WeChat answers 0. The page then reloads and
            // its emptied list shows empty_tv.
            server.markPaid(server.payments.values().stream().reduce((a, b) -> b).get().get("payId").getAsString());
            weChatAnswers(0);
            idleUntil(() -> list.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        }

        bills.finish();
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(2);
        WebView shop = page(main, ShopFragment.class).findViewById(R.id.webView);
        // The client must be installed before onPageFinished can be called on it.
        idleUntil(() -> shadowOf(shop).getWebViewClient() != null);
        // The page has loaded, as the WebView tells its client; the page then asks the app to pay.
        shadowOf(shop).getWebViewClient().onPageFinished(shop, URLConstant.SHOP_URL);
        int before = server.payments.size();
        // The page's bridge is registered under the name "android". payByAndroid is called
        // reflectively, as page script would call it, and its first argument "SO1" is the id later
        // passed to markPaid.
        Object page = shadowOf(shop).getJavascriptInterface("android");
        try {
            page.getClass().getMethod("payByAndroid", String.class, String.class, String.class, int.class).invoke(page, "SO1", "99.00", "G1", 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> server.payments.size() > before);
        settle();
        server.markPaid("SO1");
        weChatAnswers(0);
        // The result goes back to the page by loading javascript:getPayStatus('1') in the WebView.
        idleUntil(() -> "javascript:getPayStatus('1')".equals(shadowOf(shop).getLastLoadedUrl()));
    }

    /** Recharge rules: no amount, typed amounts out of range, a coupon picked from the list applies from its threshold. */
    @Test
    public void rechargeAmountsAndCoupon() {
        MainActivity main = login("13800010007", "20190002");
        View home = page(main, HomePageFragment.class);
        idleUntil(() -> "去充值".equals(text(home, R.id.type_tv)));
        click(home, R.id.gocost_rl);
        CostInfoActivity recharge = next(main, CostInfoActivity.class);
        View screen = recharge.getWindow().getDecorView();
        tap(screen, R.id.confirm_up_bt);
        // Confirming before any amount is chosen only toasts.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.agreement_cb);
        // Typing 0 is raised to the floor of 0.01, with a toast.
        type(screen, R.id.input_et, "0");
        assertEquals("最小支付金额0.01元", ShadowToast.getTextOfLatestToast());
        assertEquals("0.01", text(recharge, R.id.input_et));
        tap(screen, R.id.confirm_up_bt);
        Dialog least = payDialog();
        payWith(least.getWindow().getDecorView(), "ALIPAY_APP");
        // The first entry in server.payments is expected to be this 0.01 payment.
        assertEquals("0.01", server.payments.values().iterator().next().get("amount").getAsString());
        least.cancel();
        // Typing 5000 is capped at 1000, and money_tv shows "1000.0元".
        type(screen, R.id.input_et, "5000");
        assertEquals("最大支付金额1000元", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.0元", text(recharge, R.id.money_tv));

        tap(screen, R.id.user_protocol_coupon);
        CouponRecordActivity coupons = next(recharge, CouponRecordActivity.class);
        clickRow(coupons.getWindow().getDecorView(), R.id.recyclerView, "状态: 未使用");
        // Choosing a coupon opens a fresh recharge screen from main rather than returning to the
        // old one.
        CostInfoActivity withCoupon = next(main, CostInfoActivity.class);
        View couponScreen = withCoupon.getWindow().getDecorView();
        assertEquals("满100元 抵扣10元", text(withCoupon, R.id.money_tv_deduct));
        // The input is prefilled with the coupon's 100 threshold.
        assertEquals("100", text(withCoupon, R.id.input_et));
        tap(couponScreen, R.id.agreement_cb);
        // 99 is below the 100 threshold, so the full ¥99.00 is charged.
        type(couponScreen, R.id.input_et, "99");
        tap(couponScreen, R.id.confirm_up_bt);
        assertEquals("¥99.00", text(payDialog().getWindow().getDecorView(), R.id.money_tv));
        payDialog().cancel();
        type(couponScreen, R.id.input_et, "100");
        tap(couponScreen, R.id.confirm_up_bt);
        // Three orders exist by now: the 0.01 one, the 99 one and the 100 one.
        idleUntil(() -> server.orders.size() == 3);
        assertEquals("¥90.00", text(payDialog().getWindow().getDecorView(), R.id.money_tv));
        JsonObject[] made = server.orders.values().toArray(new JsonObject[0]);
        // The 99 order carries an empty couponId. The 100 order takes 10.00 off, so 100 - 10 =
        // ¥90.00.
        assertEquals("", made[1].get("couponId").getAsString());
        assertEquals("10.00", made[2].get("discount").getAsString());
        // WeChat given up: paying again in the same dialog still takes the coupon off.
        View again = payDialog().getWindow().getDecorView();
        tap(again, R.id.ll_pay_weichat);
        payWith(again, "WXPAY_APP");
        weChatAnswers(-2);
        payWith(again, "WXPAY_APP");
        // After the WeChat give-up, a second attempt in the same dialog is again charged 90.0, so
        // the discount survives the retry.
        assertEquals("90.0", server.payments.values().stream().reduce((a, b) -> b).get().get("amount").getAsString());
    }

    /** Package rules: "skip" after account opening, no package chosen, and a "0元购" package paid by instalments only. */
    @Test
    public void packageSkipAndInstalments() {
        login("13800010008");
        // A newly registered user lands on the main screen, which opens account opening with the flag for this screen.
        MainActivity registered = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("registFlag", 1)).setup().get();
        assertEquals(1, next(registered, BoundCardActivity.class).getIntent().getIntExtra("registFlag", 0));
        JsonObject install = newInstall("赵磊");
        // The package screen is opened directly with registFlag 1, plus the new install's orderId
        // and work-order id.
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), BuyMealActivity.class).putExtra("registFlag", 1)
                .putExtra("orderId", install.get("orderId").getAsString()).putExtra("gongdanId", install.get("id").getAsString());
        BuyMealActivity meal = Robolectric.buildActivity(BuyMealActivity.class, sent).setup().get();
        View screen = meal.getWindow().getDecorView();
        tap(screen, R.id.confirm_up_bt);
        // Confirming with no package chosen only toasts.
        assertEquals("请先选择套餐", ShadowToast.getTextOfLatestToast());
        clickRow(screen, R.id.recyclerView, "0元购安装套餐");
        tap(screen, R.id.confirm_up_bt);
        View pay = payDialog().getWindow().getDecorView();
        // For the "0元购" package, the dialog hides WeChat and shows the instalment option.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_weichat).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.huabei_tv).getVisibility());
        payWith(pay, "ALIPAY_APP");
        waitToast("支付失败");
        // The failed Alipay payment leaves the order at status 1.
        assertEquals(1, server.orders.get(install.get("orderId").getAsString()).get("status").getAsInt());

        TextView skip = screen.findViewById(R.id.tv_title_right);
        // With registFlag 1, the title's right button reads "跳过", and clicking it finishes with
        // result code 3.
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertTrue(meal.isFinishing());
        assertEquals(3, shadowOf(meal).getResultCode());
    }

    /** A bound user's install work order on the server, made through the app's own client as account opening does. */
    private JsonObject newInstall(String name) {
        // The install count is recorded before the request so the wait can detect the new work
        // order.
        int before = server.installs.size();
        // The install request goes through the app's own LoginSubscribe client with phone
        // 13800010003 and the default company, so the server stores it as the app would.
        LoginSubscribe.NewInstallCard(new NewInstallBean("和平路9号", BackendServer.DEFAULT_COMPANY, "和平路9号",
                "330102198001011234", "13800010003", name, 2, 1, "", "", "", ""), new OnSuccessAndFaultSub(null)); // reply unread
        idleUntil(() -> server.installs.size() > before);
        // The newest install is the last value in server.installs.
        return server.installs.values().stream().reduce((a, b) -> b).get();
    }

    /** Confirms the pay dialog and waits until the server holds a payment of that kind and the reply is handled; returns its id. */
    private String payWith(View pay, String payType) {
        int before = server.payments.size();
        tap(pay, R.id.tv_confirm);
        // The wait sees the payment created. settle then lets the client handle the reply before
        // the payment is read back.
        idleUntil(() -> server.payments.size() > before);
        settle();
        JsonObject made = server.payments.values().stream().reduce((a, b) -> b).get();
        // The payment type must match the option the dialog had selected.
        assertEquals(payType, made.get("payType").getAsString());
        return made.get("payId").getAsString();
    }

    /** Whether the screen's loading dialog shows. */
    private static boolean loading() {
        // Counts only MainDialog instances that are still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MainDialog && d.isShowing());
    }

    /** The pay dialog, once shown. */
    private static Dialog payDialog() {
        // Requiring a tv_confirm button keeps any latest dialog without that button from being
        // returned.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife takes the next click only after that). */
    private static void tap(View root, int id) {
        click(root, id);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Clicks a row of a list that shows the text, where the row takes clicks (the text itself, or the nearest part around it that does). */
    private static void clickRow(View root, int listId, String shown) {
        RecyclerView list = root.findViewById(listId);
        // Rows load asynchronously, so the search waits for the first child.
        idleUntil(() -> list.getChildCount() > 0);
        for (int k = 0; k < list.getChildCount(); k++) {
            View found = find(list.getChildAt(k), shown);
            // The climb from the matched text stops at the first ancestor with a click listener,
            // or at the row's root, which is then clicked even without one.
            while (found != null && found != list.getChildAt(k) && !found.hasOnClickListeners()) {
                found = (View) found.getParent();
            }
            if (found != null) {
                found.performClick();
                return;
            }
        }
        // No row's subtree held a TextView with exactly this text.
        throw new AssertionError("no row " + shown);
    }

    private static View find(View view, String shown) {
        // A depth-first search in child order, returning the first TextView whose whole text
        // equals shown.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) {
            return view;
        }
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            View found = find(((ViewGroup) view).getChildAt(k), shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
