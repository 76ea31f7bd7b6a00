package com.belmevia.futurearkpersonal.httpservice.bean;

/**
 * 登录结果
 */
public class Login {

    private String token;
    private String imgBaseUrl;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public String getImgBaseUrl() {
        return imgBaseUrl;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String id;
        private String username;
        private String phone;
        private String nickname;
        private String headUrl;
        private String shopUserId;
        private String userLevelName;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getShopUserId() {
            return shopUserId;
        }

        public String getUserLevelName() {
            return userLevelName;
        }
    }
}
