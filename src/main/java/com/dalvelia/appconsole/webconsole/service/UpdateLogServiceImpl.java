/*
 * Builds an HQL query over update logs from whichever fields of a sample log are filled in, and
 * runs it paged and sorted through the template.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.platform.base.service.GenericServiceTemplate;

import ec.common.PageSortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Title: 更新日志业务支持类实现<br>
 * Description: <br>
 */
@Component("webConsole.updateLogService")
public class UpdateLogServiceImpl extends GenericServiceTemplate<UpdateLog, String> implements UpdateLogService {
	@Override
	public List<UpdateLog> list(UpdateLog updateLog, PageSortModel<UpdateLog> psm) {
		StringBuilder hql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// The always-true 1 = 1 lets every optional filter start with and; a null sample log lists
		// all rows.
		hql.append("from UpdateLog where 1 = 1 ");
		if (updateLog != null) {
			if (StringUtils.isNotEmpty(updateLog.getProjectName())) {
				hql.append(" and projectName like :projectName");
				// Text filters match substrings: a project name of shop becomes the pattern
				// %shop%, bound as a named parameter rather than pasted into the query.
				params.put("projectName", "%" + updateLog.getProjectName() + "%");
			}
			if (StringUtils.isNotEmpty(updateLog.getHostAddress())) {
				hql.append(" and hostAddress like :hostAddress");
				params.put("hostAddress", "%" + updateLog.getHostAddress() + "%");
			}
			if (StringUtils.isNotEmpty(updateLog.getCurrentVersion())) {
				hql.append(" and currentVersion like :currentVersion");
				params.put("currentVersion", "%" + updateLog.getCurrentVersion() + "%");
			}
			if (StringUtils.isNotEmpty(updateLog.getTargetVersion())) {
				hql.append(" and targetVersion like :targetVersion");
				params.put("targetVersion", "%" + updateLog.getTargetVersion() + "%");
			}
			// Success is a wrapper value, so null means no filter while true or false must match
			// exactly.
			if (updateLog.getSuccess() != null) {
				hql.append(" and success = :success");
				params.put("success", updateLog.getSuccess());
			}
		}
		return findList(hql.toString(), params, psm);
	}
}
