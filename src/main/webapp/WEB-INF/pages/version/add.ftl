<html><head><meta charset="UTF-8"><title>发布版本</title></head><body>
<#list actionMessages as m><p class="message">${m}</p></#list>
<form action="version_adding.action" method="post" enctype="multipart/form-data">升级包（ZIP） <input type="file" name="versionFile"/>
<input type="submit" value="发布"/></form></body></html>
