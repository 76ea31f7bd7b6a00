/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine.bill;

public class BillAdapter {

}
