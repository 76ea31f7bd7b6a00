package com.belmevia.futurearkpersonal.bean.main;

import java.math.BigDecimal;
import java.util.List;

/**
 * 返现记录
 */
public class UserAccountBean {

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
        private int status;
        private BigDecimal amount;
        private int payStatus;
        private String createTime;
        private String payTime;
        private String payDec;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getPayDec() {
            return payDec;
        }
    }
}
