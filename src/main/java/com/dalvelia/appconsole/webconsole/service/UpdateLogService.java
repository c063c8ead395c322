/*
 * Update log service contract adding a filtered, paged listing to the generic operations.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.platform.base.service.GenericBasicService;

import ec.common.PageSortModel;

import java.util.List;

/**
 * Title: 更新日志业务支持类定义<br>
 * Description: <br>
 */
public interface UpdateLogService extends GenericBasicService<UpdateLog, String> {

	/**
	 * Filled fields of updateLog act as filters; psm carries paging and sorting.
	 */
	List<UpdateLog> list(UpdateLog updateLog, PageSortModel<UpdateLog> psm);

}
