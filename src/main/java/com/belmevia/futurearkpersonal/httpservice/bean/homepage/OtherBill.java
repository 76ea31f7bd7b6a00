package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

import java.util.List;

/**
 * 业务账单(金额单位:分)
 */
public class OtherBill {

    private int money;
    private int actualMoney;
    private int discount;
    private List<OrderListBean> orderList;

    public int getMoney() {
        return money;
    }

    public int getActualMoney() {
        return actualMoney;
    }

    public int getDiscount() {
        return discount;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {

        private String id;
        private String createTime;
        private int money;
        private int discount;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getMoney() {
            return money;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
