/*
 * Project service that adds nothing to the generic template's inherited operations, keyed by
 * String.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.Project;
import com.dalvelia.platform.base.service.GenericServiceTemplate;

public class ProjectServiceImpl extends GenericServiceTemplate<Project, String> implements ProjectService {
}
