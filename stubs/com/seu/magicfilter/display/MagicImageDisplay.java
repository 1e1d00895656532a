// Stand-in for the GL filter renderer's image display: no GL is drawn here. It keeps the picture and what the
// filter page and the beauty panel set, shows the picture as the surface view's background in place of the
// GL preview, and saves the picture through SaveTask.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class MagicImageDisplay {

    private final Context mContext;
    private final GLSurfaceView mGLSurfaceView;
    private Bitmap mBitmap;
    private int mFilter;
    private int mBeautyLevel;

    public MagicImageDisplay(Context context, GLSurfaceView glSurfaceView) {
        mContext = context;
        mGLSurfaceView = glSurfaceView;
    }

    /** Keeps the picture and shows it in place of the preview; null, no picture, changes nothing. */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;
        mGLSurfaceView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
    }

    public void setFilter(int filter) {
        mFilter = filter;
    }

    public int getFilter() {
        return mFilter;
    }

    public void setBeautyLevel(int level) {
        mBeautyLevel = level;
    }

    public int getBeautyLevel() {
        return mBeautyLevel;
    }

    /** Writes the picture to file and calls the listener back with its path. */
    public void savaImage(File file, SaveTask.onPictureSaveListener listener) {
        // The kept picture is saved as it is: the filter and beauty level set here never change
        // it, unlike the library's renderer.
        new SaveTask(file, listener).execute(mBitmap);
    }
}
