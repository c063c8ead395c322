package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.platform.base.service.GenericBasicService;

import java.util.List;

/**
 * Title: 服务器业务支持类定义<br>
 * Description: <br>
 */
public interface ServerService extends GenericBasicService<Server, String> {

	/**
	 * 保存一个服务器，并扫描其项目
	 * 
	 * @param server 服务器
	 * @param serverManager 应用服务管理器
	 */
	public void save(Server server, ServerManager serverManager);

	/**
	 * 重新扫描项目
	 * 
	 * @param server 服务器
	 * @param serverManager 应用服务管理器
	 */
	public void updateScanProjects(Server server, ServerManager serverManager);

	/**
	 * 删除服务器，并停止其服务
	 * 
	 * @param server
	 *            服务器
	 * @param serverManager
	 *            应用服务管理器
	 */
	public void delete(Server server, ServerManager serverManager);

	/**
	 * 获取所有服务器
	 * 
	 * @return 所有服务器
	 */
	public List<Server> getAllServers();

}
