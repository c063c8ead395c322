/*
 * Starts the console once for the class on an embedded Jetty server, over a data folder beneath a
 * temporary folder. The tests drive it through TestSupport's HTTP helpers (upload, publish, form)
 * and through VersionTool, which calls it as a client does. Uploaded packages are stored in the
 * storage folder beneath the data folder, and the tests compare its file count before and after to
 * see what was kept. All tests share one console and one database, so each uses its own project
 * code (list, chain, download, ask, gone, logged) and none sees another's versions.
 */
package com.dalvelia.appconsole.webconsole;

import static com.dalvelia.appconsole.TestSupport.form;
import static com.dalvelia.appconsole.TestSupport.publish;
import static com.dalvelia.appconsole.TestSupport.upload;
import static com.dalvelia.appconsole.TestSupport.versionPackage;
import static com.dalvelia.appconsole.TestSupport.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvelia.appconsole.TestSupport;
import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.appconsole.webconsole.tool.CheckNewMessage;
import com.dalvelia.appconsole.webconsole.tool.VersionTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The software center's jobs, on the console running here on a loopback port, read back through VersionTool. */
public class SoftwareCenterTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File storage;

	private static Server console;

	private VersionTool versionTool = new VersionTool();

	@BeforeClass
	public static void startConsole() throws Exception {
		File data = folder.newFolder();
		storage = new File(data, "storage");
		console = TestSupport.startConsole(data);
	}

	@AfterClass
	public static void stopConsole() throws Exception {
		console.stop();
	}

	@Test
	public void addingRefusesEachBadUploadAndRemovesIt() throws Exception {
		// The count is taken first because other tests of the class may already have stored
		// packages.
		int stored = storage.list().length;
		assertTrue(upload(null).contains("没有找到上传文件"));
		File text = folder.newFile();
		Files.write(text.toPath(), "text".getBytes("UTF-8"));
		assertTrue(upload(text).contains("不是ZIP类型"));
		assertTrue(upload(zip(folder.newFile(), "install.xml", "<install version=\"1\"/>")).contains("[projectCode]未指定"));
		assertTrue(upload(zip(folder.newFile(), "install.xml", "<install projectCode=\"a\"/>")).contains("[version]未指定"));
		// The package refers to a version 1 that the console does not hold, so it is refused with
		// that number in the message.
		assertTrue(upload(versionPackage(folder.newFile(), "a", "2", "1")).contains("版本号[1]没有找到"));
		// An unchanged count means every refused upload left no file behind.
		assertEquals(stored, storage.list().length);
	}

	@Test
	public void addingPublishesAVersionThatListShows() throws Exception {
		publish("list", "1.0", "1.1");
		String page = form("version/version_list.action", "");
		// The 1.1 row comes before the 1.0 row, so the list shows the newest version first.
		assertTrue(page.contains("<td>list_1.1</td><td>1.1</td><td>list 1.1</td><td>list_1.0</td>"));
	}

	@Test
	public void hasNewAnswersEveryLaterVersionOfTheChain() throws Exception {
		publish("chain", "1.0", "1.1", "1.2");
		CheckNewMessage message = versionTool.checkNew("chain_1.0");
		assertTrue(message.isHas());
		// Both later versions come back, in order of publishing; the last version has nothing
		// newer.
		assertEquals("chain_1.1", message.getVersions()[0].getVersionId());
		assertEquals("1.2", message.getVersions()[1].getNo());
		assertFalse(versionTool.checkNew("chain_1.2").isHas());
	}

	@Test
	public void downloadingSendsThePackageAsUploaded() throws Exception {
		File zip = versionPackage(folder.newFile(), "download", "1.0", "");
		upload(zip);
		ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
		versionTool.download("download_1.0", downloaded);
		assertArrayEquals(Files.readAllBytes(zip.toPath()), downloaded.toByteArray());
	}

	@Test(expected = IOException.class)
	public void downloadingRefusesAnErrorAnswer() throws Exception {
		// The console answers an error for a version it never stored, and download turns that into
		// an IOException.
		versionTool.download("none_1.0", new ByteArrayOutputStream());
	}

	@Test
	public void checkNewShowsTheAnswerOfTheConfiguredCenter() throws Exception {
		publish("ask", "1.0", "1.1");
		assertTrue(form("version/version_checkNew.action", "version.versionId=ask_1.0").contains("\"versionId\":\"ask_1.1\""));
	}

	@Test
	public void deleteingRemovesTheVersionAndItsFile() throws Exception {
		publish("gone", "1.0");
		int stored = storage.list().length;
		form("version/version_deleteing.action", "version.versionId=gone_1.0");
		// Exactly one stored file goes with the version.
		assertEquals(stored - 1, storage.list().length);
		assertFalse(form("version/version_list.action", "").contains("gone_1.0"));
	}

	@Test
	public void updateLogIsSavedAndListedByItsFilters() throws Exception {
		UpdateLog log = new UpdateLog();
		log.setProjectCode("logged");
		log.setProjectName("Logged");
		log.setCurrentVersion("logged_1.0");
		log.setTargetVersion("logged_1.1");
		log.setSuccess(Boolean.FALSE);
		log.setMessage("disk full");
		assertTrue(versionTool.updateLog(log).isSuccess());
		String filters = "updateLog.projectName=Logged&updateLog.currentVersion=1.0&updateLog.targetVersion=1.1&updateLog.success=false";
		// The stored current version is logged_1.0, and the filter 1.0 still finds it, so filters
		// match part of a value; only the host filter differs between these two lists.
		assertTrue(form("updateLog/updateLog_list.action", filters + "&updateLog.hostAddress=.").contains("disk full"));
		assertFalse(form("updateLog/updateLog_list.action", filters + "&updateLog.hostAddress=nowhere").contains("disk full"));
	}

}
