// Stand-in for the maker's standard library: names a stored file for a download.
package com.dalvelia.standard.file;

public class FileWrapper {

	private String fileName;

	private String storageId;

	/** The maker's wrapper may also hold the content itself; here a download always comes from the storage. */
	public FileWrapper(Object content) {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStorageId() {
		return storageId;
	}

	public void setStorageId(String storageId) {
		this.storageId = storageId;
	}

}
