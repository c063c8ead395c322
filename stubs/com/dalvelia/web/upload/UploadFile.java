// Stand-in for the maker's web library: an uploaded file, kept in the FileStorage.
package com.dalvelia.web.upload;

import java.io.File;

public class UploadFile {

	private final File file;

	private final String storageId;

	public UploadFile(File file, String storageId) {
		this.file = file;
		this.storageId = storageId;
	}

	public File getFile() {
		return file;
	}

	public String getStorageId() {
		return storageId;
	}

}
