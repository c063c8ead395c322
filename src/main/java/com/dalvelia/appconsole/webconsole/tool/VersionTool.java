/*
 * Talks to the update centre over HTTP form posts: it asks whether a newer version exists, streams
 * a version's package into a caller's stream, and reports the outcome of an update. Each call
 * reads the centre's protocol, host, port and context path from the shared configuration and joins
 * them with a fixed action path. It then posts form fields encoded as UTF-8, and JSON replies
 * become message objects through Gson.
 */
package com.dalvelia.appconsole.webconsole.tool;

import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.common.lang.DateUtils;
import com.dalvelia.common.lang.LangUtils;
import com.dalvelia.common.lang.UriUtils;
import com.dalvelia.component.configuration.ConfigurationPool;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: 提供与升级中心交互的工具类<br>
 * Description: <br>
 */
public class VersionTool {

	private final static Logger LOGGER = LoggerFactory.getLogger(VersionTool.class);

	/**
	 * Action paths are relative to the centre's context path and are joined with the address by
	 * UriUtils.linkUri.
	 */
	private String checkNewURI = "/webConsole/version/version_hasNew.action";

	private String downloadURI = "/webConsole/version/version_downloading.action";

	private String updateLogURI = "/webConsole/updateLog/updateLog_adding.action";

	public CheckNewMessage checkNew(String versionId) throws Exception {

		WebConsoleConfiguration configuration = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);

		// All four settings must be present; otherwise no request is made and a reply with has
		// false is returned instead of null.
		if (LangUtils.isEmpty(configuration.getSoftCenterProtocol()) || LangUtils.isEmpty(configuration.getSoftCenterHost())
				|| LangUtils.isEmpty(configuration.getSoftCenterPort()) || LangUtils.isEmpty(configuration.getSoftCenterContextPath())) {

			LOGGER.debug("版本中心服务器配置信息不完整，放弃从服务器检测版本，请确认配置信息！");
			CheckNewMessage checkNewMessage = new CheckNewMessage();
			checkNewMessage.setHas(false);
			return checkNewMessage;

		}
		String address = configuration.getSoftCenterProtocol() + "://" + configuration.getSoftCenterHost() + ":" + configuration.getSoftCenterPort();

		String url = UriUtils.linkUri(address, configuration.getSoftCenterContextPath(), checkNewURI);
		LOGGER.debug("从{}检查新版本", url);
		// A new client is made per call, and the version id is sent as the form field
		// version.versionId.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version.versionId", versionId));
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = httpclient.execute(httpPost);

		// Only status 200 with a body yields a reply; other statuses, an empty entity or
		// unparseable JSON all return null, so callers must check for null as well as has.
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String result = EntityUtils.toString(entity);
				Gson gson = new Gson();
				try {
					return gson.fromJson(result, CheckNewMessage.class);
				} catch (Exception e) {
					LOGGER.error("无法解析：{}", result, e);
					return null;
				}
			}
		} else {
			LOGGER.debug("http status : {}", response.getStatusLine().getStatusCode());
		}
		return null;
	}

	/**
	 * Posts version.versionId to the download action and copies the reply body into os in
	 * 2048-byte chunks; os is closed after copying, and also before a non-200 status is thrown as
	 * an IOException.
	 */
	public void download(String versionId, OutputStream os) throws Exception {
		WebConsoleConfiguration configuration = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);
		String address = configuration.getSoftCenterProtocol() + "://" + configuration.getSoftCenterHost() + ":" + configuration.getSoftCenterPort();

		String url = UriUtils.linkUri(address, configuration.getSoftCenterContextPath(), downloadURI);
		LOGGER.debug("从{}下载新版本", url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version.versionId", versionId));
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = httpclient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() != 200) {
			os.close();
			throw new IOException("http status : " + response.getStatusLine().getStatusCode());
		}
		HttpEntity entity = response.getEntity();
		// A 200 reply with no entity leaves os empty but still closes it.
		if (entity != null) {
			InputStream is = entity.getContent();
			byte[] buffer = new byte[2048];
			int len;
			// read returns -1 at end of stream; only the len bytes actually read are written from
			// the buffer.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		}
		os.close();
	}

	/**
	 * Reports an update result to the centre as form fields, adding this machine's local address
	 * and the current time formatted by DateUtils; reply handling matches checkNew.
	 */
	public UpdateLogMessage updateLog(UpdateLog updateLog) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();

		WebConsoleConfiguration configuration = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);
		String address = configuration.getSoftCenterProtocol() + "://" + configuration.getSoftCenterHost() + ":" + configuration.getSoftCenterPort();

		String url = UriUtils.linkUri(address, configuration.getSoftCenterContextPath(), updateLogURI);
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("updateLog.hostAddress", InetAddress.getLocalHost().getHostAddress()));
		params.add(new BasicNameValuePair("updateLog.message", updateLog.getMessage()));
		params.add(new BasicNameValuePair("updateLog.projectCode", updateLog.getProjectCode()));
		params.add(new BasicNameValuePair("updateLog.projectName", updateLog.getProjectName()));
		// Concatenation turns success into the text true or false, or the text null when it is
		// null.
		params.add(new BasicNameValuePair("updateLog.success", updateLog.getSuccess() + ""));
		params.add(new BasicNameValuePair("updateLog.currentVersion", updateLog.getCurrentVersion()));
		params.add(new BasicNameValuePair("updateLog.targetVersion", updateLog.getTargetVersion()));
		// The time sent is taken when the report is built, not read from the log.
		params.add(new BasicNameValuePair("updateLog.updateTime", DateUtils.formartTime(new Date())));
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		HttpResponse response = httpclient.execute(httpPost);

		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String result = EntityUtils.toString(entity);
				Gson gson = new Gson();
				try {
					return gson.fromJson(result, UpdateLogMessage.class);
				} catch (Exception e) {
					LOGGER.error("无法解析：{}", result, e);
					return null;
				}
			}
		} else {
			LOGGER.debug("http status : {}", response.getStatusLine().getStatusCode());
		}
		return null;

	}

}
