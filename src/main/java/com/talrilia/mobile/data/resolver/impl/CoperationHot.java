package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 热门策略: an entry of the hot strategy list kept by MaketMoreImpl.
 */
public class CoperationHot implements Serializable {

	/**
	 * With no fields, a serialized instance carries only its class.
	 */
	private static final long serialVersionUID = 1L;
}
