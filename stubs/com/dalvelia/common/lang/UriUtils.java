// Stand-in for the maker's common library: joins URI parts.
package com.dalvelia.common.lang;

public final class UriUtils {

	private UriUtils() {
	}

	/** Joins the parts with exactly one "/" between them; parts that are only slashes add nothing. */
	public static String linkUri(String... parts) {
		StringBuilder uri = new StringBuilder();
		for (String part : parts) {
			String trimmed = part.replaceAll("^/+|/+$", "");
			if (trimmed.length() > 0) {
				uri.append(uri.length() == 0 ? "" : "/").append(trimmed);
			}
		}
		return uri.toString();
	}

}
