/*
 * Holds one process-wide int push type. It is 0 until some caller assigns it.
 */
package com.belmevia.futurearkpersonal.bean.main.message;

public class BillPushType {

    public static int pushType;
}
