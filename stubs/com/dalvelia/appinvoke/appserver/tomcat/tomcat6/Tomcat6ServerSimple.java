// Stand-in for the maker's application-server library: starts and stops a Tomcat
// installation by running its Bootstrap class in a JVM of its own.
package com.dalvelia.appinvoke.appserver.tomcat.tomcat6;

import com.dalvelia.appinvoke.appserver.AppServer;
import com.dalvelia.appinvoke.appserver.ServerState;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.util.concurrent.TimeUnit;

public class Tomcat6ServerSimple extends AppServer {

	private final String home;

	private boolean logOut;

	/** The Tomcat JVM this object started, null when it did not start one. */
	private Process process;

	public Tomcat6ServerSimple(String home) {
		this.home = home;
	}

	public void setLogOut(boolean logOut) {
		this.logOut = logOut;
	}

	public File getDefaultLog() {
		return new File(home, "logs/catalina.out");
	}

	@Override
	public synchronized void start() {
		setState(ServerState.starting);
		try {
			process = bootstrap("start");
			setState(ServerState.running);
		} catch (IOException e) {
			setState(ServerState.failure);
		}
	}

	/**
	 * Sends the stop command, then waits for the Tomcat this object started; one started elsewhere is taken as
	 * stopped at once, unless a listener of the stoping state has set the state first. When the command cannot reach
	 * a Tomcat this object started (it is still starting), or it does not end in a minute, it is terminated.
	 */
	@Override
	public synchronized void stop() {
		try {
			int exitCode = bootstrap("stop").waitFor();
			setState(ServerState.stoping);
			if (process != null && (exitCode != 0 || !process.waitFor(60, TimeUnit.SECONDS))) {
				process.destroy();
				process.waitFor();
			}
		} catch (Exception e) {
			setState(ServerState.failure);
			return;
		}
		process = null;
		if (getState() == ServerState.stoping) {
			setState(ServerState.stop);
		}
	}

	private Process bootstrap(String command) throws IOException {
		String bin = home + "/bin/";
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				bin + "bootstrap.jar" + File.pathSeparator + bin + "tomcat-juli.jar", "-Dcatalina.home=" + home,
				"-Dcatalina.base=" + home, "org.apache.catalina.startup.Bootstrap", command);
		builder.redirectErrorStream(true);
		if (logOut) {
			getDefaultLog().getParentFile().mkdirs();
			builder.redirectOutput(Redirect.appendTo(getDefaultLog()));
		} else {
			builder.redirectOutput(Redirect.INHERIT);
		}
		return builder.start();
	}

}
