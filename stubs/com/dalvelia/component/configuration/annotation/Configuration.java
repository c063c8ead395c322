// Stand-in for the maker's configuration component: marks a field that ConfigurationPool reads and writes.
package com.dalvelia.component.configuration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Configuration {

	/** What the setting is, for people. */
	String value();

}
