// Stand-in for the maker's configuration component: marks a configuration class.
package com.dalvelia.component.configuration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigurationClass {

	/** What the configuration is, for people. */
	String value();

}
