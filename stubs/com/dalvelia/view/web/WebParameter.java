// Stand-in for the maker's view library: the request parameters of a wizard step,
// bound to a bean through Spring's BeanWrapper.
package com.dalvelia.view.web;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class WebParameter {

	private final HttpServletRequest request;

	public WebParameter(HttpServletRequest request) {
		this.request = request;
	}

	/** A new bean of the type, each of its writable properties set from the parameter of its name. */
	public <T> T convert(Class<T> type) {
		BeanWrapper bean = new BeanWrapperImpl(type);
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if (bean.isWritableProperty(name)) {
				bean.setPropertyValue(name, request.getParameter(name));
			}
		}
		return type.cast(bean.getWrappedInstance());
	}

}
