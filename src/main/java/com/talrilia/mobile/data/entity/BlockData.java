/*
 * Holds one custom stock block: its id, name, index id, code and status, plus a list of the
 * securities in it, each with its own id and status. Both classes are plain beans with getters and
 * setters and no logic.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自选板块信息对象
 *
 */
public class BlockData implements Serializable{

	/**
	 * Field names and types form the serialized form. Arr_security implements
	 * Serializable, so arr_securities entries are serialized with this object.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field stays null until its setter is called.
	 */
	private String blockid;	//id
	private String blockname;	//板块名称
	private String index_id;	//指数名称
	private String blockno; //板块代码
	private ArrayList<Arr_security> arr_securities;	//板块数组
	private String status;	//状态
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBlockid() {
		return blockid;
	}
	public void setBlockid(String blockid) {
		this.blockid = blockid;
	}
	public String getBlockname() {
		return blockname;
	}
	public void setBlockname(String blockname) {
		this.blockname = blockname;
	}
	public String getIndex_id() {
		return index_id;
	}
	public void setIndex_id(String index_id) {
		this.index_id = index_id;
	}
	public ArrayList<Arr_security> getArr_securities() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return arr_securities;
	}
	public void setArr_securities(ArrayList<Arr_security> arr_securities) {
		// Stores the caller's list, not a copy.
		this.arr_securities = arr_securities;
	}
	public String getBlockno() {
		return blockno;
	}
	public void setBlockno(String blockno) {
		this.blockno = blockno;
	}

	/**
	 * 板块数组信息对象
	 *
	 */
	public static class Arr_security implements Serializable{
		
		private String secuid; //stock_id_state
		private String status;
		
		public String getSecuid() {
			return secuid;
		}
		public void setSecuid(String secuid) {
			this.secuid = secuid;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
}
