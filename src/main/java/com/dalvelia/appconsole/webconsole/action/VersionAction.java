/*
 * Web action for publishing and serving upgrade packages. adding reads the uploaded zip and takes
 * the project code, version and previous version from its install descriptor. It then saves a
 * Version whose id is code_version and whose file is the upload's storage id, and deleteing
 * removes both again. hasNew walks the successor chain to answer update checks, checkNew asks the
 * version tool, and downloading serves the stored file.
 */
package com.dalvelia.appconsole.webconsole.action;

import com.dalvelia.appconsole.installer.impl.ZipFileInstaller;
import com.dalvelia.appconsole.installer.impl.config.InstallElement;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.webconsole.base.action.BaseAction;
import com.dalvelia.appconsole.webconsole.service.VersionService;
import com.dalvelia.appconsole.webconsole.tool.CheckNewMessage;
import com.dalvelia.appconsole.webconsole.tool.CheckNewVersion;
import com.dalvelia.appconsole.webconsole.tool.VersionTool;
import com.dalvelia.common.compress.zip.ZipFile;
import com.dalvelia.common.lang.LangUtils;
import com.dalvelia.standard.exception.StandardAppException;
import com.dalvelia.standard.file.FileStorage;
import com.dalvelia.standard.file.FileWrapper;
import com.dalvelia.web.upload.UploadFile;

import ec.common.PageSortModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本操作
 */
public class VersionAction extends BaseAction {

	private static final long serialVersionUID = 4096855742571213195L;

	private VersionService versionService;

	private VersionTool versionTool = new VersionTool();

	private Version version;

	private FileStorage fileStorage;

	public String list() {
		PageSortModel pageSort = new PageSortModel(getRequest(), "listId");
		List<Version> versions = versionService.findList(null, pageSort);
		putToRequest("versionList", versions);
		return SUCCESS;
	}

	public String add() {
		return SUCCESS;
	}

	public String adding() {
		UploadFile uploadFile = null;
		try {
			// Only the first file of the versionFile field is used; none at all is reported as an
			// error.
			List<UploadFile> uploadFiles = this.getUploadFiles("versionFile");
			if (LangUtils.isEmpty(uploadFiles)) {
				throw new StandardAppException("错误！没有找到上传文件！");
			}
			File zipFile = (uploadFile = uploadFiles.get(0)).getFile();
			ZipFile zip;
			try {
				// A file that cannot be opened as a zip is reported as a non-zip upload, with the
				// underlying message appended.
				zip = new ZipFile(zipFile);
			} catch (Exception e) {
				throw new StandardAppException("错误！上传文件不是ZIP类型！ --> " + e.getMessage());
			}
			InstallElement element;
			try {
				element = new ZipFileInstaller().createInstallElement(zip);
			} finally {
				zip.close();
			}
			if (LangUtils.isEmpty(element.getProjectCode())) {
				throw new StandardAppException("升级包的项目编码[projectCode]未指定！");
			}
			if (LangUtils.isEmpty(element.getVersion())) {
				throw new StandardAppException("升级包的版本[version]未指定！");
			}
			// For project code P and version 1.2 the id is P_1.2. A named previous version is
			// looked up with the same pattern, and if it is not found the upload is aborted.
			String versionId = element.getProjectCode() + "_" + element.getVersion();
			Version previousVersion = null;
			if (LangUtils.isNotEmpty(element.getPreviousVersion())) {
				previousVersion = versionService.get(element.getProjectCode() + "_" + element.getPreviousVersion());
				if (previousVersion == null) {
					throw new StandardAppException("当前版本的上一个版本项目编码[" + element.getProjectCode() + "]版本号[" + element.getPreviousVersion() + "]没有找到！");
				}
			}
			this.version = new Version();
			version.setVersionId(versionId);
			version.setNo(element.getVersion());
			version.setDescp(element.getDescription());
			version.setPreviousVersion(previousVersion);
			// Only the storage id is recorded; downloading and deleteing later resolve the file
			// through it.
			version.setFile(uploadFile.getStorageId());
			versionService.save(version);

			addActionMessage("发布成功");
			return "list";
		} catch (Exception e) {
			// Any error shows its message on the add page and deletes the uploaded file if it
			// still exists; uploadFile is still null when the failure comes before a file is
			// picked.
			addActionMessage(e.getMessage());
			if (uploadFile != null && uploadFile.getFile() != null && uploadFile.getFile().exists()) {
				uploadFile.getFile().delete();
			}
			return "add";
		}
	}

	public String deleteing() {
		Version version = versionService.get(this.version.getVersionId());
		versionService.delete(version);
		// The record is deleted first, but the loaded version object still holds the storage id
		// used to find and remove the file.
		File file = fileStorage.retrieve(version.getFile());
		file.delete();
		return "list";
	}

	public String checkNew() throws Exception {
		CheckNewMessage message = versionTool.checkNew(this.version.getVersionId());
		setResultData(message);
		return "json";
	}

	public String hasNew() {
		CheckNewMessage message = new CheckNewMessage();
		List<CheckNewVersion> versions = new ArrayList<CheckNewVersion>();
		// Follows getNext from the given version until it returns null, so for chain A, B, C a
		// request for A lists B and then C.
		Version nextVersion = versionService.getNext(this.version.getVersionId());
		while (nextVersion != null) {
			CheckNewVersion newVersion = new CheckNewVersion();
			newVersion.setVersionId(nextVersion.getVersionId());
			newVersion.setNo(nextVersion.getNo());
			versions.add(newVersion);

			nextVersion = versionService.getNext(nextVersion.getVersionId());
		}
		// has is true only when at least one successor exists.
		message.setHas(versions.size() > 0);
		message.setVersions(versions.toArray(new CheckNewVersion[] {}));
		setResultData(message);
		return "json";
	}

	public String downloading() {
		version = versionService.get(version.getVersionId());
		// The download is named after the version id and located by its storage id rather than by
		// a file.
		FileWrapper fileWrapper = new FileWrapper(null);
		fileWrapper.setFileName(version.getVersionId());
		fileWrapper.setStorageId(version.getFile());
		setResultData(fileWrapper);
		return "downloadStorage";
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public void setVersionService(VersionService versionService) {
		this.versionService = versionService;
	}

	public void setFileStorage(FileStorage fileStorage) {
		this.fileStorage = fileStorage;
	}

}
