// Stand-in for the maker's platform: the base of the Struts actions, with the
// request, the data a result sends, uploads kept in the FileStorage bean, and the session's user.
package com.dalvelia.platform.base.action;

import com.dalvelia.platform.organization.user.domain.User;
import com.dalvelia.standard.file.FileStorage;
import com.dalvelia.web.upload.UploadFile;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper;
import org.apache.struts2.dispatcher.multipart.UploadedFile;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class PlatformAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	protected static final Log LOG = LogFactory.getLog(PlatformAction.class);

	private Object resultData;

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public void putToRequest(String name, Object value) {
		getRequest().setAttribute(name, value);
	}

	public Object getResultData() {
		return resultData;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}

	/** The files uploaded in the field, each moved into the FileStorage bean. */
	public List<UploadFile> getUploadFiles(String name) throws IOException {
		List<UploadFile> files = new ArrayList<UploadFile>();
		if (!(getRequest() instanceof MultiPartRequestWrapper)) {
			return files;
		}
		UploadedFile[] uploaded = ((MultiPartRequestWrapper) getRequest()).getFiles(name);
		FileStorage storage = WebApplicationContextUtils.getRequiredWebApplicationContext(
				ServletActionContext.getServletContext()).getBean(FileStorage.class);
		for (int i = 0; uploaded != null && i < uploaded.length; i++) {
			String storageId = storage.store((File) uploaded[i].getContent());
			files.add(new UploadFile(storage.retrieve(storageId), storageId));
		}
		return files;
	}

	/** No one signs in to this console: the user the session holds, or null. */
	public User getCurrentUser() {
		return (User) getRequest().getSession().getAttribute("currentUser");
	}

}
