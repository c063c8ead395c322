/*
 * Contract for installing an upgrade package from a zip file.
 */
package com.dalvelia.appconsole.installer;

import java.io.File;
import java.io.IOException;

/**
 * 安装升级包
 */
public interface Installer {

	void install(File zipFile) throws IOException;

}
