/*
 * Hosts the shop's web pages in a WebView and links them to native features. If no shop token is
 * stored, a dialog sends the user to bind a gas meter. Otherwise the shop URL loads, and after
 * each shop page finishes a delayed JavaScript signIn call passes the token, the time and the
 * pending URL from the intent. The page calls the "android" bridge to pick an avatar (uploaded,
 * with its URL returned through getLink), to pick a location (returned through getAndroidAddress)
 * or to pay. A payment asks the backend for an order, then runs Alipay on a worker thread with the
 * result posted to mHandler, or WeChat with the result arriving as an event. In both cases the
 * backend is then queried with the stored payId, and getPayStatus '1' or '0' goes back to the
 * page.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.WechatPay;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill.BillSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.InformationSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.QueryCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.map.LocationActivity;
import com.belmevia.futurearkpersonal.utils.CommonDialog;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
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

import org.json.JSONObject;

/**
 * 消费优惠券——商城
 */
public class CouponActivity extends BaseActivity {
    /**
     * These three views are filled by ButterKnife.bind in initView and stay null before that call.
     */
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.title_bar_iv)
    ImageView mTitleBarIv;
    @BindView(R.id.title_bar_right)
    ImageView mTitleBarRight;

    /**
     * The message code that marks Alipay results posted to mHandler; handleMessage ignores any
     * other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The picker's current selection; it is handed back to the picker as preselected media and
     * replaced by the result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The compressed path of the first picked image, set just before saveHead reads it.
     */
    private String compressPath;
    /**
     * The page the web app should open after sign-in; it is passed to signIn once, then cleared so
     * later page loads sign in without it.
     */
    private String mUrl = "";
    private CommonDialog mDialog;
    /**
     * Set from the backend's order reply in paymoney and read by payQuery for both payment kinds;
     * a newer order overwrites it.
     */
    private String payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The right icon always closes the screen; the left icon steps back through web history
        // first and closes only when there is none.
        mTitleBarRight.setOnClickListener(v -> finish());
        mTitleBarIv.setOnClickListener(v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
        // A missing key yields "", so an absent or empty token both lead to the binding dialog
        // instead of the shop.
        String shopToken = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
        if (TextUtils.isEmpty(shopToken)) {
            initDialog();
        } else {
            mUrl = getIntent().getStringExtra("url");
            loadURL(mWebView);
        }
    }

    private void initDialog() {
        // Returns early so a second dialog is never stacked over one already showing.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new CommonDialog(this);
        // Both buttons close this screen; the positive one first opens the card query screen.
        mDialog.setMessage("未绑定燃气表号,不能浏览商城").setImageResId(0).setTitle("提示")
                .setPositive("去绑定").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                mDialog.dismiss();
                CouponActivity.this.startActivity(new Intent(CouponActivity.this, QueryCardActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                mDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 加载URL
     *
     * @param mWebView
     */
    private void loadURL(WebView mWebView) {
        mWebView.loadUrl(URLConstant.SHOP_URL);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the signIn call and for the page to reach the "android"
        // bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许DoMStorage存储
        webSettings.setDomStorageEnabled(true);
        /**
         *与 js 的交互
         * 第一个参数是映射的对象，第二个参数是需要给个对象起一个名字
         */
        mWebView.addJavascriptInterface(new JsInteration(), "android");
        // H5调用原生弹出框
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //默认false 表示不拦截继续弹窗
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Both branches return true, so the WebView never navigates on its own. Shop-host URLs
            // are reloaded in this view and any other host is handed to an external viewer.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shop's own pages open here, next to the app's bridge; others go to the browser.
                if (!isShopPage(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sign-in runs only on shop-host pages, so the token is never injected into pages
                // from other hosts.
                if (!isShopPage(url)) {
                    return;
                }
                // The values are read at every page finish, so a token stored after the screen
                // opened is still used.
                String token = SharedPreferencesUtil.getInstance().getString("SHOPTOKEN", "");
                String time = SharedPreferencesUtil.getInstance().getString("SHOPTIME", "");
                // onPageFinished runs on the UI thread, so this Handler posts there, and the call
                // runs one second after the page reports it has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each argument becomes a quoted, escaped JavaScript string, so a value
                        // such as a"b is sent as "a\"b" and cannot break out of the call.
                        mWebView.loadUrl("javascript:signIn(" + jsString(token) + "," + jsString(time) + "," + jsString(mUrl) + ")");
                        // Cleared after the first sign-in, so only that one carries the target
                        // page.
                        mUrl = "";
                    }
                }, 1000);

            }

        });
    }

    /**
     * Only the host is compared, ignoring case; scheme, port and path are not checked. A null URL,
     * or one without a host such as about:blank, is never a shop page.
     */
    private static boolean isShopPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(URLConstant.SHOP_URL).getHost());
    }

    /**
     * JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
     * control characters, giving a valid JavaScript string literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(value);
    }

    @Override
    public void initData() {

    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread.
     */
    public class JsInteration {
        // Android供JS调用的接口声明为public并使用JavascriptInterface注解
        @JavascriptInterface
        public void getHeadUrl() {
            choiceHead();
        }

        @JavascriptInterface
        public void getLocation() {
            // Request code 1 is shared with the image picker; onActivityResult tells the two apart
            // by result code 10 for a location and RESULT_OK for images.
            Intent intent = new Intent(CouponActivity.this, LocationActivity.class);
            intent.putExtra("getH5Address", 1);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void payByAndroid(String storeId, String amount, String productDetail, int type) {
            // The amount text is rounded half-up to two decimals, so "12.345" becomes 12.35 and
            // "5" becomes 5.00; non-numeric text throws NumberFormatException.
            final BigDecimal modePrice = new BigDecimal(amount);
            final BigDecimal finalMoney = modePrice.setScale(2, RoundingMode.HALF_UP);
            paymoney(storeId, finalMoney, productDetail, type);
        }
    }

    /**
     * 选择头像
     */
    private void choiceHead() {
        // Opens the gallery for single selection (mode 1), compressing the image, with the result
        // delivered to onActivityResult under request code 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .minSelectNum(0)
                .imageSpanCount(3)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .cropCompressQuality(70)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isGif(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 carries the address chosen in LocationActivity; its four parts are quoted
        // into a getAndroidAddress call.
        if (resultCode == 10) {
            String provinceName = data.getStringExtra("provinceName");
            String cityName = data.getStringExtra("cityName");
            String adName = data.getStringExtra("adName");
            String address = data.getStringExtra("address");
            mWebView.loadUrl("javascript:getAndroidAddress(" + jsString(provinceName) +
                    "," + jsString(cityName) + "," + jsString(adName) + "," + jsString(address) + ")");
        }
        // Only the first selected image's compressed path is used.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectList = PictureSelector.obtainMultipleResult(data);
            compressPath = selectList.get(0).getCompressPath();
            saveHead();
        }
    }

    /**
     * Uploads the image as the multipart part "file" with a URL-encoded file name. A non-empty
     * reply is a path appended to BASE_PIC_URL, so data "head/a.jpg" gives BASE_PIC_URL +
     * "head/a.jpg", which is passed to getLink.
     */
    private void saveHead() {
        showLoading();
        File file = new File(compressPath);

        okhttp3.RequestBody requestBody = okhttp3.RequestBody
                .create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = null;
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        InformationSubscribe.modifyHead(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data, String message) {
                hideLoading();
                // An empty data string counts as failure, and the server message is shown instead.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.toastShort(message);
                    return;
                }
                String headUrl = URLConstant.BASE_PIC_URL + data;
                mWebView.loadUrl("javascript:getLink(" + jsString(headUrl) + ")");
            }

            @Override
            public void onFault(int errorType, String message) {
                hideLoading();
                ToastUtil.toastShort(message);
            }
        }));
    }

    /**
     * 请求后台支付
     *
     * @param storeId
     * @param amount
     * @param productDetail
     */
    private void paymoney(String storeId, BigDecimal amount, String productDetail, int type) {
        // Type 0 selects Alipay and any other value selects WeChat, the same split used at 330
        // when the reply arrives.
        String pay = type == 0 ? "ALIPAY_APP" : "WXPAY_APP";
        Integer chargeType = 0;
        BillSubscribe.wxPay("/api/notify", amount, "购买商品", storeId, "购买商品", pay
                , String.valueOf(productDetail), chargeType, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data, String message) {
                // One reply holds the fields for both providers; the Alipay branch uses only
                // orderInfo and ignores the rest.
                WechatPay response = JSONUtils.fromJson(data, WechatPay.class);
                String appid = response.getAppId();
                payId = response.getPayId();
                String nonce_str = response.getNonceStr();
                String packageValue = response.getPackageX();
                String partnerid = response.getPartnerid();
                String prepayid = response.getPrepayId();
                String paySign = response.getPaySign();
                String timeStamp = response.getTimeStamp();
                if (type == 0) {
                    aliPay(response.getOrderInfo());

                } else {
                    wechatPay(appid, nonce_str, packageValue, partnerid, prepayid, paySign, timeStamp);
                }
            }

            @Override
            public void onFault(int errorType, String message) {
                ToastUtil.toastShort(message);
            }
        }));
    }

    private void wechatPay(String appid, String nonce_str, String packageValue, String partnerid, String prepayid, String paySign, String timeStamp) {
        // Sets the shared static BillType.type to 4, the same value receiveEvent checks before
        // querying a WeChat payment.
        BillType.type = 4;
        // sendReq does not return the payment result; this class reacts to it only in
        // receiveEvent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = nonce_str;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = paySign;
        api.sendReq(request);
    }

    public void aliPay(String orderInfo) {
        // payV2 blocks until the payment finishes, so it runs on a new thread and hands its result
        // map back to the UI thread through mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(CouponActivity.this);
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
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 支付宝   支付结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A 9000 status only triggers payQuery with "ALIPAY"; the page learns the
                        // outcome from the backend's answer.
                        payQuery(0);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败  支付结果确认中
                        ToastUtil.toastShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // 微信支付结果事件
        if (event.getCode() == 5592405) {
            BillEvent data = (BillEvent) event.getData();
            if (data.getType() == 4) {
                payQuery(1);
            }
        }
    }

    /**
     * Type 0 queries as "ALIPAY" and any other value as "WX". The page gets '1' only when data
     * equals "SUCCESS"; any other reply or a fault sends '0'.
     */
    private void payQuery(int type) {
        String payType = type == 0 ? "ALIPAY" : "WX";
        BillSubscribe.PayQuery(payId, payType, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data, String message) {
                if (data.equals("SUCCESS")) {
                    mWebView.loadUrl("javascript:getPayStatus('1')");
                } else {
                    mWebView.loadUrl("javascript:getPayStatus('0')");
                }
            }

            @Override
            public void onFault(int errorType, String message) {
                mWebView.loadUrl("javascript:getPayStatus('0')");
            }
        }));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through web history first; with no history it finishes and still passes the
        // key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
