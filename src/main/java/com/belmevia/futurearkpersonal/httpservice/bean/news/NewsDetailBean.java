/*
 * Holds only the article body in context; getContext returns it as stored.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.news;

/**
 * 资讯详情
 */
public class NewsDetailBean {

    private String context;

    public String getContext() {
        return context;
    }
}
