/*
 * Callback taking start and end strings for a history query.
 */
package cn.galvizo.gui.base;

public interface OnQueryHisBtnListener {	
	public boolean OnQuery(String start, String end);
}
