/*
 * Web actions for update logs: list shows stored logs filtered by the posted updateLog fields, and
 * adding stores a log a client sends and answers with a JSON message.
 */
package com.dalvelia.appconsole.webconsole.action;

import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.appconsole.webconsole.base.action.BaseAction;
import com.dalvelia.appconsole.webconsole.service.UpdateLogService;
import com.dalvelia.appconsole.webconsole.tool.UpdateLogMessage;

/**
 * 升级日志操作
 */
public class UpdateLogAction extends BaseAction {

	private static final long serialVersionUID = 4096855742571213195L;

	private UpdateLogService updateLogService;

	private UpdateLog updateLog;

	/**
	 * Puts the result under the request key updateLogList, passing createPageSortModel's result
	 * along with the filter.
	 */
	@SuppressWarnings("unchecked")
	public String list() {
		putToRequest("updateLogList", updateLogService.list(updateLog, createPageSortModel()));
		return SUCCESS;
	}

	/**
	 * Answers success whenever save returns; an exception from save propagates instead.
	 */
	public String adding() {
		updateLogService.save(updateLog);
		UpdateLogMessage message = new UpdateLogMessage();
		message.setSuccess(true);
		message.setMessage("升级日志已保存");
		setResultData(message);
		return "json";
	}

	public UpdateLog getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(UpdateLog updateLog) {
		this.updateLog = updateLog;
	}

	public void setUpdateLogService(UpdateLogService updateLogService) {
		this.updateLogService = updateLogService;
	}

}
