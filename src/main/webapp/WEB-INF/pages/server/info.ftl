<html><head><meta charset="UTF-8"><title>服务器日志</title></head><body>
<p><a href="server_list.action">服务器</a> <a href="server_clearing.action?server.serverHome=${server.serverHome?url}">清空日志</a></p>
<div>${info}</div></body></html>
