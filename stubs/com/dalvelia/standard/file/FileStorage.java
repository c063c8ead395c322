// Stand-in for the maker's standard library: keeps files in one folder on disk under
// generated storage ids.
package com.dalvelia.standard.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class FileStorage {

	private final File root;

	public FileStorage(String root) {
		this.root = new File(root);
		this.root.mkdirs();
	}

	/** Moves the file into the storage and answers its storage id. */
	public String store(File file) throws IOException {
		String storageId = UUID.randomUUID().toString();
		Files.move(file.toPath(), retrieve(storageId).toPath());
		return storageId;
	}

	public File retrieve(String storageId) {
		return new File(root, storageId);
	}

}
