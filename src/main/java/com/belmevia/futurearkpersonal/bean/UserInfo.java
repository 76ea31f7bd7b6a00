/*
 * Keeps the current user's profile in static fields, so the whole process shares one copy and any
 * write replaces it for every reader. Most accessors are static. setHeadUrl, setReanName and
 * setUserName are instance methods, but they still assign through the class name. An instance is
 * therefore needed only to call those three, and the value it sets is shared, not kept per object.
 */
package com.belmevia.futurearkpersonal.bean;

/**
 * 用户信息
 */
public class UserInfo {

    //头像地址
    public static String headUrl;

    //真实姓名
    public static String realName;

    //用户名
    public static String userName;

    //昵称
    public static String nickname;

    //身份
    public static String identity;

    //身份照正面
    public static String identityUrlFront;

    //身份照反面
    public static String identityUrlBack;

    //手机号码
    public static String phone;

    //用户等级
    public static int userLevel;

    /**
     * This field has no initializer, so it reads false until setHasDefault is called.
     */
    public static boolean hasDefault;

    //图片
    public static String houseUrl;

    /**
     * Starts as an empty string rather than null, unlike the other String fields, so it can be
     * read before any setter runs without a null check.
     */
    public static String PATH = "";

    /**
     * Also starts empty. It is a separate field from nickname, so setting one leaves the other
     * unchanged.
     */
    public static String NICKNAME = "";

    public static boolean getHasDefault() {
        return hasDefault;
    }

    public static void setHasDefault(boolean hasDefault) {
        UserInfo.hasDefault = hasDefault;
    }

    public static String getHouseUrl() {
        return houseUrl;
    }

    public static void setHouseUrl(String houseUrl) {
        UserInfo.houseUrl = houseUrl;
    }

    public static String getPATH() {
        return PATH;
    }

    public static void setPATH(String PATH) {
        UserInfo.PATH = PATH;
    }

    public static String getNICKNAME() {
        return NICKNAME;
    }

    public static void setNICKNAME(String NICKNAME) {
        UserInfo.NICKNAME = NICKNAME;
    }

    public static String getIdentity() {
        return identity;
    }

    public static void setIdentity(String identity) {
        UserInfo.identity = identity;
    }

    public static String getIdentityUrlBack() {
        return identityUrlBack;
    }

    public static void setIdentityUrlBack(String identityUrlBack) {
        UserInfo.identityUrlBack = identityUrlBack;
    }

    public static String getIdentityUrlFront() {
        return identityUrlFront;
    }

    public static void setIdentityUrlFront(String identityUrlFront) {
        UserInfo.identityUrlFront = identityUrlFront;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        UserInfo.phone = phone;
    }

    /**
     * Writes the same static field as the instance method setReanName, so whichever runs last
     * wins.
     */
    public static void setRealName(String realName) {
        UserInfo.realName = realName;
    }

    public static int getUserLevel() {
        return userLevel;
    }

    public static void setUserLevel(int userLevel) {
        UserInfo.userLevel = userLevel;
    }

    public static String getHeadUrl() {
        return headUrl;
    }

    /**
     * Although this is an instance method, it assigns the static field, so the new URL is what
     * every caller of getHeadUrl sees.
     */
    public void setHeadUrl(String headUrl) {
        UserInfo.headUrl = headUrl;
    }

    public static String getRealName() {
        return realName;
    }

    public void setReanName(String realName) {
        UserInfo.realName = realName;
    }

    public static String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        UserInfo.userName = userName;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setNickname(String nickname) {
        UserInfo.nickname = nickname;
    }
}
