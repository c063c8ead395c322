/*
 * Listens to application server events and acts only on stopping: after a five-second pause it
 * sets the server state to stop.
 */
package com.dalvelia.appconsole.updater;

import com.dalvelia.appinvoke.appserver.AppServerEvent;
import com.dalvelia.appinvoke.appserver.AppServerListener;
import com.dalvelia.appinvoke.appserver.ServerState;

final class DelayedStopListener implements AppServerListener {
	@Override
	public void onFailure(AppServerEvent e) {
	}

	@Override
	public void onRunning(AppServerEvent e) {
	}

	@Override
	public void onStarting(AppServerEvent e) {
	}

	@Override
	public void onStop(AppServerEvent e) {
	}

	@Override
	public void onStoping(AppServerEvent e) {
		// 五秒后关闭
		try {
			Thread.sleep(5000);
			e.getAppServer().setState(ServerState.stop);
		} catch (InterruptedException e1) {
			// An interrupt during the pause skips the state change and surfaces as an unchecked
			// exception.
			throw new RuntimeException(e1);
		}
	}
}
