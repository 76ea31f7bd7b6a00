/*
 * Converts integer cents to a yuan string with exact BigDecimal arithmetic, e.g. -5 gives -0.05.
 */
package com.belmevia.futurearkpersonal.utils;

import java.math.BigDecimal;

/**
 * 金额工具
 */
public class MoneyUtils {

    /**
     * 分转元，保留两位小数：1234 -> "12.34"
     */
    public static String pennyToDollar(int penny) {
        return BigDecimal.valueOf(penny).movePointLeft(2).setScale(2).toPlainString();
    }
}
