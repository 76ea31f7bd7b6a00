package com.belmevia.futurearkpersonal.bean.main;

/**
 * 购买套餐
 */
public class BuyMealBean {

}
