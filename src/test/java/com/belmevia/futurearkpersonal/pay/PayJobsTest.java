package com.belmevia.futurearkpersonal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.ui.CostListActivity;
import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.NoPayListActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.belmevia.futurearkpersonal.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends JobTest {

    /** Job 1: the recharge list from the home grid; a ticked row's next button and a row's detail open recharge. */
    @Test
    public void rechargeListShowsMetersAndOpensRecharge() {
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
        assertEquals(View.VISIBLE, first.findViewById(R.id.card_default_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.card_default_tv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.next_bt).getVisibility());

        click(second, R.id.check_box);
        assertEquals(View.VISIBLE, list.findViewById(R.id.next_bt).getVisibility());
        click(list.getWindow().getDecorView(), R.id.next_bt);
        CostInfoActivity recharge = next(list, CostInfoActivity.class);
        assertEquals("李娜", text(recharge, R.id.realname_tv));
        idleUntil(() -> "8.00".equals(text(recharge, R.id.costmoney_tv)));

        click(first, R.id.detail_tv);
        assertEquals("张伟", text(next(list, CostInfoActivity.class), R.id.realname_tv));
        // Nothing is owed on this screen: its pay button only says so.
        click(list.getWindow().getDecorView(), R.id.confirm_up_bt);
        assertEquals("未欠费,无需缴费", ShadowToast.getTextOfLatestToast());
    }

    /** Job 2: recharge from the home card: balance, amount, order, both payers unpaid, then paid and the home balance. */
    @Test
    public void rechargeOrdersAndPays() {
        MainActivity main = login("13800010002", "20190001");
        View home = page(main, HomePageFragment.class);
        idleUntil(() -> "去充值".equals(text(home, R.id.type_tv)));
        click(home, R.id.gocost_rl);
        CostInfoActivity recharge = next(main, CostInfoActivity.class);
        idleUntil(() -> "120.50".equals(text(recharge, R.id.costmoney_tv)));
        assertEquals("256(方)", text(recharge, R.id.last_tv));
        assertEquals("正常使用", text(recharge, R.id.now_tv));
        assertTrue(text(recharge, R.id.end_time_tv).startsWith("截止20"));

        View screen = recharge.getWindow().getDecorView();
        clickRow(screen, R.id.recyclerView, "100元");
        assertEquals("100.0元", text(recharge, R.id.money_tv));
        tap(screen, R.id.confirm_up_bt);
        assertEquals("请勾选《示例燃气缴费协议》", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.agreement_cb);
        tap(screen, R.id.confirm_up_bt);
        Dialog pay = payDialog();
        assertEquals("¥100.00", text(pay.getWindow().getDecorView(), R.id.money_tv));
        JsonObject order = server.orders.values().stream().filter(o -> o.get("kind").getAsString().equals("meter")).findFirst().get();
        assertEquals("100.00", order.get("amount").getAsString());

        payWith(pay.getWindow().getDecorView(), "ALIPAY_APP");
        waitToast("支付失败");
        tap(pay.getWindow().getDecorView(), R.id.ll_pay_weichat);
        payWith(pay.getWindow().getDecorView(), "WXPAY_APP");
        assertEquals(3, BillType.type);
        wechatAnswers(-2);
        settle();
        assertEquals(1, order.get("status").getAsInt());
        assertTrue(!recharge.isFinishing());

        server.markPaid(order.get("orderId").getAsString());
        wechatAnswers(0);
        waitToast("支付成功");
        assertTrue(recharge.isFinishing());
        idleUntil(() -> "220.50".equals(text(home, R.id.money1_tv)));
    }

    /** Jobs 4 and 3: the mine tab's unpaid order opens its package screen; a package stored on the order and paid closes both. */
    @Test
    public void unpaidOrderPackageChosenAndPaid() {
        MainActivity main = login("13800010003");
        JsonObject install = newInstall("王芳");
        click(page(main, MineFragment.class), R.id.mine_nopay_tv);
        NoPayListActivity unpaid = next(main, NoPayListActivity.class);
        clickRow(unpaid.getWindow().getDecorView(), R.id.recyclerView, "王芳");
        BuyMealActivity meal = next(unpaid, BuyMealActivity.class);
        View screen = meal.getWindow().getDecorView();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title_right).getVisibility());
        clickRow(screen, R.id.recyclerView, "基础安装套餐");
        assertEquals("1280元", text(screen, R.id.totalmoney_tv));
        assertEquals("含燃气表一只、表前阀门、5米管道及安装", text(screen, R.id.explain_tv));
        assertEquals("新装基础套餐", text(screen, R.id.select_xq_tv));
        tap(screen, R.id.confirm_up_bt);
        View pay = payDialog().getWindow().getDecorView();
        assertEquals("¥1280.00", text(pay, R.id.money_tv));
        JsonObject order = server.orders.get(install.get("orderId").getAsString());
        assertEquals("1280.00", order.get("amount").getAsString());

        tap(pay, R.id.ll_pay_weichat);
        String payId = payWith(pay, "WXPAY_APP");
        server.markPaid(payId);
        wechatAnswers(0);
        waitToast("支付成功");
        assertTrue(meal.isFinishing());
        assertEquals(3, shadowOf(meal).getResultCode());
        assertEquals(2, server.installs.get(install.get("id").getAsString()).get("status").getAsInt());
        shadowOf(unpaid).receiveResult(meal.getIntent(), 3, null);
        assertTrue(unpaid.isFinishing());
    }

    /** A bound user's install work order on the server, made through the app's own client as account opening does. */
    private JsonObject newInstall(String name) {
        int before = server.installs.size();
        LoginSubscribe.NewInstallCard(new NewInstallBean("和平路9号", BackendServer.DEFAULT_COMPANY, "和平路9号",
                "330102198001011234", "13800010003", name, 2, 1, "", "", "", ""), new OnSuccessAndFaultSub(null));
        idleUntil(() -> server.installs.size() > before);
        return server.installs.values().stream().reduce((a, b) -> b).get();
    }

    /** Confirms the pay dialog and waits until the server holds a payment of that kind and the reply is handled; returns its id. */
    private String payWith(View pay, String payType) {
        int before = server.payments.size();
        tap(pay, R.id.tv_confirm);
        idleUntil(() -> server.payments.size() > before);
        settle();
        JsonObject made = server.payments.values().stream().reduce((a, b) -> b).get();
        assertEquals(payType, made.get("payType").getAsString());
        return made.get("payId").getAsString();
    }

    /** The pay dialog, once shown. */
    private static Dialog payDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat's answer to a payment, sent as the WeChat app sends it (through the SDK's channel) to the app's entry screen. */
    private static void wechatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        while (!sent.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
            sent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get().isFinishing());
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife takes the next click only after that). */
    private static void tap(View root, int id) {
        click(root, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a row of a list that shows the text, where the row takes clicks (the text itself, or the nearest part around it that does). */
    private static void clickRow(View root, int listId, String shown) {
        RecyclerView list = root.findViewById(listId);
        idleUntil(() -> list.getChildCount() > 0);
        for (int k = 0; k < list.getChildCount(); k++) {
            View found = find(list.getChildAt(k), shown);
            while (found != null && found != list.getChildAt(k) && !found.hasOnClickListeners()) {
                found = (View) found.getParent();
            }
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + shown);
    }

    private static View find(View view, String shown) {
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
