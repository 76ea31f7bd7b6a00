package com.belmevia.futurearkpersonal.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成 ECharts 折线图的 option JSON（单行，不含单引号，可直接放进 javascript:loadEcharts('...')）
 */
public class EchartOptionUtil {

    public static String getLineChartOptions(String title, Object[] legendData, Object[] xAxisData,
                                             String y1Name, Object[] y1Data, String y2Name, Object[] y2Data) {
        Map<String, Object> option = new HashMap<>();
        option.put("title", map("text", title));
        option.put("tooltip", map("trigger", "axis"));
        option.put("legend", map("data", legendData));
        Map<String, Object> xAxis = map("type", "category");
        xAxis.put("data", xAxisData);
        option.put("xAxis", xAxis);
        option.put("yAxis", map("type", "value"));
        List<Object> series = new ArrayList<>();
        series.add(line(y1Name, y1Data));
        series.add(line(y2Name, y2Data));
        option.put("series", series);
        // Gson writes compact JSON and escapes ' as \u0027.
        return new Gson().toJson(option);
    }

    private static Map<String, Object> line(String name, Object[] data) {
        Map<String, Object> s = map("name", name);
        s.put("type", "line");
        s.put("data", data);
        return s;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }
}
