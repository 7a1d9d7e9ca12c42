/*
 * Holds one table row as a list of ChartInfoBean cells; the getter returns the stored list itself,
 * which is null until set.
 */
package com.jalrivik.chartview;

import java.util.List;

/**
 * 图表的Bean类，
 * 一个 TableChartBean 代表表格的一行
 */
public class TableChartBean {
    /**
     *存放的列名称
     * */
    private List<ChartInfoBean> chartInfoBeans ;

    public List<ChartInfoBean> getChartInfoBeans() {
        return chartInfoBeans;
    }

    public void setChartInfoBeans(List<ChartInfoBean> chartInfoBeans) {
        this.chartInfoBeans = chartInfoBeans;
    }
}
