/*
 * Version service contract adding successor lookup and filtered paged listing.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.model.Version;
import com.dalvelia.platform.base.service.GenericBasicService;

import ec.common.PageSortModel;

import java.util.List;

/**
 * Title: 版本业务支持类定义<br>
 * Description: <br>
 */
public interface VersionService extends GenericBasicService<Version, String> {

	/**
	 * Returns the version whose previous version has the given id.
	 */
	Version getNext(String versionId);

	public List<Version> findList(Version version, PageSortModel<Version> psm);
}
