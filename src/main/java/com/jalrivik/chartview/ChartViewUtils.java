/*
 * Builds the eleven evenly spaced y tick values, starting at 0, that the chart views use, and
 * holds their shared text sizes.
 */
package com.jalrivik.chartview;

import java.util.ArrayList;
import java.util.List;

public class ChartViewUtils {

    public final static int TEXT_SIZE = 20;
    public final static int TEXT_TITLE_SIZE = 35;

    private final static int KEDU_NUM = 10;

    /**
     * 根据y轴最大值值获取刻度尺各个值
     *
     * @param maxValue
     */
    public static List<Integer> getKeduValue(int maxValue) {
        List<Integer> yAxisArray = new ArrayList<>();
        int iKeduNum = KEDU_NUM;
        int iCellValue = 0;
        // The digit count sets the magnitude: for 1000 it is 4 digits, base 1000, 2 cells, step
        // 200, and ticks 0 to 2000.
        int iOrderNum = String.valueOf(maxValue).length();
        int iCellBase = 1;
        for (int i = 0; i < iOrderNum; i++) {
            iCellBase *= 10;
        }
        iCellBase /= iKeduNum;

        int iCellCount = maxValue / iCellBase;
        iCellCount = iCellCount + 1;
        // For 345: 3 digits, base 100, 4 cells, step 40, ticks 0 to 400. A one-digit maxValue
        // gets a step of at least 1.
        iCellValue = iCellCount * iCellBase / iKeduNum;
        if (iCellValue == 0) {
            iCellValue = 1;
        }

        for (int i = 0; i < iKeduNum + 1; i++) {
            yAxisArray.add(i * iCellValue);
        }
        return yAxisArray;
    }

    public static List<Integer> getKeduValueToTime(int maxValue) {
        System.out.println("");
        List<Integer> yAxisArray = new ArrayList<>();
        // Integer division drops any remainder, so the top tick can fall below maxValue: 25 gives
        // step 2 and ticks up to 20, while 86400 divides evenly into steps of 8640.
        int iCellValue = maxValue / KEDU_NUM;
        for (int i = 0; i < KEDU_NUM + 1; i++) {
            yAxisArray.add(i * iCellValue);
        }
        return yAxisArray;

    }
}
