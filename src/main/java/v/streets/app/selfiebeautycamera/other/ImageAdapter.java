/*
 * Inherits everything from customSticker, so it shows each given drawable id as an image row.
 */
package v.streets.app.selfiebeautycamera.other;

import android.app.Activity;

/**
 * List adapter of the text bubbles' drawables.
 */
public class ImageAdapter extends customSticker {

    public ImageAdapter(Activity context, int[] images) {
        super(context, images);
    }
}
