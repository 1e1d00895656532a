/*
 * Turns a styled TextView into the bitmap that the sticker shows: every setter changes the hidden
 * text view and then redraws it into a new bitmap. The listener it installs on itself removes it
 * from its parent on delete. On edit, and again when it is attached, it switches off the edit
 * marks of every StickerTextView sibling before turning on its own. The text view is never added
 * to a layout, so it is measured and laid out by hand before each draw.
 */
package v.streets.app.selfiebeautycamera.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text over the photo, drawn as a sticker: it fills its parent, takes only the touches on its
 * text, and a drag moves it. Its controls are the sticker's edit marks; the delete control removes
 * the text, and at most one text of a parent shows its controls.
 */
public class StickerTextView extends StickerView {

    private final TextView mTextView;

    public StickerTextView(Context context) {
        super(context);
        mTextView = new TextView(context);
        // 8 dp converted to pixels; at density 2 this gives 16 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(Color.BLACK);
        // setTextSize(float) takes scaled pixels, so 30 follows the user's font scale.
        mTextView.setTextSize(30);
        setOperationListener(new OperationListener() {
            @Override
            public void onDeleteClick() {
                ((ViewGroup) getParent()).removeView(StickerTextView.this);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                showControlsAlone();
            }

            @Override
            public void onTop(StickerView stickerView) {
                // texts keep their order
            }
        });
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Every setter ends in render, so the shown bitmap always reflects the latest text and
        // style.
        render();
    }

    public void setTypeface(Typeface typeface) {
        mTextView.setTypeface(typeface);
        render();
    }

    public void setColor(int color) {
        mTextView.setTextColor(color);
        render();
    }

    /**
     * Puts the drawable resId behind the text.
     */
    public void setDialogueBox(int resId) {
        mTextView.setBackgroundResource(resId);
        render();
    }

    public void setTextSize(float size) {
        mTextView.setTextSize(size);
        render();
    }

    /**
     * Two names for the same switch with opposite senses: hidden true turns the edit marks off.
     */
    public void setControlItemsHidden(boolean hidden) {
        setInEdit(!hidden);
    }

    public void setControlsVisibility(boolean visible) {
        setInEdit(visible);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A newly attached text takes the edit marks from the others; its parent is already set at
        // this point.
        showControlsAlone();
    }

    private void showControlsAlone() {
        ViewGroup parent = (ViewGroup) getParent();
        // This view is itself one of the children, so it is switched off here too and switched
        // back on after the loop.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof StickerTextView) {
                ((StickerTextView) parent.getChildAt(i)).setInEdit(false);
            }
        }
        setInEdit(true);
    }

    /**
     * Draws the text, with its bubble behind it, into the sticker's bitmap.
     */
    private void render() {
        // MeasureSpec.UNSPECIFIED used as a whole spec means no limit, so the text takes its
        // natural size.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mTextView.layout(0, 0, mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
        // The width and height come from the layout call just above; without it they would be
        // zero, and createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(mTextView.getWidth(), mTextView.getHeight(), Bitmap.Config.ARGB_8888);
        mTextView.draw(new Canvas(bitmap));
        // The position matrix is left untouched, so a restyled text keeps its top left corner
        // where it was dragged while its size changes.
        setImageBitmap(bitmap);
    }
}
