/*
 * Holds a list of gas companies with a total count; each entry is a ListBean of string fields plus
 * an int delete flag, read through getters only.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

import java.util.List;

/**
 * 燃气公司列表
 */
public class GetAllGasUnit {

    /**
     * Total is a long and is not derived from list, so it need not equal list.size().
     */
    private long total;
    private List<ListBean> list;

    public long getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The no-argument constructor leaves every field null or 0; the seven-argument one assigns
     * each field in declaration order, so callers must pass arguments in that order.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String text;
        private String createTime;
        private String updateTime;
        private int isDelete;
        private String manageId;

        public ListBean() {
        }

        public ListBean(String id, String name, String text, String createTime, String updateTime, int isDelete, String manageId) {
            this.id = id;
            this.name = name;
            this.text = text;
            this.createTime = createTime;
            this.updateTime = updateTime;
            this.isDelete = isDelete;
            this.manageId = manageId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public String getManageId() {
            return manageId;
        }
    }
}
