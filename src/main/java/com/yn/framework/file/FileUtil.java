/*
 * Deletes one file, or an empty directory, when it exists; an empty path does nothing and the
 * result of File.delete is ignored.
 */
package com.yn.framework.file;

import com.yn.framework.system.StringUtil;

import java.io.File;

public class FileUtil {

    public static void deleteFile(String path) {
        if (!StringUtil.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void delete(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
