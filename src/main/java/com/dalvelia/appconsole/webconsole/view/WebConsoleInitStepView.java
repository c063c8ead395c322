/*
 * Backs an initialization step for the web console's settings. prepareModel puts the pooled
 * WebConsoleConfiguration into a FreeMarker data model for display. submit converts the form
 * parameters, checks the required fields, copies the values onto that same pooled instance and
 * persists it.
 */
package com.dalvelia.appconsole.webconsole.view;

import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.common.bean.BeanUtils;
import com.dalvelia.common.bean.rule.CopyRuleEnum;
import com.dalvelia.component.configuration.ConfigurationPool;
import com.dalvelia.platform.init.view.InitStepView;
import com.dalvelia.standard.asserts.AssertStandardApp;
import com.dalvelia.view.web.WebEnv;
import com.dalvelia.view.web.WebParameter;

import freemarker.template.SimpleHash;

public class WebConsoleInitStepView extends InitStepView {

	protected String getModule() {
		return null;
	}

	public void prepareModel(WebEnv webEnv, SimpleHash dataModel) {
		dataModel.put("webConsoleConfiguration", ConfigurationPool
				.getConfiguration(WebConsoleConfiguration.class));
	}

	@Override
	public void submit(WebParameter parameter) {
		WebConsoleConfiguration webConsoleConfiguration = parameter
				.convert(WebConsoleConfiguration.class);
		// These checks run before the pooled configuration is read or changed.
		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getSoftCenterProtocol(), "协议不能为空");
		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getSoftCenterHost(), "地址不能为空");
		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getSoftCenterPort(), "端口不能为空");
		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getSoftCenterContextPath(), "项目部署路径不能为空");

		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getStartHour(), "在哪个时间（小时）开始执行（0-23）");
		AssertStandardApp.isNotEmpty(webConsoleConfiguration.getPeriod(), "执行间隔（秒）");

		WebConsoleConfiguration config = ConfigurationPool
				.getConfiguration(WebConsoleConfiguration.class);
		// Copies properties between the submitted object and the pooled object under the
		// ignoreCaseNull rule, so the pooled instance is what gets persisted.
		BeanUtils.copyProperties(config, webConsoleConfiguration, CopyRuleEnum.ignoreCaseNull);
		// Persist must follow the copy, or the stored configuration would miss the submitted
		// values.
		ConfigurationPool.persist(config);
	}
}
