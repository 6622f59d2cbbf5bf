/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data they are given and draw it plainly with
 * the settings that drawing reads; the other settings are taken and not kept. This one is the
 * legend: its own colours and labels, its place and spacing.
 */
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * Never drawn in this stub, so every setting below is ignored.
 */
public class Legend extends ComponentBase {

	public enum LegendPosition {
		RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE, LEFT_OF_CHART, LEFT_OF_CHART_CENTER,
		LEFT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT,
		ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER, PIECHART_CENTER
	}

	public void setCustom(List<Integer> colors, List<String> labels) {
	}

	public void setPosition(LegendPosition position) {
	}

	public void setFormToTextSpace(float space) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setWordWrapEnabled(boolean enabled) {
	}
}
