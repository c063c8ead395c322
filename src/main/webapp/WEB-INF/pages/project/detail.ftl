<html><head><meta charset="UTF-8"><title>项目</title></head><body>
<p><a href="../server/server_list.action">服务器</a> <a href="project_edit.action?project.code=${project.code?url}">编辑</a></p>
<table border="1"><tr><th>编码</th><td>${project.code}</td></tr><tr><th>名称</th><td>${project.name!}</td></tr>
<tr><th>目录</th><td>${project.projectHome!}</td></tr><tr><th>版本</th><td>${(project.version.versionId)!}</td></tr>
<tr><th>数据源</th><td>${(project.dataSource.driverClass)!} ${(project.dataSource.jdbcUrl)!} ${(project.dataSource.user)!}</td></tr>
</table></body></html>
