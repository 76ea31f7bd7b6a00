package com.belmevia.futurearkpersonal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.ui.CostListActivity;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.EcharsWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.InstallOrChangeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.ProgressActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.ComplaintActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.FireActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.NewCenterActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.RemoveActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.UpRepairActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.banner.BannerOneActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The home tab: the meter card, pull to refresh, banners and the grid. */
public class HomeJobsTest extends JobTest {

    protected static View home(MainActivity main) {
        return page(main, HomePageFragment.class);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the home card shows the label (去充值 / 去绑卡). */
    protected static View homeShowing(MainActivity main, String label) {
        View home = home(main);
        idleUntil(() -> label.equals(text(home, R.id.type_tv)));
        return home;
    }

    /** Taps the page of a banner at that position, as the user does after swiping to it. */
    protected static void tapBanner(Banner banner, int position) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** Taps the item of a list whose text view shows that text. */
    protected static void tapRow(RecyclerView list, int textId, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView field = row.findViewById(textId);
            if (field != null && label.equals(field.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected JsonObject meter(String gasNum) {
        for (JsonObject m : server.meters.values()) {
            if (m.get("gasNum").getAsString().equals(gasNum)) {
                return m;
            }
        }
        throw new AssertionError(gasNum);
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void homeShowsDefaultMeterAndBanners() {
        MainActivity main = login("13800000801", "20190001", "20190002");
        View home = homeShowing(main, "去充值");
        assertEquals("张伟", text(home, R.id.name1_tv));
        assertEquals("20190001", text(home, R.id.card_tv));
        assertEquals("120.50", text(home, R.id.money1_tv));
        assertEquals("120.50", text(home, R.id.fhmoney1_tv));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("数据截止至:" + new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime()) + " 23:59:59",
                text(home, R.id.ye_tv_last));
        ViewPager top = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        ViewPager second = (ViewPager) ((Banner) home.findViewById(R.id.banner2)).getChildAt(0);
        idleUntil(() -> top.getAdapter() != null && second.getAdapter() != null);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals(3, second.getAdapter().getCount());
        assertEquals(URLConstant.BASE_URL + "files/", SharedPreferencesUtil.getInstance().getString("FUTURE-IMG-BASE-URL-KEY", ""));
    }

    @Test
    public void homeWithoutMeterOffersBinding() {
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
        idleUntil(() -> !SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "").isEmpty());
        String firstToken = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        meter("20190001").addProperty("balance", "99.00");
        pullDown(home.findViewById(R.id.title_refreshLayout));
        idleUntil(() -> "99.00".equals(text(home, R.id.money1_tv)));
        idleUntil(() -> !firstToken.equals(SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "")));
        assertTrue(server.shopTokens.containsKey(SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "")));

        // A failed reload (the login has expired on the server) resets the card and drops the shop token.
        server.tokens.clear();
        pullDown(home.findViewById(R.id.title_refreshLayout));
        idleUntil(() -> "去绑卡".equals(text(home, R.id.type_tv)));
        assertEquals("**", text(home, R.id.card_tv));
        assertEquals("**", text(home, R.id.money1_tv));
        assertEquals("", SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "x"));
    }

    @Test
    public void bannerTapsOpenChartShopAndDetail() {
        MainActivity main = login("13800000804", "20190001");
        View home = homeShowing(main, "去充值");
        Banner top = home.findViewById(R.id.banner);
        idleUntil(() -> ((ViewPager) top.getChildAt(0)).getAdapter() != null);
        tapBanner(top, 0);
        next(main, EcharsWebViewAty.class);
        tapBanner(top, 2);
        BannerOneActivity detail = next(main, BannerOneActivity.class);
        assertTrue(text(detail, R.id.rich_tv).contains("燃气使用完毕请关闭阀门"));
        tapBanner(top, 1);
        idleUntil(() -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 2);
    }

    @Test
    public void gridOpensEachService() {
        MainActivity main = login("13800000805", "20190001");
        View home = homeShowing(main, "去充值");
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        String[] titles = {"燃气充值", "新装换表", "申请进度", "切换表号", "报修处理", "点火通气", "拆除申请", "意见反馈"};
        Class<?>[] screens = {CostListActivity.class, InstallOrChangeActivity.class, ProgressActivity.class, NewCenterActivity.class,
                UpRepairActivity.class, FireActivity.class, RemoveActivity.class, ComplaintActivity.class};
        for (int i = 0; i < titles.length; i++) {
            tapRow(grid, R.id.tv_icon_title, titles[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
