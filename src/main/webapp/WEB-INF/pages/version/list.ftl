<html><head><meta charset="UTF-8"><title>版本</title></head><body>
<#list actionMessages as m><p class="message">${m}</p></#list>
<p><a href="version_add.action">发布版本</a></p>
<table border="1"><tr><th>版本编号</th><th>版本号</th><th>说明</th><th>上一版本</th><th>操作</th></tr>
<#list versionList as v><tr><td>${v.versionId}</td><td>${v.no!}</td><td>${v.descp!}</td><td>${(v.previousVersion.versionId)!}</td>
<td><a href="version_deleteing.action?version.versionId=${v.versionId?url}">删除</a></td></tr></#list></table>
<#assign page = (Parameters.listId_p!"1")?number>
<p><#if page gt 1><a href="version_list.action?listId_p=${page - 1}">上一页</a></#if> 第${page}页
<a href="version_list.action?listId_p=${page + 1}">下一页</a></p></body></html>
