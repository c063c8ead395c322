/*
 * Tests ZipFileInstaller on packages built by TestSupport. A valid package overwrites a file in a
 * registered project's folder without extracting install.xml, and a package without install.xml is
 * refused.
 */
package com.dalvelia.appconsole.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dalvelia.appconsole.TestSupport;
import com.dalvelia.appconsole.installer.impl.ZipFileInstaller;
import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.standard.exception.StandardAppException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFileInstallerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Registration lives in the shared ProjectManager, so shop is removed after each test to keep
	 * other tests from seeing it.
	 */
	@After
	public void unregister() {
		ProjectManager.getManager().remove("shop");
	}

	@Test
	public void installsThePackageIntoTheRegisteredProjectsHome() throws Exception {
		File home = folder.newFolder("shop");
		File version = new File(home, "WEB-INF/classes/version.txt");
		version.getParentFile().mkdirs();
		Files.write(version.toPath(), "1.0".getBytes(StandardCharsets.UTF_8));
		Project project = new Project();
		project.setCode("shop");
		project.setProjectHome(home.getAbsolutePath());
		ProjectManager.getManager().regist(project);

		new ZipFileInstaller().install(TestSupport.versionPackage(folder.newFile("shop_1.1.zip"), "shop", "1.1", "1.0"));

		// version.txt held 1.0 before, so 1.1 shows that the package's copy replaced it.
		assertEquals("1.1", new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(home, "install.xml").exists());
	}

	@Test
	public void refusesAPackageWithoutInstallXml() throws Exception {
		try {
			// No project is registered here because the missing install.xml is detected before any
			// project lookup.
			new ZipFileInstaller().install(TestSupport.zip(folder.newFile("bad.zip"), "WEB-INF/classes/version.txt", "9"));
			fail();
		} catch (StandardAppException e) {
			assertEquals("升级包中没有install.xml！", e.getMessage());
		}
	}

}
