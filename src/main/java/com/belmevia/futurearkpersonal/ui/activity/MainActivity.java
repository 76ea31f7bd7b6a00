/*
 * Hosts the four-tab main screen, a bottom navigation bar and a ViewPager kept in step with each
 * other, so a tab tap moves the pager and a page change selects the tab. On start it wires those
 * views, asks for phone-state and storage permissions before setting up push, and configures Bugly
 * upgrades. initData then either sends a newly registered user to card binding or loads the
 * default gas card, whose id is used to fetch a shop token that is stored in SharedPreferences.
 * EventBus events drive the rest: a missing-token event wipes the stored session and returns to
 * login, a home-status event reloads the card, and bill-message events resync the red dot on the
 * shop tab.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.luck.picture.lib.permissions.RxPermissions;
import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.MainPagerAdapter;
import com.belmevia.futurearkpersonal.app.MyApplication;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.bean.ShopTokenBean;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.shop.ShopFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.NewsFragment;
import com.belmevia.futurearkpersonal.utils.ActivityManager;
import com.belmevia.futurearkpersonal.utils.BottomNavigationItemUtils;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.Utils;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillMessageEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.Home2ShopEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeDefaultEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeInfoEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.NoTokenEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.ShopOnKeyDownEvent;
import com.belmevia.futurearkpersonal.weight.NoScrollViewPager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、资讯、商城、我的
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private NoScrollViewPager mViewPager; // Viewpager
    private BottomNavigationBar bottomNavigationBar; // 底部导航栏

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always lands in the toast branch.
     */
    private long firstTime = 0;
    /**
     * Mirrors whether shapeBadgeItem is currently shown, so the bill-message handler calls show or
     * hide only when the cached flag differs from what is on screen.
     */
    private boolean isShowBadge = false;   //是否展示账单消息

    /**
     * Red oval dot attached to the shop tab (index 2); its visibility follows the
     * "FUTURE-UNREAD-BILL-MESSAGE-KEY" preference.
     */
    private ShapeBadgeItem shapeBadgeItem;

    private ArrayList<CardListBean> list = new ArrayList<>();        // 卡片列表


    /**
     * Download button of the upgrade dialog; it is assigned only when the dialog view is created,
     * and updateBtn relies on that having happened.
     */
    private Button start;

    @Override
    public int intiLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        // The bar is built before the pager because the page-change callback calls
        // bottomNavigationBar.selectTab on each page selection.
        initBottomNavigationBar();
        initViewPager();
        initPermission();
        BuglyConfig();
    }


    /**
     * Reloads the default card, and through it the shop token, whenever another screen posts a
     * HomeStatusEvent; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeStatus(HomeStatusEvent event) {
        getDefaultCardInfo();
    }
    /**
     * Handles a lost session: clears every stored login value, unregisters MiPushClient, opens
     * LoginActivity, then finishes this and every activity tracked by ActivityManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noToken(NoTokenEvent event) {
        removeToken();
        MiPushClient.unregisterPush(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        ActivityManager.getInstance().popAllActivity();
    }

    private void initPermission() {
        // Read once before the prompt, so the push account is whatever key was stored at this
        // moment.
        String pushKey = SharedPreferencesUtil.getInstance().getString("FUTURE-PUSH-KEY", "");
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // RxPermissions emits true only if all three permissions were accepted; one
                    // refusal gives the toast and push is not set up.
                    if (granted) {
                        MyApplication.reInitPush(Utils.getContext());
                        MiPushClient.setUserAccount(MainActivity.this, pushKey, null);
                        // Accepts pushes from 00:00 to 23:59, which is the whole day.
                        MiPushClient.setAcceptTime(MainActivity.this, 0, 0, 23, 59, null);
                    } else {
                        Toast.makeText(MainActivity.this, "您未允许获取手机状态和读取内存权限，可能会影响到您的后续使用", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initData() {

        String Token = SharedPreferencesUtil.getInstance().getString("FUTURE-USERTOKEN-KEY", "");
        String baseToken = BaseConstant.TOKEN;

        // A value of 1 marks a user coming straight from registration. That user goes to
        // BoundCardActivity and the default-card request is skipped; any other value, 0 by
        // default, loads the card.
        if (getIntent().getIntExtra("registFlag", 0) == 1) {
            startActivity(new Intent(this, BoundCardActivity.class).putExtra("registFlag", 1));
        } else {
            getDefaultCardInfo();
        }
    }

    /**
     * Public because HomeStatusEvent also triggers it. On success the raw JSON goes to saveData;
     * on failure the error is toasted and HomeDefaultEvent(true) is posted so listeners can react
     * to the missing card.
     */
    public void getDefaultCardInfo() {
        CardSubscribe.getDefaultCardInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                saveData(result);
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                ToastUtil.toastShort(errMsg);
                hideLoading();
                EventBus.getDefault().post(new HomeDefaultEvent(true));
            }
        }));
    }

    private void saveData(String result) {

        // The response body is compared with the literal text "null"; any other text sets
        // hasDefault to true.
        UserInfo.hasDefault = !result.equals("null");
        CardListBean card = JSONUtils.fromJson(result, CardListBean.class);
        // HomeInfoEvent is posted even when parsing yields null, so subscribers must cope with a
        // null card.
        EventBus.getDefault().post(new HomeInfoEvent(card));

        // The shop token is requested only for a parsed card and is keyed by that card's id.
        if (card != null) {
            getShopToken(card.getId());
        }

    }

    /**
     * On success the shop token and its expiry go under "SHOPTOKEN" and "SHOPTIME". On failure
     * both are reset to empty strings, so no token from an earlier card is kept, and the user is
     * told the shop needs a bound gas card.
     */
    private void getShopToken(String bid) {
        LoginSubscribe.GetShopToken(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                ShopTokenBean shopTokenBean = JSONUtils.fromJson(result, ShopTokenBean.class);
                SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", shopTokenBean.getToken());
                SharedPreferencesUtil.getInstance().putString("SHOPTIME", shopTokenBean.getExpiresTime());
                hideLoading();
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                ToastUtil.toastShort("未绑定燃气卡,将无法浏览商城");
                SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", "");
                SharedPreferencesUtil.getInstance().putString("SHOPTIME", "");
                hideLoading();
            }
        }));
    }


    /**
     * 初始化底部导航
     */
    private void initBottomNavigationBar() {

        bottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        bottomNavigationBar.setTabSelectedListener(this);

        // Removes previously added items so that building the bar again does not stack duplicate
        // tabs.
        bottomNavigationBar.clearAll();

        //小红点
        shapeBadgeItem = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColor(Color.RED)
                .setEdgeMarginInDp(this, 5)
                .setSizeInDp(this, 10, 10);

        // The tab order (0 home, 1 news, 2 shop, 3 mine) must match the fragment order in
        // initViewPager, because tab and page positions are passed to each other unchanged. Only
        // the shop tab carries the badge.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(2)
                .setBarBackgroundColor("#313131")
                .setInActiveColor("#929292")
                .setActiveColor("#ffffff")
                .addItem(new BottomNavigationItem(R.drawable.main_home_press, "首页").setInactiveIconResource(R.drawable.main_home_no_press))
                .addItem(new BottomNavigationItem(R.drawable.main_news_press, "资讯").setInactiveIconResource(R.drawable.main_news_no_press))
                .addItem(new BottomNavigationItem(R.drawable.main_message_press, "商城").setInactiveIconResource(R.drawable.main_message_no_press)
                        .setBadgeItem(shapeBadgeItem))
                .addItem(new BottomNavigationItem(R.drawable.main_mine_press, "我的").setInactiveIconResource(R.drawable.main_mine_no_press))
                .setFirstSelectedPosition(0)
                .initialise();

        BottomNavigationItemUtils.setBottomNavigationItem(bottomNavigationBar, 6, 22, 12);


        // The initial badge state comes from the cached unread-bill flag, and isShowBadge is set
        // to match it.
        boolean cache = SharedPreferencesUtil.getInstance().getBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY", false);
        if (cache) {
            shapeBadgeItem.show();
            isShowBadge = true;
        } else {
            shapeBadgeItem.hide();
            isShowBadge = false;
        }

    }
    /**
     * Code 1118481 carries a BillMessageEvent. Both branches do the same thing: after 50 ms they
     * re-read the cached unread flag and show or hide the dot only if it differs from isShowBadge.
     * Example: with isShowBadge false and the cache now true, the dot is shown and isShowBadge
     * becomes true; with both true, nothing changes.
     */
    @Override
    protected void receiveEvent(Event event) {
        // 未读账单消息事件
        if (event.getCode() == 1118481) {
            Log.d("EventBus", "接收到A类型的Event");
            if (((BillMessageEvent) event.getData()).isUnReadEvent()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean cache = SharedPreferencesUtil.getInstance().getBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY", false);
                        //之前没有显示消息
                        if (!isShowBadge) {
                            if (cache) {
                                shapeBadgeItem.show();
                                isShowBadge = true;
                            }
                        } else {
                            if (!cache) {
                                shapeBadgeItem.hide();
                                isShowBadge = false;
                            }
                        }
                    }
                }, 50);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean cache = SharedPreferencesUtil.getInstance().getBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY", false);
                        //之前没有显示消息
                        if (!isShowBadge) {
                            if (cache) {
                                shapeBadgeItem.show();
                                isShowBadge = true;
                            }
                        } else {
                            if (!cache) {
                                shapeBadgeItem.hide();
                                isShowBadge = false;
                            }
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * The four page fragments are created once; the null check keeps the same instances if
     * initViewPager runs again.
     */
    private ArrayList<Fragment> listFragment;

    /**
     * 初始化ViewPage
     */
    private void initViewPager() {
        mViewPager = findViewById(R.id.mViewPager);
        if (listFragment == null) {
            listFragment = new ArrayList<>();
            listFragment.add(new HomePageFragment());
            listFragment.add(new NewsFragment());
            listFragment.add(new ShopFragment());
            listFragment.add(new MineFragment());
        }
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this, listFragment));
        mViewPager.addOnPageChangeListener(this);
        // No page is more than three away from another, so a limit of 4 keeps all four fragments
        // alive instead of recreating distant ones.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);

        // setOnPageChangeListener installs a second listener alongside the one added above.
        // ViewPager calls both, so a page selection syncs the tab and also runs the shop check
        // below.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the shop page posts Home2ShopEvent("", 2) unless "loadUrlFlag" is
                // non-zero. A non-zero flag is consumed by resetting it to 0 without posting.
                // Example: with flag 1, the first visit posts nothing and sets 0; the next visit
                // posts the event.
                if (position == 2) {
                    int flag = SharedPreferencesUtil.getInstance().getInt("loadUrlFlag", 0);
                    if (flag == 0) {
                        EventBus.getDefault().post(new Home2ShopEvent("", 2));
                    } else {
                        SharedPreferencesUtil.getInstance().putInt("loadUrlFlag", 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {//viewpage状态改变时

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//viewpage在滑动中

    }

    /**
     * Page-to-tab half of the sync. selectTab may call back onTabSelected, which sets the pager to
     * the page it is already on, so the loop stops there.
     */
    @Override
    public void onPageSelected(int position) {//viewpage滑动改变时
        bottomNavigationBar.selectTab(position);
    }

    /**
     * Tab-to-page half of the sync: a tap moves the pager to the same index.
     */
    @Override
    public void onTabSelected(int position) {
        mViewPager.setCurrentItem(position);
    }


    /**
     * Bugly升级配置
     */
    private void BuglyConfig() {
        // All Beta settings, including the custom dialog layout and its lifecycle listener, are
        // assigned before Bugly.init, so they are in place when the SDK starts.
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        upgradeDialog();


        // 设置是否显示apk信息
        Beta.canShowApkInfo = false;

        //设置通知栏大图标
        Beta.largeIconId = R.mipmap.icon;
        //设置状态栏小图标
        Beta.smallIconId = R.mipmap.icon;

        // 延迟初始化
        Beta.initDelay = 2000;


        Beta.enableNotification = true;

        // 初始化Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

    }

    /**
     * Customises the upgrade dialog. When the view is created, it fills the content text with the
     * new version's feature notes. Cancel aborts the download. Start begins the download and
     * relabels itself from the returned task's status.
     */
    private void upgradeDialog() {
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                TextView textView = view.findViewById(R.id.content);
                TextView cancel = view.findViewById(R.id.cancel);
                start = view.findViewById(R.id.start);
                Beta.strUpgradeDialogCancelBtn = "取消";
                textView.setText(Beta.getUpgradeInfo().newFeature);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Beta.cancelDownload();
                    }
                });

                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadTask task = Beta.startDownload(); // 开始下载并按任务状态更新按钮
                        updateBtn(task);
                    }
                });
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {

            }
        };
    }

    /**
     * Relabels the dialog's start button from the task status. Statuses 0, 4 and 5 share one
     * label, and any status not listed leaves the text unchanged.
     */
    private void updateBtn(DownloadTask task) {
        switch (task.getStatus()) {
            case 0:
            case 4:
            case 5:
                start.setText("开始下载");
                break;
            case 1:
                start.setText("安装");
                break;
            case 2:
                start.setText("暂停");
                break;
            case 3:
                start.setText("继续下载");
                break;
            default:
                break;
        }
    }

    /**
     * On the shop page (index 2), back is forwarded as ShopOnKeyDownEvent and the activity stays
     * open. Elsewhere, a second press within 2000 ms exits. Example: presses at 10000 and 11500 ms
     * are 1500 apart, so the second one finishes. A press at 13000 would be 3000 after the last
     * toast, so it only toasts again and restarts the window. Returning true consumes the key down
     * in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mViewPager.getCurrentItem() == 2) {
                EventBus.getDefault().post(new ShopOnKeyDownEvent(true));
            } else {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出未来方周", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    RichText.recycle();
                    finish();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Optional callback that another component sets through setFragment2Fragment to change pages;
     * forSkip hands it the pager and does nothing while it is unset.
     */
    private Fragment2Fragment fragment2Fragment;

    public interface Fragment2Fragment {
        void gotoFragment(ViewPager mViewPager);
    }

    public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
        this.fragment2Fragment = fragment2Fragment;
    }

    public void forSkip() {
        if (fragment2Fragment != null)
            fragment2Fragment.gotoFragment(mViewPager);
    }


    /**
     * Clears the persisted session (user and shop tokens, ids, phone, login flag, image base URL
     * and push key) and the in-memory BaseConstant.TOKEN. Resetting "FUTURE-USERLOGIN-KEY" to
     * false makes SplashActivity send the next launch to LoginActivity.
     */
    private void removeToken() {

        SharedPreferencesUtil.getInstance().putString("FUTURE-USERTOKEN-KEY", "");
        BaseConstant.TOKEN = "";

        SharedPreferencesUtil.getInstance().putString("USERNAME", "");
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", false);

        SharedPreferencesUtil.getInstance().putLong("SHOPUSERID", 0);
        SharedPreferencesUtil.getInstance().putLong("USERID", 0);
        SharedPreferencesUtil.getInstance().putString("PHONE", "");

        SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", "");
        SharedPreferencesUtil.getInstance().putString("SHOPTIME", "");

        SharedPreferencesUtil.getInstance().putString("FUTURE-IMG-BASE-URL-KEY", "");

        SharedPreferencesUtil.getInstance().putString("FUTURE-PUSH-KEY", "");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
