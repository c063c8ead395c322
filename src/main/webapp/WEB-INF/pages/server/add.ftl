<html><head><meta charset="UTF-8"><title>添加服务器</title></head><body>
<#list actionMessages as m><p class="message">${m}</p></#list>
<form action="server_adding.action" method="post">安装目录 <input name="server.serverHome" value="${(server.serverHome)!}" size="60"/>
<input type="submit" value="添加"/></form></body></html>
