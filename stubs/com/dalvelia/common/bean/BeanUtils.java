// Stand-in for the maker's common library: copies bean properties through Spring's
// BeanWrapper.
package com.dalvelia.common.bean;

import com.dalvelia.common.bean.rule.CopyRuleEnum;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public final class BeanUtils {

	private BeanUtils() {
	}

	/** Copies each property that orig can read and dest can write, following the rule. */
	public static void copyProperties(Object dest, Object orig, CopyRuleEnum rule) {
		BeanWrapper from = new BeanWrapperImpl(orig);
		BeanWrapper to = new BeanWrapperImpl(dest);
		for (PropertyDescriptor property : from.getPropertyDescriptors()) {
			String name = property.getName();
			if (from.isReadableProperty(name) && to.isWritableProperty(name)) {
				Object value = from.getPropertyValue(name);
				if (value != null || rule != CopyRuleEnum.ignoreCaseNull) {
					to.setPropertyValue(name, value);
				}
			}
		}
	}

}
