package com.belmevia.futurearkpersonal.bean;

import java.util.List;

/**
 * 首页Banner列表
 */
public class BannerBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String img;
        private int jumpType;
        private String url;
        private String content;

        public String getImg() {
            return img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
