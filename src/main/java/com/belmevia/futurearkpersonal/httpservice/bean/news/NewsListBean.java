/*
 * Page of news headlines: an int total and entries with id, title, publish time and cover picture,
 * all strings.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.news;

import java.util.List;

/**
 * 资讯分页
 */
public class NewsListBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Entries have only getters and the implicit no-argument constructor, so every field starts
     * null.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String pubTime;
        private String coverPic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getCoverPic() {
            return coverPic;
        }
    }
}
