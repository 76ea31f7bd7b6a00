/*
 * Robolectric tests of the main screen's shop tab, built on the login, settling and fake server
 * that JobTest provides. A user without a meter gets a bind dialog instead of the shop. With a
 * meter, the shop WebView is given URLConstant.SHOP_URL, and once the page reports it has
 * finished, it is given a javascript signIn call carrying the stored SHOPTOKEN, SHOPTIME and a
 * target link. The page's "android" bridge object is driven directly to upload, locate, pay and
 * share, and key events check the back key. Because shopLoads asserts that SHOP_URL was the last
 * load, every switch to or reload of the shop must be followed by it.
 */
package com.belmevia.futurearkpersonal.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.shop.ShopFragment;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ShopJobsTest extends JobTest {

    /** Forgets the screens started so far. */
    static void drainStarted(Activity screen) {
        // Each pass pops one plain start if there is one, and otherwise one for-result start, so
        // the loop ends only when both queues report none; later assertions then see only what
        // came after.
        while (shadowOf(screen).getNextStartedActivity() != null || shadowOf(screen).getNextStartedActivityForResult() != null) {
            // dropped
        }
    }

    /**
     * The index counts bottom bar items from 0: 0 is the home page and 2 is the shop, as the
     * ViewPager checks below show. Settling after the click lets the page switch and its fragment
     * work run.
     */
    static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(index).performClick();
        settle();
    }

    static WebView web(MainActivity main) {
        return page(main, ShopFragment.class).findViewById(R.id.webView);
    }

    static String shopToken() {
        // An empty default stands for "no shop token yet"; onShop and the token tests wait on this
        // value changing.
        return SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
    }

    /** What the WebView does once the page it was given has loaded (its client hears it), then the sign-in 1 s later. */
    static void shopLoads(WebView web, String url) {
        // The client's callbacks are played by hand, since Robolectric's WebView loads nothing and
        // would never report the page itself.
        assertEquals(URLConstant.SHOP_URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URLConstant.SHOP_URL, null);
        client.onPageFinished(web, URLConstant.SHOP_URL);
        // The expected script is built from the preferences at call time. For example, token t1,
        // time 1000 and an empty link give javascript:signIn('t1','1000',''). The wait covers the
        // delayed load.
        String signIn = "javascript:signIn('" + shopToken() + "','"
                + SharedPreferencesUtil.getInstance().getString("SHOPTIME", "") + "','" + url + "')";
        idleUntil(() -> signIn.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A user with meter 20190001 on the shop tab, signed in to the shop. */
    MainActivity onShop(String phone) {
        MainActivity main = login(phone, "20190001");
        // The token arrives after login, so the script that shopLoads expects would otherwise
        // carry an empty token.
        idleUntil(() -> !shopToken().isEmpty());
        tab(main, 2);
        shopLoads(web(main), "");
        return main;
    }

    static void back(Activity screen) {
        // Both halves are sent so that a press is seen by an onKeyDown override as well as by the
        // platform's key-up path to onBackPressed.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    static ShopFragment.JsInteration bridge(WebView web) {
        // This is the object the page reaches under the name "android"; the tests call its methods
        // as the page's script would.
        return (ShopFragment.JsInteration) shadowOf(web).getJavascriptInterface("android");
    }

    /** The next screen started with this action or of this class, skipping the others. */
    static Intent started(Application app, String actionOrClass) {
        Intent intent;
        do {
            // Matches on the intent's action first, else on its component's class name. If nothing
            // matches, the queue runs dry and intent becomes null, so the loop throws
            // NullPointerException instead of returning.
            intent = shadowOf(app).getNextStartedActivity();
        } while (!actionOrClass.equals(intent.getAction())
                && (intent.getComponent() == null || !actionOrClass.equals(intent.getComponent().getClassName())));
        return intent;
    }

    @Test
    public void shopWithoutMeterAsksToBind() {
        // A one-argument login gives a user with no meter bound.
        MainActivity main = login("13800000031");
        tab(main, 2);
        // Cleared so the check after the positive button sees only the screen that button starts.
        drainStarted(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未绑定燃气表号,不能浏览商城", ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        // The shop page stays hidden while no meter is bound.
        assertEquals(View.GONE, web(main).getVisibility());
        // The positive button leaves the shop for page 0 and opens QueryCardActivity to bind a
        // meter.
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(QueryCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second visit shows the dialog again; the negative button only closes it, with no
        // screen started and the pager back on 0.
        tab(main, 2);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.common_dialog_negative).performClick();
        assertFalse(again.isShowing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shopSignsInOpensBannerPageAndReloadsOnNewToken() {
        String goods = "http://shop.example/#/goods/G1";
        for (JsonObject banner : server.banners) {
            // jumpType 2 with a url makes a banner open the shop at that link instead of the bare
            // page.
            banner.addProperty("jumpType", 2);
            banner.addProperty("url", goods);
        }
        MainActivity main = onShop("13800000032");
        // The token held locally must be one the fake server issued.
        assertTrue(server.shopTokens.containsKey(shopToken()));

        tab(main, 0);
        ViewGroup banner = (ViewGroup) ((ViewGroup) page(main, HomePageFragment.class).findViewById(R.id.banner)).getChildAt(0);
        // The banner's pages are filled in asynchronously, so the test waits before clicking the
        // first one.
        idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        settle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        // The banner's link is handed to signIn as its third argument.
        shopLoads(web(main), goods);

        tab(main, 0);
        String old = shopToken();
        // A new token must be fetched, and the next visit to the shop loads the page afresh and
        // signs in with it and an empty link.
        EventBus.getDefault().post(new HomeStatusEvent(true)); // as the meter screens post after a change
        idleUntil(() -> !shopToken().equals(old));
        tab(main, 2);
        shopLoads(web(main), "");
    }

    @Test
    public void shopBridgeUploadsLocatesPaysAndShares() throws Exception {
        MainActivity main = onShop("13800000033");
        WebView web = web(main);
        Application app = RuntimeEnvironment.getApplication();

        // getHeadUrl: the picture chosen in the gallery is uploaded and its link handed to the page.
        File picture = new File(app.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8×8 PNG on disk, so the uploaded bytes can be compared with the file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bridge(web).getHeadUrl();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getLink("));
        // The page receives javascript:getLink('<link>'), and the link is BASE_PIC_URL followed by
        // the key under which the fake server stored the file.
        String link = shadowOf(web).getLastLoadedUrl().replaceAll("javascript:getLink\\('(.*)'\\)", "$1");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(link.substring(URLConstant.BASE_PIC_URL.length())));

        // getLocation: the picker opens for the page and its choice is handed back.
        bridge(web).getLocation();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The extra getH5Address=1 and result code 10 make the chosen address go back to the page,
        // with its four parts double-quoted in order.
        assertEquals(1, picker.intent.getIntExtra("getH5Address", 0));
        shadowOf(main).receiveResult(picker.intent, 10, new Intent().putExtra("provinceName", "浙江省")
                .putExtra("cityName", "杭州市").putExtra("adName", "西湖区").putExtra("address", "文三路1号"));
        assertEquals("javascript:getAndroidAddress(\"浙江省\",\"杭州市\",\"西湖区\",\"文三路1号\")", shadowOf(web).getLastLoadedUrl());

        // payByAndroid: the order's payment is made; WeChat's answer (the user cancelled) leads to a query: unpaid.
        // (Paid, getPayStatus('1'), is PayJobsTest.wechatAnswerReachesBillsAndShop.)
        bridge(web).payByAndroid("SO1", "99", "G1", 1);
        idleUntil(() -> server.payments.values().stream().anyMatch(p -> p.get("orderId").getAsString().equals("SO1")));
        settle(); // the reply goes on to WeChat, which shows nothing here
        // The amount is stored with two decimals, so "99" becomes "99.00" and "10.5" becomes
        // "10.50".
        assertEquals("99.00", server.orders.get("SO1").get("amount").getAsString());
        weChatAnswers(-2);
        idleUntil(() -> "javascript:getPayStatus('0')".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(1, server.orders.get("SO1").get("status").getAsInt());

        // shareShop: the share menu opens with the page's title, text and link.
        bridge(web).shareShop("燃气报警器", "好物", URLConstant.SHOP_URL + "goods/G1", "");
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = (Intent) started(app, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("燃气报警器", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The trailing newline comes from the share stub, which adds a newline before every
        // non-null part, an empty one included.
        assertEquals("好物\n" + URLConstant.SHOP_URL + "goods/G1\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shopBackKeyGoesBackThenAsksBeforeExit() {
        MainActivity main = onShop("13800000034");
        WebView web = web(main);
        // Two history entries let the first back press go back inside the page rather than leave
        // it.
        shadowOf(web).pushEntryToHistory(URLConstant.SHOP_URL);
        shadowOf(web).pushEntryToHistory(URLConstant.SHOP_URL + "#/goods/G1"); // the user followed a link
        back(main);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(URLConstant.SHOP_URL, web.getUrl());
        // With nothing left to go back to, the first press only shows a toast, and a second press
        // then finishes the activity.
        back(main);
        assertEquals("再按一次退出未来方周", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shopRules() {
        // Without a meter first: the banner jump made after binding one shows the shop again.
        for (JsonObject banner : server.banners) {
            // No url is set here, so the banner opens the plain shop page.
            banner.addProperty("jumpType", 2);
        }
        MainActivity main = login("13800000035");
        tab(main, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        // Binding happens on the fake server only, so the event below has to tell the app, as the
        // bind screens do.
        server.bind("13800000035", "20190002");
        EventBus.getDefault().post(new HomeStatusEvent(true)); // as the bind screens post
        idleUntil(() -> !shopToken().isEmpty());
        ViewGroup banner = (ViewGroup) ((ViewGroup) page(main, HomePageFragment.class).findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        settle();
        WebView web = web(main);
        // The shop page shows once a meter is bound, even though the user declined the dialog
        // earlier.
        assertEquals(View.VISIBLE, web.getVisibility());
        shopLoads(web, "");

        // Alipay: the payment is not made (the stand-in answers cancelled), so the page is not told anything.
        bridge(web).payByAndroid("SO2", "10.5", "G2", 0);
        // The Alipay stub always answers 6001 (cancelled), which leads to this toast.
        waitToast("支付失败");
        assertEquals("10.50", server.orders.get("SO2").get("amount").getAsString());
        // The last load is still the signIn call, so no getPayStatus call was made.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:signIn("));

        // Off the shop's host the bridge does nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/", null);
        drainStarted(main);
        bridge(web).getLocation();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
