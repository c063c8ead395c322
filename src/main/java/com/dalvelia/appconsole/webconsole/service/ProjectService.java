package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.Project;
import com.dalvelia.platform.base.service.GenericBasicService;

/**
 * Title: 项目业务支持类定义<br>
 * Description: <br>
 */
public interface ProjectService extends GenericBasicService<Project, String> {
}
