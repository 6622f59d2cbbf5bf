/*
 * Part of a plain stand-in for the MPAndroidChart charting library (com.github.mikephil.charting):
 * a chart renderer is not rebuilt; the charts keep the data and settings they are given, hand them
 * back through their getters and draw them plainly. This one is the legend: its own colours and
 * labels when set, its place and spacing.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE, LEFT_OF_CHART, LEFT_OF_CHART_CENTER,
		LEFT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT,
		ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER, PIECHART_CENTER
	}

	private List<Integer> customColors;
	private List<String> customLabels;
	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float formToTextSpace = 5f;
	private float xEntrySpace = 6f;
	private float yEntrySpace;
	private boolean wordWrap;

	public void setCustom(List<Integer> colors, List<String> labels) {
		this.customColors = new ArrayList<Integer>(colors);
		this.customLabels = new ArrayList<String>(labels);
	}

	/** The colours set with setCustom, null when none were set. */
	public List<Integer> getCustomColors() {
		return customColors;
	}

	/** The labels set with setCustom, null when none were set. */
	public List<String> getCustomLabels() {
		return customLabels;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setFormToTextSpace(float space) {
		this.formToTextSpace = space;
	}

	public void setXEntrySpace(float space) {
		this.xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		this.yEntrySpace = space;
	}

	public void setWordWrapEnabled(boolean enabled) {
		this.wordWrap = enabled;
	}
}
