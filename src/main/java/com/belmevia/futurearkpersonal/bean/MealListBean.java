package com.belmevia.futurearkpersonal.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 套餐列表
 */
public class MealListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String name;
        private BigDecimal price;
        private BigDecimal originalPrice;
        private String details;
        private String synopsis;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getOriginalPrice() {
            return originalPrice;
        }

        public String getDetails() {
            return details;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
