/*
 * Base class for the web console's actions, built on PlatformAction. It holds state that
 * subclasses and views share. That state includes a continue-saving flag, an organ, a callback
 * name that starts as "reload", a query time range, and a flag for including child data. Export
 * works in two steps: readyForExport stores a template name, a download file name and the rows,
 * and whatever renders the export reads them back through the getters. mergeProperties copies
 * fields between two beans of the same type, and the current year is looked up once per instance
 * and then cached.
 */
package com.dalvelia.appconsole.webconsole.base.action;

import com.dalvelia.common.bean.BeanUtils;
import com.dalvelia.common.bean.rule.CopyRuleEnum;
import com.dalvelia.common.lang.DateUtils;
import com.dalvelia.platform.base.action.PlatformAction;
import com.dalvelia.platform.organization.organ.domain.Organ;

import ec.common.PageSortModel;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class BaseAction extends PlatformAction {

	private static final long serialVersionUID = -7935551689866957616L;

	// op 用于模板导航视图重新加载
	protected static final String DIALOG_DONE = "dialogDone";
	protected static final String MAIN = "main";
	protected static final String INIT = "init";
	protected static final String EXCEL = "excel";

	/** 用于判断是否继续保存 */
	protected boolean goOn;

	protected Organ organ;

	/** 回调函数 */
	private String callBack = "reload";

	/** 保存当前年度，首次读取后保持不变。可用于条件设置等业务中 */
	private Integer currentYear;

	/** 数据源 */
	private List<?> dataSource;

	/** 模板名称 */
	private String templateFileName;

	/** 下载文件名 */
	private String downloadFileName;

	/* 数据查询时间段范围 */
	protected Date startTime;

	/* 数据查询时间段范围 */
	protected Date endTime;

	/* 是否查询子数据 */
	protected boolean containChild;

	/**
	 * 创建PageSortModel
	 * 
	 * @return PageSortModel
	 */
	protected PageSortModel createPageSortModel() {
		// The paging and sorting state is built from the current request, with "listId" passed as
		// the list identifier.
		return new PageSortModel(getRequest(), "listId");
	}

	/**
	 * 合并数据
	 * 
	 * @param dest
	 *            目的对象
	 * @param orig
	 *            来源对象
	 * @return E
	 */
	@SuppressWarnings("unchecked")
	protected <E> E mergeProperties(E dest, E orig) {
		// 字段通过反射拷贝
		try {
			// Any failure in the reflective copy is rethrown as an unchecked RuntimeException, so
			// callers need no throws clause. The ignoreCaseNull rule is applied as given, and dest
			// is changed in place and returned for chaining.
			BeanUtils.copyProperties(dest, orig, CopyRuleEnum.ignoreCaseNull);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dest;
	}

	/**
	 * Call this before the export result is produced so the getters return the template, name and
	 * rows. The file name is routed through setDownloadFileName and is re-encoded there.
	 */
	protected void readyForExport(String templateFileName,
			String downloadFileName, List<?> dataSource) {
		this.setTemplateFileName(templateFileName);
		this.setDownloadFileName(downloadFileName);
		this.setDataSource(dataSource);
	}

	public String getCallBack() {
		return callBack;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	public boolean isGoOn() {
		return goOn;
	}

	public void setGoOn(boolean goOn) {
		this.goOn = goOn;
	}

	public Integer getCurrentYear() {
		// The year is read only on the first call and kept, so one action instance keeps returning
		// that year even if the calendar year changes later.
		if (currentYear == null) {
			currentYear = DateUtils.getCurrentYear();
		}
		return currentYear;
	}

	/**
	 * 获取当前登录用户所在单位
	 */
	public Organ getCurrentOrgan() {
		// Reads the organ of the logged-in user, which is independent of the organ field set
		// through setOrgan.
		return getCurrentUser().getOrgan();
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public boolean isContainChild() {
		return containChild;
	}

	public void setContainChild(boolean containChild) {
		this.containChild = containChild;
	}

	public Organ getOrgan() {
		return organ;
	}

	public void setOrgan(Organ organ) {
		this.organ = organ;
	}

	public List<?> getDataSource() {
		return dataSource;
	}

	public void setDataSource(List<?> dataSource) {
		this.dataSource = dataSource;
	}

	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	public String getDownloadFileName() {
		return downloadFileName;
	}

	public void setDownloadFileName(String downloadFileName) {
		try {
			// The bytes come from the platform default charset and are read back one byte per char
			// as ISO8859-1. For example, a name that encodes to 6 bytes becomes a 6-char string
			// whose chars carry those bytes unchanged. A null name throws NullPointerException
			// here.
			this.downloadFileName = new String(downloadFileName.getBytes(),
					"ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			// ISO8859-1 is a charset every JVM must support, so this fallback keeps the name as
			// given and only logs.
			this.downloadFileName = downloadFileName;
			LOG.debug(ExceptionUtils.getStackTrace(e));
		}
	}

}
