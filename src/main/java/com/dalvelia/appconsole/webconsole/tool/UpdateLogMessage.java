/*
 * Reply to a stored update log, made of a flag and a text; UpdateLogAction.adding always sends
 * true with a fixed message.
 */
package com.dalvelia.appconsole.webconsole.tool;

/**
 * Title: 软件中心对升级日志的应答<br>
 * Description: <br>
 */
public class UpdateLogMessage {

	private boolean success;

	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
