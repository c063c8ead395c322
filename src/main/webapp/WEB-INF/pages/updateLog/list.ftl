<html><head><meta charset="UTF-8"><title>升级日志</title></head><body>
<form action="updateLog_list.action" method="post"><#assign f = updateLog!{}>
项目 <input name="updateLog.projectName" value="${f.projectName!}"/> 主机 <input name="updateLog.hostAddress" value="${f.hostAddress!}"/>
当前版本 <input name="updateLog.currentVersion" value="${f.currentVersion!}"/> 目标版本 <input name="updateLog.targetVersion" value="${f.targetVersion!}"/>
<#list ["true", "false"] as b><input type="radio" name="updateLog.success" value="${b}"<#if (f.success?c)! == b> checked</#if>/>${b?boolean?string("成功", "失败")}</#list>
<input type="submit" value="查询"/> <a href="updateLog_list.action">全部</a></form>
<table border="1"><tr><th>项目</th><th>主机</th><th>当前版本</th><th>目标版本</th><th>结果</th><th>信息</th><th>时间</th></tr>
<#list updateLogList as l><tr><td>${l.projectName!l.projectCode!}</td><td>${l.hostAddress!}</td><td>${l.currentVersion!}</td>
<td>${l.targetVersion!}</td><td>${(l.success?string("成功", "失败"))!}</td><td>${l.message!}</td><td>${l.updateTime!}</td></tr></#list>
</table></body></html>
