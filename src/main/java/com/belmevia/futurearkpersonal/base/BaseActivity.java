/*
 * Base for the app's activities. onCreate sets the layout from intiLayout, registers the activity
 * with ActivityManager, prepares the loading dialog and a white status bar, then calls initView
 * and initData in that order. Subclasses choose EventBus delivery by overriding isRegisterEventBus
 * and receive events through the receiveEvent and receiveStickyEvent hooks. A touch outside a
 * focused EditText closes the keyboard, and getResources pins the font scale so the system text
 * size does not change layouts.
 */
package com.belmevia.futurearkpersonal.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.belmevia.futurearkpersonal.utils.ActivityManager;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.EventBusUtil;
import com.belmevia.futurearkpersonal.weight.MainDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Activity基类
 **/

public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = this.getClass().getSimpleName();

    protected MainDialog mainDialog;
    //InputMethodManager:键盘输入法管理,辅助开发者管理键盘，处理输入出，调用系统默认键盘处理
    protected InputMethodManager inputMethodManager;
    private static Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // The layout is set before initView so subclasses can find their views there.
        setContentView(intiLayout());
        ActivityManager.getInstance().pushActivity(this);
        // Created before initView and initData so subclasses can call showLoading from them.
        mainDialog = new MainDialog(this);

        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        //设置状态栏文字颜色--深色
        StatusBarUtil.setLightMode(this);

        initView();
        initData();

        // Assigned after initView and initData, so this field is still null inside them.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //是否需要注册eventBus
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    //获取触摸动作，如果当前焦点是EditText且触摸位置在其范围外,就收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前获得焦点View
            if (isShouldHideKeyboard(v, ev)) {
                //如果v不为null则隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否接受当前触摸事件用来隐藏键盘（是否触摸在EditText范围内）
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Uses strict bounds in window coordinates. For an EditText at left 40, top 200, 300 wide
        // and 50 high, a touch at (100, 220) lies inside and returns false, while a touch at (100,
        // 400) returns true and the keyboard closes. A touch exactly on an edge counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    public void hideLoading() {
        mainDialog.dismiss();
    }

    public void showLoading() {
        mainDialog.show();
    }

    public abstract void initView();

    public abstract void initData();
//展示布局
    public abstract int intiLayout();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().popActivity(this);
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }
    @Override
    public void onBackPressed() {//点击返回键 一般关闭activity 同时在管理器中移除一个activity
        ActivityManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();    //防止ui界面因为用户字体的大小而变乱,使其仍然按照之前的标准显示
        // Only a scale other than 1.0 triggers the rewrite, so at the default system text size the
        // resources are returned untouched.
        if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    //是否注册事件分发
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Both subscriber methods take Event, so a normal post reaches receiveEvent and
     * receiveStickyEvent alike; the sticky one also gets the latest sticky Event as soon as the
     * activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event msg) {
        if (msg != null) {
            receiveEvent(msg);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event msg) {
        if (msg != null) {
            receiveStickyEvent(msg);
        }
    }

    /**
     * 接收到分发到事件
     */
    protected void receiveEvent(Event event) {

    }

    /**
     * 接收到分发到粘性事件
     */
    protected void receiveStickyEvent(Event event) {

    }
}
