/*
 * Supplies a cache subfolder for pictures and loads a picture from a URL. Each call starts a new
 * thread that decodes the stream with BitmapFactory and posts the bitmap to the view on the main
 * thread. load keeps no copy, so the same URL is downloaded again on every call.
 */
package com.yn.framework.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yn.framework.system.ContextManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NetworkPhotoTask {

    /**
     * A writable folder for pictures, ending in "/".
     */
    public static String getFileRoot() {
        File root = new File(ContextManager.getContext().getCacheDir(), "photo");
        // mkdirs creates the folder when it is missing, and its result is ignored so an existing
        // folder is fine.
        root.mkdirs();
        return root.getAbsolutePath() + "/";
    }

    /**
     * Loads the picture at url off the main thread and shows it in the view.
     */
    public static void load(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream; on IOException the error is printed and
                // the view keeps its current image.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The view is updated on the main thread, as the platform requires.
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
