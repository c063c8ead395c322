/*
 * Version queries over a chain in which each version points to its previous one.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.common.db.builder.ConditionBuilder;
import com.dalvelia.platform.base.service.GenericServiceTemplate;

import ec.common.PageSortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 版本业务支持类实现<br>
 * Description: 提供版本业务相关的方法<br>
 */
public class VersionServiceImpl extends GenericServiceTemplate<Version, String> implements VersionService {

	@Override
	public Version getNext(String versionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Walks the chain one step forward: the next version is the one naming versionId as its
		// predecessor.
		String hql = "FROM Version WHERE previousVersion.versionId = :versionId";
		params.put("versionId", versionId);
		return unique(hql, params);
	}

	@Override
	public List<Version> findList(Version version, PageSortModel<Version> psm) {
		// A null sample or project is replaced by an empty one so the getter chain below never
		// hits null; the caller's version keeps the empty project set on it.
		if (version == null) {
			version = new Version();
		}
		if (version.getProject() == null) {
			version.setProject(new Project());
		}
		ConditionBuilder cb = new ConditionBuilder();
		cb.co("no", version.getNo()).and().co("project.name", version.getProject().getName()).and().co("project.code", version.getProject().getCode());
		return findList(cb, psm);
	}

}
