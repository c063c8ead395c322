/*
 * Web console settings declared with the configuration annotations, so an instance can be obtained
 * from ConfigurationPool, as TomcatEmbeddedInit does for retryTimes. Defaults are the protocol
 * http, 3 retries, start hour 1 and a period of 86400 seconds. The software center host, port and
 * context path have no default and stay null unless configured.
 */
package com.dalvelia.appconsole.webconsole.configuration;

import com.dalvelia.component.configuration.annotation.Configuration;
import com.dalvelia.component.configuration.annotation.ConfigurationClass;

/**
 * <B>概要说明：</B>WEB控制台配置项
 */
@ConfigurationClass(value = "WEB控制台配置")
public class WebConsoleConfiguration {

	/**
	 * Protocol, host, port and context path together describe where the software center is
	 * reached. Only the protocol has a default.
	 */
	@Configuration(value = "软件中心主机访问协议")
	private String softCenterProtocol = "http";

	@Configuration(value = "软件中心主机（IP或域名）")
	private String softCenterHost;

	@Configuration(value = "软件中心端口")
	private Integer softCenterPort;

	@Configuration(value = "软件中心应用路径")
	private String softCenterContextPath;

	/**
	 * TomcatEmbeddedInit ignores values of zero or below and leaves the updater's own retry count
	 * in place.
	 */
	@Configuration(value = "每天升级的重试次数")
	private int retryTimes = 3;

	/**
	 * The documented range is 0-23, but neither the field nor its setter checks it.
	 */
	@Configuration(value = "在哪个时间（小时）开始执行（0-23）")
	private int startHour = 1;

	/**
	 * 86400 seconds is 24 × 3600, one run per day.
	 */
	@Configuration(value = "执行间隔（秒）")
	private int period = 86400;

	public String getSoftCenterProtocol() {
		return softCenterProtocol;
	}

	public void setSoftCenterProtocol(String softCenterProtocol) {
		this.softCenterProtocol = softCenterProtocol;
	}

	public String getSoftCenterHost() {
		return softCenterHost;
	}

	public void setSoftCenterHost(String softCenterHost) {
		this.softCenterHost = softCenterHost;
	}

	public Integer getSoftCenterPort() {
		return softCenterPort;
	}

	public void setSoftCenterPort(Integer softCenterPort) {
		this.softCenterPort = softCenterPort;
	}

	public String getSoftCenterContextPath() {
		return softCenterContextPath;
	}

	public void setSoftCenterContextPath(String softCenterContextPath) {
		this.softCenterContextPath = softCenterContextPath;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

}
