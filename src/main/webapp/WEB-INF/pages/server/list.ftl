<html><head><meta charset="UTF-8"><title>服务器</title></head><body>
<h3>服务器</h3><p><a href="server_add.action">添加服务器</a></p>
<table border="1"><tr><th>安装目录</th><th>状态</th><th>项目</th><th>操作</th></tr>
<#list serverList as s><#assign home = s.serverHome?url>
<tr><td>${s.serverHome}</td><td>${s.appServer.state}</td>
<td><#list s.projects as p><a href="../project/project_detail.action?project.code=${p.code?url}">${p.name!p.code}</a>
 (<a href="../project/project_edit.action?project.code=${p.code?url}">编辑</a>)<br/></#list></td>
<td><a href="server_starting.action?server.serverHome=${home}">启动</a> <a href="server_stoping.action?server.serverHome=${home}">停止</a>
<a href="server_info.action?server.serverHome=${home}">日志</a> <a href="server_scaning.action?server.serverHome=${home}">扫描项目</a>
<a href="server_deleteing.action?server.serverHome=${home}">删除</a></td></tr>
</#list></table></body></html>
