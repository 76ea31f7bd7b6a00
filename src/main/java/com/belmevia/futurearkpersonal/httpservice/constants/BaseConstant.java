/*
 * Holds one process-wide mutable token, empty until assigned, shared through static access.
 */
package com.belmevia.futurearkpersonal.httpservice.constants;

public class BaseConstant {
    // 全局变量
    public static String TOKEN = "";
}
