/*
 * Turns resource names into ids by reflection over the nested classes of R. Also builds a map from
 * view names to the views of an inflated row, with the names listed comma-separated in a string
 * resource.
 */
package com.talrilia.mobile.adapter;

import android.content.Context;
import android.view.View;

import com.talrilia.mobile.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BasicAdapterUtils {
	
	/**
	 * Returns -1 when no nested class named R$ plus the kind is found, and throws when that class
	 * lacks the field.
	 */
	public static final int getResourceId(String FieldName1, String FieldName2)throws Exception {
		int outcome = -1;
		Class[] array = R.class.getClasses();
		String valclass = R.class.getPackage().getName()+ ".R$" + FieldName1;
		int totalcounter = array.length;
		for (int ii = 0; ii < totalcounter; ii++) {
			Class<?> currentClass = array[ii];
			if (currentClass.getName().equals(valclass)) {
				try {
					Field valfield = currentClass.getField(FieldName2);
					outcome = valfield.getInt(FieldName2);
				} catch (Exception e) {
					throw new Exception("not find R." + FieldName1+ "." + FieldName2);
				}
			}
		}
		return outcome;
	}	

	public static final HashMap<String, View> getViewInLayout( Context context,View view, String layoutname)throws Exception {
		HashMap<String, View> outcome = null;
		int id=BasicAdapterUtils.getResourceId("string", layoutname);
		
		String[] views=context.getString(id).split(",");
		if(views!=null&&views.length>0){
			outcome = new HashMap<String, View>();
			int totalcounter = views.length;
			for (int ii = 0; ii < totalcounter; ii++) {
				String currentView = views[ii];
				int iiid=BasicAdapterUtils.getResourceId("id", views[ii]);
				// A name is stored only when its id is positive; an unknown name makes
				// getResourceId throw instead.
				if(iiid>0){
					View vv = view.findViewById(iiid);
					vv.setTag(currentView);
					outcome.put(currentView, vv);
				}
			}
		}else{
			return outcome;
		}		
		return outcome;
	}	
	
	public static String getLayoutRoot(String layName){
		String str="";
		String[] results=layName.split("_");
		str=results[0];
		return str;
	}
}
