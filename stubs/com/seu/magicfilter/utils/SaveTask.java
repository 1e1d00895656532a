// Stand-in for the GL filter renderer's save task: it writes the picture to its file and reports the path.
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTask {

    public interface onPictureSaveListener {
        void onSaved(String result);
    }

    private final File mFile;
    private final onPictureSaveListener mListener;

    public SaveTask(File file, onPictureSaveListener listener) {
        mFile = file;
        mListener = listener;
    }

    /** Writes bitmap to the file as a JPEG, then calls back with the file's path. */
    public void execute(Bitmap bitmap) {
        // Saves at once on the caller's thread; the library's task saves in the background.
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        mListener.onSaved(mFile.getPath());
    }
}
