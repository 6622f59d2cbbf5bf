/*
 * Serializable holder for the mentor shown on the training home page: id, name, logo, online flag,
 * intro, teacher flag and join count. Every value is text, set and read through plain accessors.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 首席导师: the mentor of the training home page (COMMAND_CHIEFMENTOR).
 */
public class Chiefmentor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String logourl;
	/**
	 * The online and teacher flags are strings, not booleans, so callers decide by comparing text.
	 */
	private String isonline;
	private String intro;
	private String isTeacher;
	/**
	 * The join count is text, never parsed here.
	 */
	private String joinnum;

	public Chiefmentor() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getIsonline() {
		return isonline;
	}

	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIsTeacher() {
		return isTeacher;
	}

	public void setIsTeacher(String isTeacher) {
		this.isTeacher = isTeacher;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

}
