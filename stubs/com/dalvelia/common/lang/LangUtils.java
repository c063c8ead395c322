// Stand-in for the maker's common library: emptiness of any value.
package com.dalvelia.common.lang;

import java.lang.reflect.Array;
import java.util.Collection;

public final class LangUtils {

	private LangUtils() {
	}

	/** True for null, "", an empty collection and an empty array. */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		return value.getClass().isArray() && Array.getLength(value) == 0;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

}
