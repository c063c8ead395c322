// Stand-in for the maker's common library: hands on to the JDK's Base64.
package com.dalvelia.common.algorithm;

import java.nio.charset.StandardCharsets;

public final class Base64 {

	private Base64() {
	}

	public static String encode(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

}
