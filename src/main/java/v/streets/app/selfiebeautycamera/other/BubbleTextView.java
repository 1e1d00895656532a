/*
 * Adds nothing to StickerView, so a bubble is positioned, touched and drawn exactly like a
 * sticker.
 */
package v.streets.app.selfiebeautycamera.other;

import android.content.Context;

/**
 * A speech bubble over the photo; it is edited the way a sticker is.
 */
public class BubbleTextView extends StickerView {

    public BubbleTextView(Context context) {
        super(context);
    }
}
