package com.belmevia.futurearkpersonal.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区数据(assets/province.json)
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    // 选择器显示的省份名称
    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
