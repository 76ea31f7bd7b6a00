package com.belmevia.futurearkpersonal.bean;

/**
 * 首页功能入口(图标+标题)
 */
public class IconTitleModel {

    private int iconResource;
    private String title;

    public IconTitleModel(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }
}
