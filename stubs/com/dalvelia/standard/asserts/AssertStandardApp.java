// Stand-in for the maker's standard library: assertions that fail with a message
// for the user.
package com.dalvelia.standard.asserts;

import com.dalvelia.common.lang.LangUtils;
import com.dalvelia.standard.exception.StandardAppException;

public final class AssertStandardApp {

	private AssertStandardApp() {
	}

	public static void isNotEmpty(Object value, String message) {
		if (LangUtils.isEmpty(value)) {
			throw new StandardAppException(message);
		}
	}

}
