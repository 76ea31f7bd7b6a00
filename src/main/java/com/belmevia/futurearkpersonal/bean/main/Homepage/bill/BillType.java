/*
 * Holds one process-wide int bill type. It is 0 until some caller assigns it.
 */
package com.belmevia.futurearkpersonal.bean.main.Homepage.bill;

public class BillType {

    public  static int type;
}
