/*
 * A plain dialog whose whole content is one new edit field; it adds no buttons and no input
 * handling of its own.
 */
package v.streets.app.selfiebeautycamera.other;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * Dialog in which the text of a bubble is typed.
 */
public class BubbleInputDialog extends Dialog {

    public BubbleInputDialog(Context context) {
        super(context);
        setContentView(new EditText(context));
    }
}
