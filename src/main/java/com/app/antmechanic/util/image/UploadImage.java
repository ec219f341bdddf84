/*
 * Reads a whole local file into memory and posts its bytes to "api/upload", with the file's name
 * as the "name" query value. The result is reported once through the OnUploadBack set beforehand.
 * success gets the answer's data, and error is reported when the file can't be read or the request
 * fails.
 */
package com.app.antmechanic.util.image;

import com.yn.framework.http.HttpExecute;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Posts a file's bytes to api/upload; the answer's data is the stored path.
 */
public class UploadImage {

    public interface OnUploadBack {
        void success(String path);

        void error();
    }

    private OnUploadBack mUploadBack;

    public void setUploadBack(OnUploadBack uploadBack) {
        mUploadBack = uploadBack;
    }

    public void upload(String file) {
        HttpExecute.NetworkTask task = new HttpExecute.NetworkTask();
        // Only the last path segment is sent, so "/sdcard/a/sign.png" goes as name=sign.png.
        task.url = "api/upload?name=" + new File(file).getName();
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            // The file length is cast to int, so the whole file must fit in one byte array.
            task.body = new byte[(int) in.length()];
            in.readFully(task.body);
            in.close();
        } catch (IOException e) {
            // A failed read reports error and returns before any request is built or sent.
            mUploadBack.error();
            return;
        }
        HttpExecute.send(task, new HttpExecute.OnBack() {
            @Override
            public void onSuccess(String data, String answer) {
                mUploadBack.success(data);
            }

            @Override
            public void onFail(String msg) {
                mUploadBack.error();
            }
        });
    }
}
