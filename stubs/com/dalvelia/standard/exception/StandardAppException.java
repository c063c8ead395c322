// Stand-in for the maker's standard library: a failure the user is told of.
package com.dalvelia.standard.exception;

public class StandardAppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public StandardAppException(String message) {
		super(message);
	}

}
