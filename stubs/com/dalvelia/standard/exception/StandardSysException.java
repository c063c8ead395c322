// Stand-in for the maker's standard library: a system failure, unchecked.
package com.dalvelia.standard.exception;

public class StandardSysException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public StandardSysException(Throwable cause) {
		super(cause);
	}

}
