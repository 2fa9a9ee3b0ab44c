package com.quavavex.bookhcool.utils;

import java.io.File;

/** File deletion helpers. */
public class FileUtils {

	public static void delFile(String path) {
		if (path != null) {
			// The result is ignored; a missing file or a null path does nothing.
			new File(path).delete();
		}
	}

	/** Deletes dir with everything in it. */
	public static void deleteCacheDir(File dir) {
		// listFiles() returns null for a plain file or an unreadable directory, which ends the
		// recursion.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				deleteCacheDir(f);
			}
		}
		dir.delete();
	}
}
