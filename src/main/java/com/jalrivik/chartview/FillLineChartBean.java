package com.jalrivik.chartview;

import java.util.List;

public class FillLineChartBean {

    private String name;
    private List<ChartInfoBean> chartInfoBeans;

    public FillLineChartBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChartInfoBean> getChartInfoBeans() {
        return chartInfoBeans;
    }

    public void setChartInfoBeans(List<ChartInfoBean> chartInfoBeans) {
        this.chartInfoBeans = chartInfoBeans;
    }
}
