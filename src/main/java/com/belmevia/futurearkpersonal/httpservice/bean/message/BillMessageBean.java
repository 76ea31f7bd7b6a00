/*
 * Page of bill messages: an int total plus a list of entries, each with an id, a creation time and
 * int status and type codes.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.message;

import java.util.List;

/**
 * 账单消息
 */
public class BillMessageBean {

    /**
     * Unlike the long totals of the other paged holders in this document, total is an int, so a
     * count above Integer.MAX_VALUE cannot be held.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String createTime;
        private int status;
        private int type;

        public ListBean() {
        }

        public ListBean(String id, String createTime, int status, int type) {
            this.id = id;
            this.createTime = createTime;
            this.status = status;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
