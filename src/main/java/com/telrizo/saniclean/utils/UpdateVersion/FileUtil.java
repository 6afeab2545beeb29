package com.telrizo.saniclean.utils.UpdateVersion;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers for the update download.
 */
public class FileUtil {

    /**
     * Size of the file in bytes.
     *
     * @throws FileNotFoundException when the file does not exist or is a folder
     */
    public static long getFileSize(File file) throws Exception {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        return file.length();
    }
}
