package com.yn.framework.imageLoader;

import com.yn.framework.system.ContextManager;

import java.io.File;

public class NetworkPhotoTask {

    /**
     * A writable folder for pictures, ending in "/".
     */
    public static String getFileRoot() {
        File root = new File(ContextManager.getContext().getCacheDir(), "photo");
        root.mkdirs();
        return root.getAbsolutePath() + "/";
    }
}
