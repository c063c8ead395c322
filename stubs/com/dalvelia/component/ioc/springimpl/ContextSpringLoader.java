// Stand-in for the maker's IoC component: loads a Spring XML context.
package com.dalvelia.component.ioc.springimpl;

import org.springframework.context.support.GenericXmlApplicationContext;

public class ContextSpringLoader {

	private final String location;

	private GenericXmlApplicationContext context;

	public ContextSpringLoader(String location) {
		this.location = location;
	}

	public void load() {
		context = new GenericXmlApplicationContext(location);
	}

	public void close() {
		if (context != null) {
			context.close();
		}
	}

}
