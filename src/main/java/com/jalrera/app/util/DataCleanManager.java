/*
 * Static helper that clears a directory's files; it holds no state and cannot be instantiated.
 */
package com.jalrera.app.util;

import java.io.File;

public class DataCleanManager {

    private DataCleanManager() {
    }

    /** Deletes the files directly inside the directory (sub-directories are left). */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    // Each delete result is ignored; a non-empty sub-directory fails to delete and
                    // stays.
                    item.delete();
                }
            }
        }
    }
}
