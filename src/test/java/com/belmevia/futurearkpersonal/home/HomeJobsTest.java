/*
 * Robolectric tests for the home tab of MainActivity, driven against a fake server held in the
 * inherited server field. Every test logs in with a phone number and zero or more meter numbers,
 * waits for the home card, then taps views and checks which screen opens next or what text,
 * dialog, toast or web script appears. The static helpers find views (the home page, banner pages,
 * list rows, filled lists) and read or drive web views through their Robolectric shadows. Tests
 * change the server's maps (meters, banners, installs, bills, tokens) before or between user
 * steps, so the app's next load picks up the change. BillType.type is static shared state, so
 * tests that wait on it set it to 0 first.
 */
package com.belmevia.futurearkpersonal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.ui.CostListActivity;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.EcharsWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.InstallOrChangeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.ProgressActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.ComplaintActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.CouponActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.FireActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewCenterActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.RemoveActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.UpRepairActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.banner.BannerOneActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.CouponRecordActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.CardModifyActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.news.PicturePreviewActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.shop.ShopFragment;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillBusFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.homepage.BillGasFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/** The home tab: the meter card, pull to refresh, banners and the grid. */
public class HomeJobsTest extends JobTest {

    /**
     * Returns the root view of the HomePageFragment page held by main, as found by the inherited
     * page helper.
     */
    protected static View home(MainActivity main) {
        return page(main, HomePageFragment.class);
    }


    /** Waits until the home card shows the label (去充值 / 去绑卡). */
    protected static View homeShowing(MainActivity main, String label) {
        View home = home(main);
        // The label goes first in the comparison, so a null text counts as not yet showing instead
        // of throwing.
        idleUntil(() -> label.equals(text(home, R.id.type_tv)));
        return home;
    }

    /** Taps the page of a banner at that position, as the user does after swiping to it. */
    protected static void tapBanner(Banner banner, int position) {
        // The Banner's first child is taken to be its ViewPager; the tests use the same cast to
        // reach the pager's adapter.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // With smoothScroll false the pager jumps straight to the page, so once settled its
        // scrollX equals the left edge of the page now shown.
        pager.setCurrentItem(position, false);
        settle();
        // A ViewPager's child order does not follow page position, so the shown page is found by
        // matching its left edge to scrollX. For example, a child with getLeft() of 2w is the one
        // picked when scrollX is 2w.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no child lines up with the scroll offset, for instance before the pager has
        // laid out its pages.
        throw new AssertionError("no banner page " + position);
    }

    /** The row of a list whose text view shows that text. */
    protected static View rowWith(RecyclerView list, int textId, String label) {
        // Only rows attached at the moment are searched, so a row scrolled out of view is not
        // found; the progress test scrolls to each position first for this reason.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView field = row.findViewById(textId);
            // Rows that lack the text view are skipped, and when labels repeat the first matching
            // row wins.
            if (field != null && label.equals(field.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The list once it shows rows. */
    protected static RecyclerView filled(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Waits until at least one row is attached, which also means the adapter has been set and
        // filled.
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The last URL (or script) the screen's web view was given. */
    protected static String lastUrl(WebView webView) {
        // The shadow records every loadUrl, and javascript: calls count too, so this returns the
        // latest script when one came after the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The browser engine's part: the page has loaded. */
    protected static void pageLoaded(WebView webView) {
        // Robolectric's WebView loads nothing, so the test calls the screen's own onPageFinished
        // to set off the scripts the screen sends once a page loads.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, lastUrl(webView));
    }

    /**
     * Scans the server's meters for a matching gasNum and throws with that number when none
     * matches. Tests use the returned object to read a meter's id or usage, or change it in place,
     * for example its balance.
     */
    protected JsonObject meter(String gasNum) {
        for (JsonObject m : server.meters.values()) {
            if (m.get("gasNum").getAsString().equals(gasNum)) {
                return m;
            }
        }
        throw new AssertionError(gasNum);
    }

    /**
     * A synthetic drag on the refresh layout at x=100: down at y=50, moves to 200 and 400, then up
     * at 400, in 50 ms steps. That is a 350 px pull. All events share the same downTime t so they
     * form one gesture.
     */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void homeShowsDefaultMeterAndBanners() {
        // Two meter numbers are given and the card shows the first, 20190001. The recharge test
        // gives them the other way round and gets the other meter's owner.
        MainActivity main = login("13800000801", "20190001", "20190002");
        View home = homeShowing(main, "去充值");
        assertEquals("张伟", text(home, R.id.name1_tv));
        assertEquals("20190001", text(home, R.id.card_tv));
        assertEquals("120.50", text(home, R.id.money1_tv));
        assertEquals("120.50", text(home, R.id.fhmoney1_tv));
        // The cut-off line is the day before the test runs, formatted yyyy年MM月dd日, followed by a
        // fixed end-of-day time.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("数据截止至:" + new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime()) + " 23:59:59",
                text(home, R.id.ye_tv_last));
        ViewPager top = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        ViewPager second = (ViewPager) ((Banner) home.findViewById(R.id.banner2)).getChildAt(0);
        // Both banners get their adapters only after the banner data arrives, so both are waited
        // on before the three pages of each are counted.
        idleUntil(() -> top.getAdapter() != null && second.getAdapter() != null);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals(3, second.getAdapter().getCount());
        // The home load stores the image base URL in preferences as BASE_URL followed by files/.
        assertEquals(URLConstant.BASE_URL + "files/", SharedPreferencesUtil.getInstance().getString("FUTURE-IMG-BASE-URL-KEY", ""));
    }

    @Test
    public void homeWithoutMeterOffersBinding() {
        // No meter numbers, so the card shows ** placeholders and tapping it goes to card lookup
        // instead of recharge.
        MainActivity main = login("13800000802");
        View home = homeShowing(main, "去绑卡");
        assertEquals("**", text(home, R.id.name1_tv));
        assertEquals("**", text(home, R.id.card_tv));
        click(home, R.id.gocost_rl);
        next(main, QueryCardActivity.class);
    }

    @Test
    public void pullToRefreshReloadsMeterAndShopToken() {
        MainActivity main = login("13800000803", "20190001", "20190002");
        View home = homeShowing(main, "去充值");
        // The shop token arrives apart from the card. It is awaited and kept as a baseline so that
        // the refresh can be shown to replace it.
        idleUntil(() -> !SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "").isEmpty());
        String firstToken = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        // Editing the server's meter in place makes the next load return 99.00.
        meter("20190001").addProperty("balance", "99.00");
        pullDown(home.findViewById(R.id.title_refreshLayout));
        idleUntil(() -> "99.00".equals(text(home, R.id.money1_tv)));
        // The refresh must also fetch a new shop token, one that differs from the first and that
        // the server itself issued.
        idleUntil(() -> !firstToken.equals(SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "")));
        assertTrue(server.shopTokens.containsKey(SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "")));

        // A failed reload (the login has expired on the server) resets the card and drops the shop token.
        server.tokens.clear();
        pullDown(home.findViewById(R.id.title_refreshLayout));
        idleUntil(() -> "去绑卡".equals(text(home, R.id.type_tv)));
        assertEquals("**", text(home, R.id.card_tv));
        assertEquals("**", text(home, R.id.money1_tv));
        // The default "x" tells an emptied token apart from a missing key: getting "" back means
        // the key was kept and set empty.
        assertEquals("", SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "x"));
    }

    @Test
    public void bannerTapsOpenChartShopAndDetail() {
        // Set before login so the banner list the app loads carries the link goods/7 on the middle
        // banner.
        server.banners.get(1).addProperty("url", "goods/7");
        MainActivity main = login("13800000804", "20190001");
        View home = homeShowing(main, "去充值");
        Banner top = home.findViewById(R.id.banner);
        idleUntil(() -> ((ViewPager) top.getChildAt(0)).getAdapter() != null);
        // Positions 0, 2 and 1 lead in turn to the chart screen, the banner detail screen and the
        // shop tab.
        tapBanner(top, 0);
        next(main, EcharsWebViewAty.class);
        tapBanner(top, 2);
        BannerOneActivity detail = next(main, BannerOneActivity.class);
        assertTrue(text(detail, R.id.rich_tv).contains("燃气使用完毕请关闭阀门"));
        tapBanner(top, 1);
        // The shop banner starts no activity; it switches main's pager to item 2, where the shop
        // page sits.
        idleUntil(() -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 2);
        // The shop page signs in with the banner's link.
        WebView shop = page(main, ShopFragment.class).findViewById(R.id.webView);
        idleUntil(() -> URLConstant.SHOP_URL.equals(lastUrl(shop)));
        pageLoaded(shop);
        idleUntil(() -> lastUrl(shop).startsWith("javascript:signIn("));
        // The banner's link is the last argument of signIn, in single quotes.
        assertTrue(lastUrl(shop).endsWith(",'goods/7')"));
    }

    @Test
    public void bannerDetailPreviewsTappedPicture() {
        String picture = URLConstant.BASE_URL + "files/seed/banner1.png";
        // The detail's HTML gets an image so that rich_tv renders it as a clickable span.
        server.banners.get(2).addProperty("content", "<p>活动</p><img src=\"" + picture + "\">");
        MainActivity main = login("13800000806", "20190001");
        View home = homeShowing(main, "去充值");
        Banner top = home.findViewById(R.id.banner);
        idleUntil(() -> ((ViewPager) top.getChildAt(0)).getAdapter() != null);
        tapBanner(top, 2);
        BannerOneActivity detail = next(main, BannerOneActivity.class);
        TextView rich = detail.findViewById(R.id.rich_tv);
        Spanned html = (Spanned) rich.getText();
        // The first ClickableSpan is the image. Clicking it must start the preview with a one-item
        // list holding exactly that image's URL.
        html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(rich);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList(picture), preview.getSerializableExtra("previewSelectList"));
    }

    @Test
    public void rechargeOpensForDefaultMeterAndCouponReopensIt() {
        // The meter order is reversed here, so the card and the recharge screen use 20190002,
        // whose owner is 李娜.
        MainActivity main = login("13800000807", "20190002", "20190001");
        View home = homeShowing(main, "去充值");
        click(home, R.id.gocost_rl);
        CostInfoActivity recharge = next(main, CostInfoActivity.class);
        assertEquals("李娜", text(recharge, R.id.realname_tv));
        // The cardId extra is the meter's server id, not its gas number.
        assertEquals(meter("20190002").get("id").getAsString(), recharge.getIntent().getStringExtra("cardId"));
        // user_protocol_coupon is looked up from the decor view because the click helper takes a
        // View, not an Activity.
        click(recharge.getWindow().getDecorView(), R.id.user_protocol_coupon);
        CouponRecordActivity coupons = next(recharge, CouponRecordActivity.class);
        // Coupon rows are matched by the status text that sits in money_tv.
        View unused = rowWith(filled(coupons, R.id.recyclerView), R.id.money_tv, "状态: 未使用");
        click(unused, R.id.selectItem);
        // Picking a coupon opens a new CostInfoActivity, started from main, showing the deduction
        // and the same meter's owner.
        CostInfoActivity withCoupon = next(main, CostInfoActivity.class);
        assertEquals("满100元 抵扣10元", text(withCoupon, R.id.money_tv_deduct));
        assertEquals("李娜", text(withCoupon, R.id.realname_tv));
    }

    @Test
    public void couponCentreWithoutShopTokenAsksToBind() {
        MainActivity main = login("13800000808");
        click(homeShowing(main, "去绑卡"), R.id.bzyhq_ll);
        CouponActivity centre = next(main, CouponActivity.class);
        // CouponActivity shows this dialog as it opens when no shop token exists; its positive
        // button leads on to card lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未绑定燃气表号,不能浏览商城", ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        next(centre, QueryCardActivity.class);
    }

    @Test
    public void couponCentreSignsInAndServesItsPage() throws Exception {
        // The WeChat path sets BillType.type to 4. Resetting it to 0 here makes the wait below see
        // a change caused by this test.
        BillType.type = 0;
        MainActivity main = login("13800000809", "20190001");
        View home = homeShowing(main, "去充值");
        idleUntil(() -> !SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "").isEmpty());
        String token = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        click(home, R.id.bzyhq_ll);
        CouponActivity centre = next(main, CouponActivity.class);
        WebView web = centre.findViewById(R.id.webView);
        // The shop URL loads at once, but the sign-in script is sent only after onPageFinished, so
        // pageLoaded is needed before waiting for it.
        assertEquals(URLConstant.SHOP_URL, lastUrl(web));
        pageLoaded(web);
        idleUntil(() -> lastUrl(web).startsWith("javascript:signIn("));
        // signIn here gets the shop token, the SHOPTIME preference and an empty third argument,
        // all in double quotes. The banner path instead passes a link in single quotes.
        assertEquals("javascript:signIn(\"" + token + "\",\"" + SharedPreferencesUtil.getInstance().getString("SHOPTIME", "")
                + "\",\"\")", lastUrl(web));
        // The page's bridge is registered under the name android; the test calls its methods
        // directly, as the page's script would.
        CouponActivity.JsInteration page = (CouponActivity.JsInteration) shadowOf(web).getJavascriptInterface("android");
        // A link to another site goes to the browser, not next to the page's bridge; the shop's own links stay.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/"));
        assertEquals("http://other.example/", shadowOf(centre).getNextStartedActivity().getDataString());
        // The return value is not checked. The shop's own link must simply end up loaded in the
        // web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URLConstant.SHOP_URL + "goods/1");
        assertEquals(URLConstant.SHOP_URL + "goods/1", lastUrl(web));

        // Paying by WeChat: the order is made on the server, WeChat answers, the page is told the order's state.
        page.payByAndroid("SO809", "99", "G1", 1);
        idleUntil(() -> BillType.type == 4);
        assertTrue(server.payments.values().stream().anyMatch(p -> p.get("orderId").getAsString().equals("SO809")));
        // The first WeChat answer comes before the order is marked paid, and the page gets '0'.
        // The same answer after markPaid gives '1', so the status the page gets follows the
        // server's record of the order.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        idleUntil(() -> "javascript:getPayStatus('0')".equals(lastUrl(web)));
        server.markPaid("SO809");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        idleUntil(() -> "javascript:getPayStatus('1')".equals(lastUrl(web)));
        // Alipay (its stand-in) answers unpaid.
        page.payByAndroid("SO810", "10", "G2", 0);
        waitToast("支付失败");

        // Location: the picked address goes to the page.
        page.getLocation();
        // The location pick is answered with request code 10, and the four extras reach
        // getAndroidAddress as quoted arguments in the order province, city, district, address.
        Intent pick = shadowOf(centre).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(centre).receiveResult(pick, 10, new Intent().putExtra("provinceName", "浙江省").putExtra("cityName", "杭州市")
                .putExtra("adName", "西湖区").putExtra("address", "文三路1号"));
        assertEquals("javascript:getAndroidAddress(\"浙江省\",\"杭州市\",\"西湖区\",\"文三路1号\")", lastUrl(web));

        // Picture: the chosen file is uploaded and its link goes to the page.
        page.getHeadUrl();
        Intent gallery = shadowOf(centre).getNextStartedActivity();
        // A three-byte temp file stands as the picked picture, and its file Uri is returned as the
        // gallery result.
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil(() -> lastUrl(web).startsWith("javascript:getLink("));
        // substring(19) removes "javascript:getLink(" (11 + 8 characters), and dropping the last
        // character removes ")". What is left parses as a JSON string holding the link.
        String link = JsonParser.parseString(lastUrl(web).substring(19, lastUrl(web).length() - 1)).getAsString();
        // With BASE_PIC_URL removed, the link must be a key in the server's files, which proves
        // the upload reached it.
        assertTrue(link, server.files.containsKey(link.replace(URLConstant.BASE_PIC_URL, "")));

        // Back leaves the page.
        click(centre.getWindow().getDecorView(), R.id.title_bar_iv);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchMeterListsMetersAndOpensThem() {
        MainActivity main = login("13800000810", "20190001", "20190002");
        // The grid tile titled 切换表号 opens the meter list.
        rowWith(homeShowing(main, "去充值").findViewById(R.id.recyclerView), R.id.tv_icon_title, "切换表号").performClick();
        NewCenterActivity meters = next(main, NewCenterActivity.class);
        RecyclerView list = filled(meters, R.id.recyclerView);
        // Two meters were registered at login, so two rows are expected.
        assertEquals(2, list.getChildCount());
        View second = rowWith(list, R.id.name_tv, "李娜");
        assertEquals("和平路1号2单元202", text(second, R.id.classification_tv));
        // Tapping a meter's card opens CardModifyActivity with the gas number as cardNumber and
        // the server id as cardId.
        click(second, R.id.card_cardView);
        CardModifyActivity modify = next(meters, CardModifyActivity.class);
        assertEquals("20190002", modify.getIntent().getStringExtra("cardNumber"));
        assertEquals(meter("20190002").get("id").getAsString(), modify.getIntent().getStringExtra("cardId"));
        click(meters.getWindow().getDecorView(), R.id.add_new_card_tv);
        next(meters, QueryCardActivity.class);
    }

    @Test
    public void progressListsApplicationsOrShowsEmpty() {
        MainActivity main = login("13800000811", "20190001");
        View grid = homeShowing(main, "去充值").findViewById(R.id.recyclerView);
        rowWith((RecyclerView) grid, R.id.tv_icon_title, "申请进度").performClick();
        ProgressActivity empty = next(main, ProgressActivity.class);
        // Before any applications exist, the empty text becomes visible.
        idleUntil(() -> empty.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);

        // Applications of each type and status, the second with its meter fitted.
        String userId = server.tokens.get(BaseConstant.TOKEN);
        int[] statuses = {1, 3, 5, 6, 9};
        String[] labels = {"未支付", "处理中", "处理完成", "安装完成未开阀", "异常工单"};
        for (int i = 0; i < statuses.length; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("userId", userId);
            // The type alternates by index: even i gives 1, shown as 新装, and odd i gives 2, shown
            // as 换表. Each status code pairs with the label of the same index, from 1 as 未支付 to 9
            // as 异常工单.
            w.addProperty("type", i % 2 + 1);
            w.addProperty("status", statuses[i]);
            w.addProperty("realName", "赵六");
            w.addProperty("address", "新区大道" + i + "号");
            // Only the second application has a meter number; the others carry null, which the row
            // shows as 暂无.
            w.addProperty("meterGasNum", i == 1 ? "30190009" : null);
            server.installs.put("W" + i, w);
        }
        // A new ProgressActivity is opened because the first one loaded before these entries
        // existed.
        rowWith((RecyclerView) grid, R.id.tv_icon_title, "申请进度").performClick();
        ProgressActivity progress = next(main, ProgressActivity.class);
        RecyclerView list = filled(progress, R.id.recyclerView);
        assertEquals(View.GONE, progress.findViewById(R.id.empty_tv).getVisibility());
        for (int i = 0; i < statuses.length; i++) {
            // Each position is scrolled to and the looper idled for 100 ms so its row is attached
            // before rowWith looks for it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = rowWith(list, R.id.address_tv, "新区大道" + i + "号");
            assertEquals(i % 2 == 0 ? "新装" : "换表", text(row, R.id.type_tv));
            assertEquals(labels[i], text(row, R.id.status_tv));
            assertEquals(i == 1 ? "30190009" : "暂无", text(row, R.id.metergasnum_tv));
        }
    }

    @Test
    public void billsListPayAndReloadAfterWeChat() {
        // Reset because the bill payment path sets BillType.type to 1, which the wait below checks
        // for.
        BillType.type = 0;
        MainActivity main = login("13800000812", "20190001");
        click(homeShowing(main, "去充值"), R.id.wdzd_ll);
        HomeBillActivity bills = next(main, HomeBillActivity.class);
        // The fragment root's second child is the total bar, holding the total and discount
        // fields.
        View gas = page(bills, BillGasFragment.class), gasTotal = ((ViewGroup) gas).getChildAt(1);
        RecyclerView rows = gas.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("燃气缴费", text(rows.getChildAt(0), R.id.bill_type_tv));
        assertEquals("56.00", text(rows.getChildAt(0), R.id.money_tv));
        assertEquals("¥56.00", text(gasTotal, R.id.money_tv));
        // With no discount on the gas bill, the discount field is hidden.
        assertEquals(View.GONE, gasTotal.findViewById(R.id.discount_tv).getVisibility());

        // Paying: the WeChat parameters are fetched for the listed bills and WeChat Pay is started.
        click(gas, R.id.confirm_bt);
        // The confirm dialog repeats the total; only its tv_confirm button goes on to request
        // payment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("¥56.00", ((TextView) dialog.findViewById(R.id.money_tv)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> BillType.type == 1 && server.payments.size() == 1);
        String payId = server.payments.keySet().iterator().next();
        // The recorded payment's amount matches the one listed bill, 56.00.
        assertEquals("56.00", server.payments.get(payId).get("amount").getAsString());

        // WeChat's answer reloads the list: the paid bill is gone.
        server.markPaid(payId);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        idleUntil(() -> gas.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals("¥0.00", text(gasTotal, R.id.money_tv));
        assertEquals(0, rows.getChildCount());
        // With nothing listed, confirming gives a toast instead of a new payment request.
        click(gas, R.id.confirm_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitToast("当前没有需要支付的燃气账单哦~");

        // The other bills, with their discount.
        ((TabLayout) bills.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View other = page(bills, BillBusFragment.class), otherTotal = ((ViewGroup) other).getChildAt(1);
        RecyclerView otherRows = other.findViewById(R.id.recyclerView);
        idleUntil(() -> otherRows.getChildCount() == 1);
        assertEquals("业务缴费", text(otherRows.getChildAt(0), R.id.bill_type_tv));
        assertEquals("-5.00", text(otherRows.getChildAt(0), R.id.discount_tv));
        assertEquals("¥30.00", text(otherTotal, R.id.money_tv));
        assertEquals("折扣优惠金额¥5.00", text(otherTotal, R.id.discount_tv));
    }

    @Test
    public void billPaidElsewhereIsRefused() {
        MainActivity main = login("13800000814", "20190001");
        click(homeShowing(main, "去充值"), R.id.wdzd_ll);
        HomeBillActivity bills = next(main, HomeBillActivity.class);
        View gas = page(bills, BillGasFragment.class);
        idleUntil(() -> ((RecyclerView) gas.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // The server marks this meter's type 1 bills as paid after the list has shown them, so the
        // app's list is out of date when the user pays.
        for (JsonObject bill : server.bills.values()) {
            if (bill.get("meterId").equals(meter("20190001").get("id")) && bill.get("type").getAsInt() == 1) {
                server.markPaid(bill.get("id").getAsString());
            }
        }
        click(gas, R.id.confirm_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The server refuses the stale bills with a toast, and no payment is recorded.
        waitToast("账单不存在或已支付");
        assertTrue(server.payments.isEmpty());
    }

    @Test
    public void couponPickedWithoutMeterAsksForRefresh() {
        MainActivity main = login("13800000815");
        homeShowing(main, "去绑卡");
        // The coupon list is built directly, not opened from recharge, for a user with no meter,
        // so picking a coupon has no meter details to use.
        CouponRecordActivity coupons = Robolectric.buildActivity(CouponRecordActivity.class).setup().get();
        click(rowWith(filled(coupons, R.id.recyclerView), R.id.money_tv, "状态: 未使用"), R.id.selectItem);
        waitToast("未获取到气表详情,请刷新重试");
    }

    @Test
    public void chartShowsTheMonthsFigures() {
        MainActivity main = login("13800000813", "20190001");
        View home = homeShowing(main, "去充值");
        Banner top = home.findViewById(R.id.banner);
        idleUntil(() -> ((ViewPager) top.getChildAt(0)).getAdapter() != null);
        tapBanner(top, 0);
        EcharsWebViewAty chart = next(main, EcharsWebViewAty.class);
        WebView web = chart.findViewById(R.id.webView);
        // The chart is a local asset page, and the option script is sent only once the page has
        // loaded.
        idleUntil(() -> "file:///android_asset/echarts.html".equals(lastUrl(web)));
        pageLoaded(web);
        String script = lastUrl(web);
        assertTrue(script.startsWith("javascript:loadEcharts('"));
        // substring(24) removes "javascript:loadEcharts('" (11 + 12 + 1 characters) and dropping
        // two characters removes "')". The rest parses as the chart's option object.
        JsonObject option = JsonParser.parseString(script.substring(24, script.length() - 2)).getAsJsonObject();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        float used = meter("20190001").getAsJsonObject("usage").get(day).getAsFloat();
        // The x axis holds one entry per day of the month, so today's label is at index today - 1.
        // On the 15th that is index 14, holding MM-dd, which is day with its year part cut off.
        assertEquals(day.substring(5), option.getAsJsonObject("xAxis").getAsJsonArray("data").get(today - 1).getAsString());
        // Series 1 holds daily usage; today's value must equal the server meter's usage for today
        // within 0.001.
        assertEquals(used, option.getAsJsonArray("series").get(1).getAsJsonObject().getAsJsonArray("data").get(today - 1).getAsFloat(), 0.001);
    }


    @Test
    public void gridOpensEachService() {
        MainActivity main = login("13800000805", "20190001");
        View home = homeShowing(main, "去充值");
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Titles and screens are paired by index. Each tap is checked through the next started
        // activity on main's shadow, so main stays the shown screen for the next tap.
        String[] titles = {"燃气充值", "新装换表", "申请进度", "切换表号", "报修处理", "点火通气", "拆除申请", "意见反馈"};
        Class<?>[] screens = {CostListActivity.class, InstallOrChangeActivity.class, ProgressActivity.class, NewCenterActivity.class,
                UpRepairActivity.class, FireActivity.class, RemoveActivity.class, ComplaintActivity.class};
        for (int i = 0; i < titles.length; i++) {
            rowWith(grid, R.id.tv_icon_title, titles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
