/*
 * Hosts the in-app shop as a WebView page and bridges it to native features: sign-in, address
 * picking, avatar upload, sharing and WeChat or Alipay payment. Home2ShopEvent messages decide
 * when the shop URL is loaded, based on the stored shop token; with no token the WebView is hidden
 * and a binding dialog is shown instead. After each page on the shop host finishes loading, the
 * page's signIn function is called with the token, and native calls from the page through the
 * "android" bridge are honoured only while the current page is on that host. Native results flow
 * back into the page by running JavaScript functions such as getAndroidAddress, getLink and
 * getPayStatus. A payment stores the server's payId, which the later status query reuses.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.utils.CommonDialog;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.Home2ShopEvent;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.ShopOnKeyDownEvent;
import com.belmevia.futurearkpersonal.utils.floatmenu.FloatItem;
import com.belmevia.futurearkpersonal.utils.floatmenu.FloatLogoMenu;
import com.belmevia.futurearkpersonal.utils.floatmenu.FloatMenuView;
import com.belmevia.futurearkpersonal.utils.selectPay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 商城
 */
public class ShopFragment extends BaseLazyFragment {
    /**
     * Marks messages posted by the Alipay thread so mHandler can tell the pay result apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    private View view;
    private WebView webView;
    private WebChromeClient mMyWebChromeClient;
    private CommonDialog mDialog;
    /**
     * Token the page was last loaded with; it starts empty, so any saved token counts as new on
     * the first event that is not type 1.
     */
    private String oldToken = "";
    private ImageView backs_iv;
    private SmartRefreshLayout refreshLayout;
    private List<LocalMedia> selectList = new ArrayList<>();
    private String compressPath;
    private boolean isLoadFlag = false;
    /**
     * Target URL from a type-1 Home2ShopEvent; passed once to signIn after the next shop page
     * finishes, then reset to empty.
     */
    private String mShopUrl = "";
    /**
     * Time of the last back press that only showed the exit toast; zero until then, so the first
     * press always warns.
     */
    private long firstTime = 0;
    /**
     * Set from the server reply in paymoney and read by payQuery, so a status query refers to the
     * most recently started payment.
     */
    private String payId;
    /**
     * Written on the UI thread by the WebViewClient and read by bridge methods, which the WebView
     * calls on a separate thread; volatile makes the latest value visible there.
     */
    private volatile boolean mShopPage = false;

    /**
     * Matches on host only, case-insensitively: a URL on the shop host with any path passes, while
     * one on another host, or one with no parsable host, fails. Empty input is rejected before
     * parsing.
     */
    private static boolean isShopUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String shopHost = Uri.parse(URLConstant.SHOP_URL).getHost();
        return shopHost != null && shopHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Type 1 always loads the page and records the event's URL for signIn; any other type reloads
     * only when the saved token differs from oldToken, so repeated switches with the same token
     * leave the current page alone. An empty token hides the WebView and asks for binding in both
     * branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeUrl(Home2ShopEvent event) {
        int type = event.getType();
        String token = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        if (type == 1) {
            if (TextUtils.isEmpty(token)) {
                webView.setVisibility(View.GONE);
                initDialog();
            } else {
                webView.setVisibility(View.VISIBLE);
                mShopUrl = event.getUrl();
                oldToken = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
                loadURL(webView);
            }
        } else {
            if (TextUtils.isEmpty(token)) {
                webView.setVisibility(View.GONE);
                initDialog();
            } else {
                // Example: with oldToken empty and a saved token "abc", the page loads and
                // oldToken becomes "abc"; a second event with "abc" changes nothing.
                if (!oldToken.equals(token)) {
                    webView.setVisibility(View.VISIBLE);
                    oldToken = token;
                    loadURL(webView);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop, container, false);
        initView();
        return view;
    }

    private void initView() {
        webView = (WebView) view.findViewById(R.id.webView);
        backs_iv = (ImageView) view.findViewById(R.id.backs_iv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        View title_tv = view.findViewById(R.id.title_tv);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(),0, title_tv);
        backs_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in the WebView history rather than leaving the fragment.
                webView.goBack();
            }
        });

        // Pull-to-refresh is switched off, so the listener below runs only if refresh is turned
        // back on; it reloads the page and ends the refresh at once without waiting for the load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (webView != null) {
                    webView.reload();
                }
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Builds three menu items whose titles and icons pair up by index, each tagged with its
     * 1-based position as a string; titles must be at least as long as icons. Clicking an item
     * only shows a toast with its position and title.
     */
    private void initFloatMenu() {
        String[] titles = {"首页", "客服", "消息"};
        ArrayList<FloatItem> floatItems = new ArrayList<FloatItem>();
        int[] icons = new int[]{R.drawable.homepage_pay, R.drawable.homepage_fire, R.drawable.homepage_repair};
        for (int i = 0; i < icons.length; i++) {
            FloatItem item = new FloatItem(titles[i], 0x99000000, 0x99000000, BitmapFactory.decodeResource(getResources(), icons[i]), i + 1 + "");
            floatItems.add(item);
        }
        new FloatLogoMenu.Builder().withActivity(getActivity())
                .logo(BitmapFactory.decodeResource(getResources(), R.drawable.homepage_pay))
                .backMenuColor(0xffe4e3e1)
                .drawCicleMenuBg(true)
                .setFloatItems(floatItems)
                .defaultLocation(1)
                .drawRedPointNum(false)
                .showWithListener(new FloatMenuView.OnMenuClickListener() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void onItemClick(int position, String title) {
                        Toast.makeText(getActivity(), "position " + position + " title:" + title
                                + " is clicked.", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    protected void initData() {
        // Shows the binding dialog when no shop token is stored; loading the page itself is left
        // to Home2ShopEvent.
        String token = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        if (TextUtils.isEmpty(token)) {
            initDialog();
        }


    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true to opt in to event-bus registration, which the @Subscribe handlers in this
        // class depend on.
        return true;
    }

    /**
     * 未绑定燃气表号,不能浏览商城
     */
    private void initDialog() {
        // Prevents a second dialog from stacking when several events arrive while one is still
        // open.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new CommonDialog(getActivity());
        mDialog.setMessage("未绑定燃气表号,不能浏览商城")
                .setImageResId(0)
                .setTitle("提示")
                .setPositive("去绑定")
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        mDialog.dismiss();
                        // Both buttons send the user to page 0 of the main pager; only the
                        // positive one also opens QueryCardActivity.
                        toFragment(0);
                        startActivity(new Intent(getActivity(), QueryCardActivity.class));
                    }

                    @Override
                    public void onNegtiveClick() {
                        mDialog.dismiss();
                        toFragment(0);
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Always loads URLConstant.SHOP_URL, never the event URL, which reaches the page only through
     * signIn. Each call adds a fresh bridge object under the name android and sets new Chrome and
     * view clients, replacing earlier ones.
     */
    private void loadURL(WebView mWebView) {
        mWebView.loadUrl(URLConstant.SHOP_URL);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JsInteration(), "android");

        mMyWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        };
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link navigation inside this WebView instead of handing it to another
                // app; returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared as soon as a non-shop page starts, so the bridge stops answering before
                // that page runs its scripts.
                mShopPage = isShopUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mShopPage = isShopUrl(url);
                if (!mShopPage) {
                    return;
                }
                // Read when the page finishes, so a token saved after loadURL is still used.
                final String token = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
                final String time = SharedPreferencesUtil.getInstance().getString("SHOPTIME", "");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {

                    @Override

                    public void run() {

                        // Rechecked because the user may have left the shop host during the
                        // one-second delay; in that case signIn is not sent to the new page.
                        if (!isShopUrl(mWebView.getUrl())) {
                            return;
                        }
                        // Calls the page's signIn with the token, the saved time and the pending
                        // deep-link URL as three string arguments, in that order.
                        mWebView.loadUrl("javascript:signIn('" + token + "','" + time + "','" + mShopUrl + "')");
                        // Clearing makes the deep-link URL one-shot: later page loads sign in with
                        // an empty URL.
                        mShopUrl = "";
                    }

                };
                handler.postDelayed(runnable, 1000);//延迟一秒执行runnable

            }
        });
    }

    /**
     * Methods exposed to page scripts as window.android.*; each returns silently unless mShopPage
     * is set, so calls from pages on other hosts are ignored.
     */
    public class JsInteration {
        @JavascriptInterface
        public void getHeadUrl() {
            if (!mShopPage) {
                return;
            }
            choiceHead();
        }

        @JavascriptInterface
        public void getLocation() {
            if (!mShopPage) {
                return;
            }
            // Request code 1 is shared with the image picker; onActivityResult tells the two apart
            // by result code.
            Intent intent = new Intent(getActivity(), LocationActivity.class);
            intent.putExtra("getH5Address", 1);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void payByAndroid(String wapOrderNo, String money, String goodId, int type) {
            if (!mShopPage) {
                return;
            }
            // Rounds to two decimals half-up, e.g. "12.345" becomes 12.35 and "8" becomes 8.00;
            // text that is not a decimal number makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(money);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            paymoney(wapOrderNo, bigDecimal, goodId, type);
        }

        @JavascriptInterface
        public void shareShop(String title, String desc, String url, String img) {
            if (!mShopPage) {
                return;
            }
            shareData(title, desc, url, img);
        }
    }

    /**
     * Passes the page-supplied title, description, link and image URL to the one-key share panel,
     * shown on the MobSDK context.
     */
    private void shareData(String title, String desc, String url, String img) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(desc);
        //里面填网络图片的地址
        oks.setImageUrl(img);
        oks.setUrl(url);
        oks.setAddress("address");
        oks.show(MobSDK.getContext());
    }

    /**
     * type 0 selects Alipay and any other value WeChat; the same server call creates the order for
     * both, with the page's order number sent as hash and chargeType fixed at 0. The reply's payId
     * is stored for payQuery before the client SDK is launched.
     */
    private void paymoney(String hash, BigDecimal money, String goodId, int type) {

        String payMethod = "WXPAY_APP";
        if (type == 0) {
            payMethod = "ALIPAY_APP";
        }
        Integer chargeType = 0;
        BillSubscribe.wxPay("/api/notify", money, "购买商品", hash,
                "购买商品", payMethod, String.valueOf(goodId), chargeType, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // All WeChat fields are read even for Alipay, which only uses orderInfo.
                        WechatPay pay = JSONUtils.fromJson(result, WechatPay.class);
                        String appId = pay.getAppId();
                        payId = pay.getPayId();


                        String nonceStr = pay.getNonceStr();

                        String packageX = pay.getPackageX();

                        String partnerid = pay.getPartnerid();

                        String prepayId = pay.getPrepayId();
                        String signs = pay.getPaySign();
                        String timeStamp = pay.getTimeStamp();
                        if (type == 0) {
                            aliPay(pay.getOrderInfo());
                        } else {
                            wechatPay(appId, nonceStr, packageX, partnerid, prepayId, signs, timeStamp);

                        }


                    }

                    @Override
                    public void onFault(int errorCode, String errorMsg) {
                        ToastUtil.toastShort(errorMsg);
                    }


                }));
    }

    /**
     * Sets BillType.type to 4, the value receiveEvent checks on a BillEvent before querying the
     * WeChat status, then copies the server-signed fields into the PayReq and sends it to the
     * WeChat SDK.
     */
    private void wechatPay(String appId, String nonceStr, String packageX,
                           String partnerId, String prepayId, String paySign
            , String timeStamp) {
        BillType.type = 4;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        //微信支付APP_ID
        request.appId = appId;
        //微信支付商户号partnerId
        request.partnerId = partnerId;
        //预支付订单
        request.prepayId = prepayId;
        //随机字符串
        request.nonceStr = nonceStr;
        //时间戳
        request.timeStamp = timeStamp;
        request.packageValue = packageX;
        //微信sign签名
        request.sign = paySign;
        //请求微信支付
        wxapi.sendReq(request);
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map is
     * posted to mHandler to be handled on that handler's thread.
     */
    public void aliPay(String orderInfo) {
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(getActivity());

            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Even on success the outcome is confirmed through payQuery, and the page
                        // learns it from getPayStatus; any other status only shows a toast, and
                        // the page is not told.
                        payQuery(0);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        ToastUtil.toastShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Needs the host activity to be a MainActivity, otherwise the cast throws ClassCastException;
     * it hands over a callback that moves the ViewPager to page skip, then calls forSkip.
     */
    private void toFragment(int skip) {
        MainActivity activity = (MainActivity) getActivity();
        activity.setFragment2Fragment(new MainActivity.Fragment2Fragment() {
            @Override
            public void gotoFragment(ViewPager viewPager) {
                viewPager.setCurrentItem(skip);
            }
        });
        activity.forSkip();
    }

    /**
     * 选择图片
     */
    private void choiceHead() {
        // Opens a single-image gallery with compression on; the earlier selection is passed in as
        // preselected, and the result comes back to onActivityResult under request code 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式
                .minSelectNum(0)
                .imageSpanCount(3)
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(70)
                .synOrAsy(true)//同步false或异步true 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 is treated as an address from LocationActivity whatever the request code;
        // JSONObject.quote turns each value into an escaped, double-quoted string literal, so
        // quotes or backslashes in an address cannot break the script.
        if (resultCode == 10) {
            String provinceName = data.getStringExtra("provinceName");
            String cityName = data.getStringExtra("cityName");
            String adName = data.getStringExtra("adName");
            String address = data.getStringExtra("address");
            webView.loadUrl("javascript:getAndroidAddress(" + JSONObject.quote(provinceName) + "," + JSONObject.quote(cityName) + ","
                    + JSONObject.quote(adName) + "," + JSONObject.quote(address) + ")");
        }
        // -1 is Activity.RESULT_OK from the picker; single-selection mode makes the first item the
        // chosen image, and its compressed path is what gets uploaded.
        if (resultCode == -1 && requestCode == 1) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = selectList.get(0);
            compressPath = localMedia.getCompressPath();
            saveHead();
        }
    }

    /**
     * Uploads compressPath as a multipart part named file, with a URL-encoded file name and
     * image/jpeg type. A non-empty reply is a path relative to BASE_PIC_URL and goes to the page's
     * getLink as a full link; an empty reply shows the server message instead. The loading
     * indicator is hidden on every outcome.
     */
    private void saveHead() {
        showLoading();

        File file = new File(compressPath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = null;
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        InformationSubscribe.modifyHead(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String message) {
                hideLoading();
                if (!TextUtils.isEmpty(result)) {
                    result = URLConstant.BASE_PIC_URL + result;
                    webView.loadUrl("javascript:getLink('" + result + "')");
                    return;
                }
                ToastUtil.toastShort(message);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @Override
    protected void receiveEvent(Event event) {
        // For events with this code the payload is cast to BillEvent; type 4 matches the value
        // wechatPay stores in BillType.type and starts the WeChat status query.
        switch (event.getCode()) {
            case 5592405:
                BillEvent billEvent = (BillEvent) event.getData();
                if (billEvent.getType() == 4) {
                    payQuery(1);
                }
                break;
        }
    }

    /**
     * type 0 queries as ALIPAY and any other value as WX, using payId from the last paymoney call.
     * The page gets getPayStatus('1') only for a result exactly equal to SUCCESS; any other result
     * or a request fault sends '0'.
     */
    private void payQuery(int type) {
        String payMethod = "WX";
        if (type == 0) {
            payMethod = "ALIPAY";
        }
        BillSubscribe.PayQuery(payId, payMethod, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                if (result.equals("SUCCESS")) {
                    webView.loadUrl("javascript:getPayStatus('1')");
                } else {
                    webView.loadUrl("javascript:getPayStatus('0')");
                }
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                webView.loadUrl("javascript:getPayStatus('0')");
            }
        }));
    }

    /**
     * Back goes through the WebView history first; with none left, two presses within 2000 ms
     * exit. For example, a press at t=10000 warns and stores 10000; a press at 11500 (gap 1500)
     * finishes the activity, while one at 12500 (gap 2500) warns again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnKeyDown(ShopOnKeyDownEvent event) {
        if (event.isOnKeyDown()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(getActivity(), "再按一次退出未来方周", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    getActivity().finish();
                }
            }
        }


    }
}
