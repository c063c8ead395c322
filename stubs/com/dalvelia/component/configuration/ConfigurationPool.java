// Stand-in for the maker's configuration component: one pooled instance of each
// configuration class, its @Configuration fields read from and written to configuration.properties on the class
// path, under the keys <SimpleClassName>.<field>.
package com.dalvelia.component.configuration;

import com.dalvelia.component.configuration.annotation.Configuration;
import com.dalvelia.standard.exception.StandardSysException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.util.ReflectionUtils;

public final class ConfigurationPool {

	private static final String FILE = "configuration.properties";

	private static final Map<Class<?>, Object> POOL = new HashMap<Class<?>, Object>();

	private ConfigurationPool() {
	}

	/** The pooled instance, loaded on first use; blank values keep the field's default. */
	public static synchronized <T> T getConfiguration(Class<T> type) {
		Object configuration = POOL.get(type);
		if (configuration == null) {
			configuration = BeanUtils.instantiateClass(type);
			Properties properties = load();
			SimpleTypeConverter converter = new SimpleTypeConverter();
			for (Field field : fields(type)) {
				String value = properties.getProperty(key(field), "").trim();
				if (value.length() > 0) {
					ReflectionUtils.setField(field, configuration, converter.convertIfNecessary(value, field.getType()));
				}
			}
			POOL.put(type, configuration);
		}
		return type.cast(configuration);
	}

	/** Writes the @Configuration fields back to the file, keeping its other keys. */
	public static synchronized void persist(Object configuration) {
		Properties properties = load();
		for (Field field : fields(configuration.getClass())) {
			Object value = ReflectionUtils.getField(field, configuration);
			properties.setProperty(key(field), value == null ? "" : value.toString());
		}
		try {
			OutputStream out = new FileOutputStream(new File(resource().toURI()));
			try {
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new StandardSysException(e);
		}
	}

	private static URL resource() {
		URL url = ConfigurationPool.class.getClassLoader().getResource(FILE);
		if (url == null) {
			throw new IllegalStateException(FILE + " is not on the class path");
		}
		return url;
	}

	private static Properties load() {
		Properties properties = new Properties();
		try {
			InputStream in = resource().openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new StandardSysException(e);
		}
		return properties;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Configuration.class)) {
				ReflectionUtils.makeAccessible(field);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String key(Field field) {
		return field.getDeclaringClass().getSimpleName() + "." + field.getName();
	}

}
