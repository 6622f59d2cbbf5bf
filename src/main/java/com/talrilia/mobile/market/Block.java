package com.talrilia.mobile.market;

/**
 * 上市地: the block (board) a stock of the local stock database is listed on.
 */
public class Block {

	private String blockName;
	private int blockId;

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public int getBlockId() {
		return blockId;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
}
