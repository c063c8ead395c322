/*
 * Runs the updater repeatedly on a daemon timer, first at the configured hour today and then every
 * configured number of seconds. Stop cancels the timer, and restart reschedules it with current
 * settings.
 */
package com.dalvelia.appconsole.webconsole.tool;

import com.dalvelia.appconsole.updater.Updater;
import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.component.configuration.ConfigurationPool;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Title: 利用计划任务定时执行更新任务<br>
 * Description: <br>
 */
public class UpdateTask {

	private final static Log LOG = LogFactory.getLog(UpdateTask.class);

	private Timer timer;

	private Updater updater;

	public void start() {
		LOG.debug("UpdateTask start");
		WebConsoleConfiguration configuration = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);
		int period = configuration.getPeriod();
		int hour = configuration.getStartHour();

		// A second start while a timer exists does nothing; stop must clear it first.
		if (timer == null) {
			Calendar calendar = Calendar.getInstance();
			// Only the hour is set, so minutes and seconds stay at the current time; a past start
			// time makes Timer run the first pass at once.
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					LOG.debug("UpdateTask run.........");
					updater.update();

				}
			}, calendar.getTime(), period * 1000);
		}

	}

	public void stop() {
		LOG.debug("UpdateTask stop");
		if (timer != null) {
			timer.cancel();
			// allow start() to schedule a new timer
			timer = null;
		}
	}

	public void restart() {
		stop();
		start();
	}

	public void setUpdater(Updater updater) {
		this.updater = updater;
	}
}
