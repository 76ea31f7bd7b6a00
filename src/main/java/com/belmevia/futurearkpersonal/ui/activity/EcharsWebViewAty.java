/*
 * Shows a daily chart of gas cost and gas volume for the current month inside a WebView. initView
 * configures the WebView with file access off and a client that blocks network URLs. initData then
 * fetches the month's records and, only on success, loads a local asset page. When that page
 * finishes loading, the client builds 31 day slots from the records and passes the chart options
 * to the page's loadEcharts script. On failure only a toast is shown, so no page and no chart are
 * loaded.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaeger.library.StatusBarUtil;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.EcharsBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.BasisTimesUtils;
import com.belmevia.futurearkpersonal.utils.EchartOptionUtil;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class EcharsWebViewAty extends BaseActivity {
    private WebView wv_analysis;
    /**
     * Device year-month. refreshLineChart splits it on "-" and uses part [1] as the month label.
     */
    private String yearMonth;
    /**
     * Starts as an empty list and is replaced by the parsed server result before the page loads,
     * so the chart always reads the fetched data.
     */
    private List<EcharsBean> paymentAnalyses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(v -> finish());
        wv_analysis = findViewById(R.id.webView);
        wv_analysis.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条
        WebSettings webSettings = wv_analysis.getSettings();
        // Uses a cached copy whenever one exists, even an expired one, and only goes to the
        // network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //不支持访问本地文件,保护用户隐私安全
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultTextEncodingName("gbk");
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不支持js与安卓原生app交互,保护用户隐私安全
        wv_analysis.removeJavascriptInterface("searchBoxJavaBridge_");
        wv_analysis.removeJavascriptInterface("accessibility");
        wv_analysis.removeJavascriptInterface("accessibilityTraversal");
        // This client both triggers chart drawing and blocks network URLs, so replacing it loses
        // both behaviours.
        wv_analysis.setWebViewClient(new MyWebViewClient());
        wv_analysis.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void initData() {
        paymentAnalyses = new ArrayList<>();
        yearMonth = BasisTimesUtils.getDeviceTimeOfYM();
        showLoading();
        CardSubscribe.getSumAmountGas(yearMonth, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String result, String message) {
                // Parsed before loadUrl so that onPageFinished, which reads this list, sees the
                // fetched records.
                paymentAnalyses = JSONUtils.fromJsonList(result, EcharsBean.class);
                hideLoading();
                // The page load is what triggers onPageFinished and so the chart. Nothing is drawn
                // until it happens.
                wv_analysis.loadUrl("file:///android_asset/echarts.html");
            }

            @Override
            public void onFault(int code, String errorMsg) {
                hideLoading();
                ToastUtil.toastShort(errorMsg);
            }
        }));

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_echars_web_view;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLineChart();
        }

        private void refreshLineChart() {
            // Always 31 slots regardless of month length. Days past the month's end keep a label
            // and a value of 0.
            Object[] xAxis = new Object[31];//存储日期
            Object[] money = new Object[31];//存储金额
            Object[] legendData = {"金钱(元)", "气量(方)"};//存储图例
            Object[] num = new Object[31];//存储气量
            String[] ymd = yearMonth.split("-");

            for (int i = 0; i < 31; i++) {
                // Zero-pads the day: i=8 gives "MM-09", while i=9 gives "MM-10".
                if (i < 9) {
                    xAxis[i] = ymd[1] + "-0" + (i + 1);
                } else {
                    xAxis[i] = ymd[1] + "-" + (i + 1);
                }
                money[i] = 0;
                num[i] = 0;
                // Linear search for the first record whose gtime, from index 5 on, equals the
                // label. A gtime shaped "YYYY-MM-DD" yields "MM-DD". With duplicate days the first
                // match wins because of the break. A gtime shorter than 5 characters would throw.
                for (int j = 0; j < paymentAnalyses.size(); j++) {
                    if (xAxis[i].equals(paymentAnalyses.get(j).getGtime().substring(5))) {
                        // Values go through toString() and then parseFloat, so a non-numeric
                        // amount or usegas throws NumberFormatException.
                        money[i] = Float.parseFloat(paymentAnalyses.get(j).getAmount().toString());
                        num[i] = Float.parseFloat(paymentAnalyses.get(j).getUsegas().toString());
                        break;
                    }
                }
            }

            String option = EchartOptionUtil.getLineChartOptions("每月用量分析", legendData,
                    xAxis, "金钱(元)", money, "气量(方)", num);

            // Passes the built option string into the page's loadEcharts function as a quoted
            // JavaScript argument.
            wv_analysis.loadUrl("javascript:loadEcharts('" + option + "')");

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            String data = "<html><body>该数据不存在</body></html>";//定义无法加载的页面显示内容
            if (url.contains("http") || url.contains("www") || url.contains("https")) {//拦截URL

                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(data.getBytes()));
            }

            return super.shouldInterceptRequest(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains("http") || url.contains("www") || url.contains("https")) {//拦截URL
                // Returning true cancels navigation to such URLs. All other URLs get the default
                // behaviour.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
