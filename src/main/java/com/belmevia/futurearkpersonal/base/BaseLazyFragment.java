package com.belmevia.futurearkpersonal.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.EventBusUtil;
import com.belmevia.futurearkpersonal.weight.MainDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类：视图建好后调用一次initPrepare，第一次可见时调用一次initData（懒加载）
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean isPrepared;
    private boolean isDataLoaded;
    private MainDialog mainDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否需要注册eventBus
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isPrepared) {
            isPrepared = true;
            initPrepare();
        }
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    private void lazyLoad() {
        if (isPrepared && !isDataLoaded && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    public void showLoading() {
        if (mainDialog == null) {
            mainDialog = new MainDialog(getActivity());
        }
        mainDialog.show();
    }

    public void hideLoading() {
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 视图创建后调用一次
     */
    protected abstract void initPrepare();

    /**
     * 第一次对用户可见时调用一次
     */
    protected abstract void initData();

    /**
     * 每次对用户不可见时调用
     */
    protected abstract void onInvisible();

    //是否注册事件分发
    protected boolean isRegisterEventBus() {
        return false;
    }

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
