/*
 * Contract with one method that runs an update pass and returns nothing.
 */
package com.dalvelia.appconsole.updater;

/**
 * 升级器
 */
public interface Updater {

	void update();

}
