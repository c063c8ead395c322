/*
 * Boots the updater process. It configures log4j from the first XML file found, then sets up the
 * application scope client with base packages, two listeners and a Spring context loader. Only
 * after that does it hand the arguments to UpdaterImplEmbedded.main.
 */
package com.dalvelia.appconsole.updater;

import com.dalvelia.common.algorithm.Base64;
import com.dalvelia.component.configuration.listener.ConfigurationApplicationScopeListener;
import com.dalvelia.component.constant.listener.ConstantApplicationScopeListener;
import com.dalvelia.component.deploymodule.ModuleDeployListener;
import com.dalvelia.component.ioc.springimpl.ContextSpringLoader;
import com.dalvelia.component.scope.client.ApplicationScopeClient;

import java.net.URL;

import org.apache.log4j.xml.DOMConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {

	private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

	public static void main(String[] args) throws Exception {
		new ModuleDeployListener();// 初始化模块部署监听器
		Base64.encode("1");// 预加载
		// Lookup order is log4j_update.xml through the context class loader, then through this
		// class, then log4j.xml the same two ways; if none is found, log4j is left unconfigured.
		URL logUrl = Thread.currentThread().getContextClassLoader().getResource("/log4j_update.xml");
		if (logUrl == null) {
			logUrl = Main.class.getResource("/log4j_update.xml");
		}
		if (logUrl == null) {
			logUrl = Thread.currentThread().getContextClassLoader().getResource("/log4j.xml");
		}
		if (logUrl == null) {
			logUrl = Main.class.getResource("/log4j.xml");
		}
		if (logUrl != null) {
			DOMConfigurator.configure(logUrl);
		}
		ApplicationScopeClient client = new ApplicationScopeClient();
		client.addBasePackages("com.dalvelia", "com.thgk");
		client.addApplicationListeners(ConstantApplicationScopeListener.class.getName(), ConfigurationApplicationScopeListener.class.getName());
		client.setContextLoader(new ContextSpringLoader("classpath:spring/FrameworkCore.xml"));
		// The client must have its packages, listeners and loader set before initialized(), and
		// initialization completes before the embedded updater starts.
		client.initialized();
		UpdaterImplEmbedded.main(args);
	}

}
