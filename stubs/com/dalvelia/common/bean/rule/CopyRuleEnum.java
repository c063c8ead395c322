// Stand-in for the maker's common library: how BeanUtils copies properties.
package com.dalvelia.common.bean.rule;

public enum CopyRuleEnum {
	/** Null values of the source are not copied. */
	ignoreCaseNull
}
