/*
 * Prefixes an inner code with a tag chosen by market id; e.g. the HSTOCK market "12" with code "1"
 * gives "HK_1". Boards, index futures and funds or bonds get plate_, IF_ and Bond_Tag, while null
 * or other markets leave the code unchanged.
 */
package com.talrilia.mobile.data.entity;

public class StockManager {
	public static final String Bond_Tag="bond_";
	/**
	 * 获取对应的innercode
	 * @param marketId
	 * @param innerCode
	 * @return
	 */
	public static String getInnerCode(String marketId,String innerCode){
		String tempInnerCode=innerCode;
		if(marketId!=null){
			if(StockType.HSTOCK.equals(marketId) ||StockType.HSTOCK_ZS.equals(marketId) ){
				tempInnerCode="HK_"+innerCode;
			}else if(StockType.BOARD.equals(marketId)){//版块，加上前缀
				tempInnerCode="plate_"+innerCode;
			}else if(StockType.STOCKFUTURES.equals(marketId)){//股指期货
				tempInnerCode="IF_"+innerCode;
			}else if(StockType.CLOSEFUND.equals(marketId) || StockType.OPENFUND.equals(marketId) || StockType.LOAD.equals(marketId)){//债券
				tempInnerCode=Bond_Tag+innerCode;
			}
		}
		return tempInnerCode;
	}

}
