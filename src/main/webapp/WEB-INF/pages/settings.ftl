<html><head><meta charset="UTF-8"><title>WEB控制台配置</title></head><body>
<#if message??><p class="message">${message}</p></#if><#assign c = webConsoleConfiguration port = (c.softCenterPort?c)!"">
<form method="post"><#macro field name value>${name} <input name="${name}" value="${value}"/><br/></#macro>
<@field "softCenterProtocol" c.softCenterProtocol!/><@field "softCenterHost" c.softCenterHost!/>
<@field "softCenterPort" port/><@field "softCenterContextPath" c.softCenterContextPath!/>
<@field "retryTimes" c.retryTimes?c/><@field "startHour" c.startHour?c/><@field "period" c.period?c/>
<input type="submit" value="保存"/></form></body></html>
