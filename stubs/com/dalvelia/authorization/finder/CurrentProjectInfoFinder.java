// Stand-in for the maker's authorization library: reads project-info.properties
// from the class path of the running web application (the thread's context class loader).
package com.dalvelia.authorization.finder;

import com.dalvelia.authorization.ProjectInfo;
import com.dalvelia.standard.exception.StandardSysException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CurrentProjectInfoFinder {

	public ProjectInfo find() {
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("project-info.properties");
		if (in == null) {
			throw new IllegalStateException("project-info.properties is not on the class path");
		}
		Properties properties = new Properties();
		try {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new StandardSysException(e);
		}
		return new ProjectInfo(properties);
	}

}
