/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is the
 * chart's draw area that value formatters are handed; it holds nothing.
 */
package com.github.mikephil.charting.utils;

/**
 * Holds no bounds here, unlike MPAndroidChart.
 */
public class ViewPortHandler {
}
