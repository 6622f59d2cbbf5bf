/*
 * Callback that receives a result code and a list for the request identified by which.
 */
package com.talrilia.mobile.activity.basic;

import java.util.ArrayList;

public interface SystemNetworkInterface {
	public void setReceiverData(int which, int result, ArrayList<?> object);
}
