package com.belmevia.futurearkpersonal.bean.main.Homepage.repair;

/**
 * 报修类型
 */
public class RepairTypeBean {

    private String id;
    private String name;

    public RepairTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
