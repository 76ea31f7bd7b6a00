/*
 * Declares one no-argument callback, onCancelProgress, for implementers to react to cancellation.
 */
package com.belmevia.futurearkpersonal.httpservice.netutils;

/**
 * 请求取消的监听回掉的接口事件
 */
public interface ProgressCancelListener {

    void onCancelProgress();
}
