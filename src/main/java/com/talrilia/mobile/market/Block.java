package com.talrilia.mobile.market;

/**
 * 上市地: the block (board) a stock of the local stock database is listed on.
 */
public class Block {

	private String blockName;
	private int blockId;

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
}
