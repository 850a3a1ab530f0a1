package com.torvero.yst.dao.goods.beans;

import java.util.Map;

/** Extra parameters sent with the connection info. */
public class NewConBean {
	/**
	 * Entries replace standard newCon fields that have the same name.
	 */
	public Map<String, String> params;
}
