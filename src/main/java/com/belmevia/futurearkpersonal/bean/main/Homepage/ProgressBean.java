package com.belmevia.futurearkpersonal.bean.main.Homepage;

import java.util.List;

/**
 * 新装/换表申请进度
 */
public class ProgressBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String orderId;
        private int type;
        private String realName;
        private String phone;
        private String createTime;
        private String address;
        private String meterGasNum;
        private int status;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getType() {
            return type;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getMeterGasNum() {
            return meterGasNum;
        }

        public int getStatus() {
            return status;
        }
    }
}
