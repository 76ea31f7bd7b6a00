/*
 * Declares String constants shared across the app. As interface fields they are implicitly public
 * static final. Most are names, such as keys for login state, the token, unread bills, gas card
 * data and shop data. DEFAULTCOMPANYID instead holds a literal ID value.
 */
package com.belmevia.futurearkpersonal.constants;

/**
 * 常用的常量
 */
public interface Constant {



    String IMGBASEURL = "FUTURE-IMG-BASE-URL-KEY";//图片接口根地址

    String ISLOGIN = "FUTURE-USERLOGIN-KEY";//用户是否进行登录

    String ACCOUNTKEY = "FUTURE-PUSH-KEY";//用户账号数据

    String UNREADBILLNUM = "FUTURE-UNREAD-BILL-MESSAGE-UNM-KEY";//账单消息未读数
    String UNREADBILL = "FUTURE-UNREAD-BILL-MESSAGE-KEY";//账单消息未读

    String ISGUIDE = "FUTURE-USERGUIDE-KEY";//用户是否观看引导页

    String TOKEN = "FUTURE-USERTOKEN-KEY";//用户token的存储

    /**
     * Unlike its neighbours, this constant is an ID value itself, not a key name.
     */
    String DEFAULTCOMPANYID = "1156838828288257846";//获取默认的燃气公司ID

    String COMPANYID = "COMPANYID";//燃气公司ID

    String WXACCOUNT = "WXACCOUNT";

    /***********燃气卡************/
    String GASCARDID = "GAS-CARDID";//燃气卡唯一标识id
    String GASMASTERNUMBER = "GAS-MASTER-NUMBER";//主表号

    /***********个人信息************/
    String USERNAME = "USERNAME";
    String PHONE = "PHONE";
    String USERID = "USERID";

    /***********商城************/
    String SHOPTOKEN = "SHOPTOKEN";
    String SHOPUSERID = "SHOPUSERID";
    String SHOPTIME = "SHOPTIME";

    /***********首页搜索历史************/
    String INSSEARCHHISTORY = "INS-SEARCH-HISTORY";

}
