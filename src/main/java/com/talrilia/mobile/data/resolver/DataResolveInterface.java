package com.talrilia.mobile.data.resolver;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 * 请求数据解析上下文接口
 */
public interface DataResolveInterface {
	
	/**
	 * 获取请求数据对象
	 * @param context 请求环境上下文
	 * @return 发送给服务端的协议数据包
	 */
	public DataPackage getRequestPackage(ActivityRequestContext context);
	
	/**
	 * 数据解析
	 * @param dataPackage 服务器返回的数据
	 * @return ArrayList 解析后的数据
	 */
	public ArrayList<?> getData(DataPackage dataPackage);
}
