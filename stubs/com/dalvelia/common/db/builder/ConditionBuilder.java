// Stand-in for the maker's common library: builds an HQL where clause with
// parameters.
package com.dalvelia.common.db.builder;

import com.dalvelia.common.lang.LangUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConditionBuilder {

	private final StringBuilder where = new StringBuilder();

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	/** The property contains the value; left out when the value is empty. */
	public ConditionBuilder co(String property, Object value) {
		if (LangUtils.isNotEmpty(value)) {
			String name = "p" + params.size();
			where.append(where.length() == 0 ? " where " : " and ").append(property).append(" like :").append(name);
			params.put(name, "%" + value + "%");
		}
		return this;
	}

	/** Conditions are joined with and, the only joint this builder knows. */
	public ConditionBuilder and() {
		return this;
	}

	public String getWhere() {
		return where.toString();
	}

	public Map<String, Object> getParams() {
		return params;
	}

}
