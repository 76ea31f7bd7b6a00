/*
 * Holds reassignable static base addresses for the API, shop and pictures, each ending with a
 * slash.
 */
package com.belmevia.futurearkpersonal.httpservice.netapi;

public class URLConstant {
    public static String BASE_URL = "https://shop.app-service.example:9000/";
    public static String SHOP_URL = "http://shop.app-service.example:10001/";
    public static String BASE_PIC_URL = "http://oss-test.app-service.example/";
}
