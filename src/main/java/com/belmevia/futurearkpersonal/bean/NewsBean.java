package com.belmevia.futurearkpersonal.bean;

/**
 * 资讯
 */
public class NewsBean {

    private String id;
    private String title;
    private String time;
    private String pictureUrl;
    private boolean urgent;

    public NewsBean(String id, String title, String time, String pictureUrl, boolean urgent) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.pictureUrl = pictureUrl;
        this.urgent = urgent;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public boolean isUrgent() {
        return urgent;
    }
}
