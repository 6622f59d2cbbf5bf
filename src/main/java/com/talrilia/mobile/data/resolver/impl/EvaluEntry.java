package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * A strategy's evaluation, as EvaluXML reads it from the evaluation reply.
 */
public class EvaluEntry implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
	 * members changes it.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
