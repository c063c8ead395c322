<html><head><meta charset="UTF-8"><title>编辑项目</title></head><body>
<form action="project_editing.action" method="post"><input type="hidden" name="project.code" value="${project.code}"/>
<#if project.version??><input type="hidden" name="project.version.versionId" value="${project.version.versionId}"/></#if>
<#macro field name value>${name} <input name="project.${name}" value="${value!}"/><br/></#macro>
<@field "name" project.name/><@field "projectHome" project.projectHome/>
<#assign ds = project.dataSource!{}><@field "dataSource.driverClass" ds.driverClass/><@field "dataSource.jdbcUrl" ds.jdbcUrl/>
<@field "dataSource.user" ds.user/><@field "dataSource.password" ds.password/>
<input type="submit" value="保存"/></form></body></html>
