/*
 * Plain holder of three strings for one tab: an Id, the name of the tab spec's layout and the
 * tab's tag text, all set by the constructor and changeable through setters.
 */
package com.talrilia.mobile.activity.basic;

public class TabHostProperty {
	public TabHostProperty(String Id,String tabSpecLayOutName,String tabTagText){
		this.Id=Id;
		this.tabSpecLayOutName=tabSpecLayOutName;
		this.tabTagText=tabTagText;
	}
	private String Id;
	private String tabSpecLayOutName;
	private String tabTagText;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTabSpecLayOutName() {
		return tabSpecLayOutName;
	}
	public void setTabSpecLayOutName(String tabSpecLayOutName) {
		this.tabSpecLayOutName = tabSpecLayOutName;
	}
	public String getTabTagText() {
		return tabTagText;
	}
	public void setTabTagText(String tabTagText) {
		this.tabTagText = tabTagText;
	}
	
	
	
}
