package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 登录失效（code 6）事件
 */
public class NoTokenEvent {
}
