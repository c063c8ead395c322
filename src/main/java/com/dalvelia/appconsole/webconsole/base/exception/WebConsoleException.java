/*
 * Unchecked exception for web console errors, taking a message, a cause or both, each passed
 * straight to RuntimeException.
 */
package com.dalvelia.appconsole.webconsole.base.exception;

public class WebConsoleException extends RuntimeException {

	private static final long serialVersionUID = -5320464282556958075L;

	public WebConsoleException(String message) {
		super(message);
	}

	public WebConsoleException(Throwable cause) {
		super(cause);
	}

	public WebConsoleException(String message, Throwable cause) {
		super(message, cause);
	}

}
