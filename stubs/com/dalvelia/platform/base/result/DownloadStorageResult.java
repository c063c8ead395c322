// Stand-in for the maker's platform: the "downloadStorage" result, which sends the
// stored file of the FileWrapper in the action's resultData as an attachment named by its fileName.
package com.dalvelia.platform.base.result;

import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.standard.file.FileStorage;
import com.dalvelia.standard.file.FileWrapper;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DownloadStorageResult implements Result {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ActionInvocation invocation) throws Exception {
		FileWrapper wrapper = (FileWrapper) ((PlatformAction) invocation.getAction()).getResultData();
		File file = WebApplicationContextUtils.getRequiredWebApplicationContext(ServletActionContext.getServletContext())
				.getBean(FileStorage.class).retrieve(wrapper.getStorageId());
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Length", String.valueOf(file.length()));
		response.setHeader("Content-Disposition", "attachment; filename=\"" + wrapper.getFileName() + "\"");
		Files.copy(file.toPath(), response.getOutputStream());
	}

}
