/*
 * Checks WebConsoleInitStepView.submit against the configuration.properties on the test class path
 * and the WebConsoleConfiguration that ConfigurationPool holds. The file's bytes are read before
 * each test and written back after it, since a successful submit rewrites the file. Each form
 * sends a full set of software-center settings, and only the host changes between tests.
 */
package com.dalvelia.appconsole.webconsole.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.component.configuration.ConfigurationPool;
import com.dalvelia.standard.exception.StandardAppException;
import com.dalvelia.view.web.WebParameter;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The settings step: a form with an empty field changes nothing, a full one is persisted for the next start. */
public class WebConsoleInitStepViewTest {

	private File file;

	private byte[] original;

	/**
	 * The check of its port after a submit shows that the view updates this same pooled instance.
	 */
	private WebConsoleConfiguration pooled = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);

	@Before
	public void keep() throws Exception {
		// Turning the resource URI into a File works only while configuration.properties is a
		// plain file, not an entry in a jar.
		file = new File(ConfigurationPool.class.getClassLoader().getResource("configuration.properties").toURI());
		original = Files.readAllBytes(file.toPath());
	}

	@After
	public void restore() throws Exception {
		Files.write(file.toPath(), original);
	}

	private WebParameter form(String host) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("softCenterProtocol", "https");
		request.addParameter("softCenterHost", host);
		request.addParameter("softCenterPort", "9090");
		request.addParameter("softCenterContextPath", "/center");
		request.addParameter("period", "60");
		return new WebParameter(request);
	}

	@Test
	public void submitWithAnEmptyFieldChangesNothing() throws Exception {
		String host = pooled.getSoftCenterHost();
		try {
			new WebConsoleInitStepView().submit(form(""));
			fail();
		} catch (StandardAppException e) {
			assertEquals("地址不能为空", e.getMessage());
		}
		// A refused form changes neither the pooled value nor a single byte of the file.
		assertEquals(host, pooled.getSoftCenterHost());
		assertArrayEquals(original, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void submitWithAllSetPersistsThem() throws Exception {
		new WebConsoleInitStepView().submit(form("center.example"));
		// The submitted text "9090" is held as an Integer.
		assertEquals(Integer.valueOf(9090), pooled.getSoftCenterPort());
		Properties saved = new Properties();
		saved.load(new FileInputStream(file));
		assertEquals("center.example", saved.getProperty("WebConsoleConfiguration.softCenterHost"));
		assertEquals("https", saved.getProperty("WebConsoleConfiguration.softCenterProtocol"));
		assertEquals("60", saved.getProperty("WebConsoleConfiguration.period"));
		// startHour is not in the form, yet the saved file holds it as 1.
		assertEquals("1", saved.getProperty("WebConsoleConfiguration.startHour"));
	}

}
