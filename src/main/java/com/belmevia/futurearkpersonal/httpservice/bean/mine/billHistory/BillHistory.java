/*
 * Page of balance-flow records: a long total plus entries that each describe one payment, with its
 * type, amount, pay method, time, meter number, company, order id and discount.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.mine.billHistory;

import java.util.List;

/**
 * 余额流水分页
 */
public class BillHistory {

    /**
     * total is a long held separately from list, so it need not match list.size().
     */
    private long total;
    private List<ListBean> list;

    public long getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private int type;
        /**
         * amount and discount are strings, unlike BillHistoryInfo where money is an int, so
         * callers must parse them before doing arithmetic.
         */
        private String amount;
        private int payType;
        private String payTime;
        private String gasNum;
        private String companyName;
        private String orderId;
        private String discount;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getGasNum() {
            return gasNum;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
