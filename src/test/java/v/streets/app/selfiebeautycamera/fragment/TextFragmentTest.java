/*
 * Robolectric tests, with native graphics, of the text tool: each test starts from the fragment
 * that openTool returns for R.id.effect_text and from the views that openText finds in it. The
 * write helper drives the text dialog by tapping the write button, filling the dialog's EditText
 * and clicking a button, then draining the main looper so the work that click posts has run.
 * Assertions then read the fragment's tv_sticker drawable, the TwoWayView's adapter, and the
 * bitmap left in EffectActivity.photo after the check button. The helpers for taps, drags, picks
 * and pixel checks come from EffectActivityTest and StickersFragmentTest.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;
import v.streets.app.selfiebeautycamera.other.StickerTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openEffect;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openTool;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.tap;
import static v.streets.app.selfiebeautycamera.fragment.StickersFragmentTest.drag;
import static v.streets.app.selfiebeautycamera.fragment.StickersFragmentTest.inEdit;
import static v.streets.app.selfiebeautycamera.fragment.StickersFragmentTest.shows;
import static v.streets.app.selfiebeautycamera.fragment.StickersFragmentTest.pick;
import static v.streets.app.selfiebeautycamera.fragment.StickersFragmentTest.tapAt;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFragmentTest {

    /**
     * Set by openText before every test, so each test starts with a freshly opened text tool.
     */
    private TextFragment fragment;
    private View view;
    private TwoWayView list;
    private FrameLayout mainlayout;

    @Before
    public void openText() throws Exception {
        // The cast expects openTool to give back the text tool's fragment; any other fragment
        // fails here with a ClassCastException.
        fragment = (TextFragment) openTool(openEffect(0xFF3366CC), R.id.effect_text);
        view = fragment.getView();
        list = (TwoWayView) view.findViewById(R.id.twlist);
        mainlayout = (FrameLayout) view.findViewById(R.id.mainlayout);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so views read after a click already show what
        // that click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Text and answers the dialog with text, YES or NO. */
    private Dialog write(String text, int button) {
        tap(view, R.id.writetext);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds the view set on it, and the EditText is taken to be its
        // first child.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        // button is a DialogInterface.BUTTON_ constant; getButton gives null for any other value,
        // so the test would fail here.
        dialog.getButton(button).performClick();
        idle();
        // Returned so a caller can check that the dialog closed.
        return dialog;
    }

    private Bitmap sticker() {
        // A different Bitmap object after a change shows that the sticker was drawn again; the
        // pixels are not compared.
        return ((BitmapDrawable) fragment.tv_sticker.getDrawable()).getBitmap();
    }

    @Test
    public void textIsStyledByFontColourAndBubbleAndCheckFlattensIt() {
        write("Hi", DialogInterface.BUTTON_POSITIVE);
        // Above zero means that the sticker was added to mainlayout, and not as its first child.
        assertTrue(mainlayout.indexOfChild(fragment.tv_sticker) > 0);

        tap(view, R.id.fonttext);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The font list has one row per fontName entry, and each row previews the same sample
        // text.
        assertEquals(fragment.fontName.length, list.getAdapter().getCount());
        for (int i = 0; i < fragment.fontName.length; i++) {
            assertEquals("ABC", ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        Bitmap before = sticker();
        pick(list, 5);
        assertNotNull(fragment.typeface);
        // assertNotSame compares references: the pick must build a new bitmap, not repaint the old
        // one.
        assertNotSame(before, sticker());

        tap(view, R.id.styletext);
        // The colour list has 24 swatches, and row 20 must show its colour as the background.
        assertEquals(24, list.getAdapter().getCount());
        View swatch = list.getAdapter().getView(20, null, list);
        assertEquals(0xFFCB202D, ((ColorDrawable) swatch.getBackground()).getColor());
        pick(list, 20);
        assertTrue(shows(sticker(), 0xFFCB202D)); // zomato_red text

        tap(view, R.id.tagtext);
        assertEquals(9, list.getAdapter().getCount());
        pick(list, 2);
        // Pixel (1, 1) sits at the sticker's corner, outside the letters, so it shows the bubble's
        // colour.
        assertEquals(0xFFF48FB1, sticker().getPixel(1, 1)); // dialog2 behind the text

        // a tap on the photo hides the text's controls, and a second one shows them
        assertTrue(inEdit(fragment.tv_sticker));
        tapAt(mainlayout, 5, 5);
        assertFalse(inEdit(fragment.tv_sticker));
        tapAt(mainlayout, 5, 5);
        assertTrue(inEdit(fragment.tv_sticker));

        // Check flattens the sticker into the photo: the photo keeps a width of 300, holds the
        // bubble's colour and has no red pixel.
        tap(view, R.id.check);
        Bitmap photo = EffectActivity.photo;
        assertEquals(300, photo.getWidth());
        assertTrue(shows(photo, 0xFFF48FB1));
        assertFalse(shows(photo, 0xFFFF0000)); // no delete control
    }

    @Test
    public void aNewTextTakesTheControlsAndCheckDrawsNoTextsControls() {
        write("One", DialogInterface.BUTTON_POSITIVE);
        View first = fragment.tv_sticker;
        write("Two", DialogInterface.BUTTON_POSITIVE);
        // Adding a second text takes edit mode from the first.
        assertFalse(inEdit(first));
        // Two moves off One, and a tap on One gives the controls back to it
        drag(mainlayout, 150, 100, 150, 40);
        tapAt(mainlayout, 150, 100);
        assertTrue(inEdit(first));
        tap(view, R.id.check);
        assertFalse(shows(EffectActivity.photo, 0xFFFF0000));
    }

    @Test
    public void noClosesTheDialogAndTheList() {
        write("Hi", DialogInterface.BUTTON_POSITIVE);
        tap(view, R.id.fonttext);
        Dialog dialog = write("Bye", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // NO hides the list's whole band as well as the list itself.
        assertEquals(View.GONE, view.findViewById(R.id.twLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Only the first text's sticker was added; NO added none.
        assertEquals(2, mainlayout.getChildCount());
    }

    @Test
    public void theSizeBarSetsTheSizeOfItsBand() {
        write("Hi", DialogInterface.BUTTON_POSITIVE);
        tap(view, R.id.fonttext);
        SeekBar size = (SeekBar) view.findViewById(R.id.sizeSeekBar);
        // progress and the text size that its band gives; each band takes its upper edge
        int[][] bands = {{4, 5}, {5, 5}, {6, 10}, {15, 20}, {16, 30}, {46, 95}, {50, 95},
                {51, 100}, {55, 100}, {96, 350}, {99, 350}, {100, 400}, {0, 5}};
        for (int[] band : bands) {
            size.setProgress(band[0]);
            // A new view with the same text and size serves as the reference, and the heights of
            // the two drawables are compared, since the height follows the text size.
            StickerTextView expected = new StickerTextView(fragment.getActivity());
            expected.setText("Hi");
            expected.setTextSize(band[1]);
            assertEquals("progress " + band[0], expected.getDrawable().getIntrinsicHeight(),
                    fragment.tv_sticker.getDrawable().getIntrinsicHeight());
        }
    }

    @Test
    public void theTextTakesOnlyTouchesOnItAndADragMovesIt() {
        write("Hi", DialogInterface.BUTTON_POSITIVE);
        // The text is dragged 60 pixels up, from y 100 to y 40.
        assertTrue(drag(mainlayout, 150, 100, 150, 40));

        // where the text was, the tap reaches the photo and hides the controls
        tapAt(mainlayout, 150, 100);
        assertFalse(inEdit(fragment.tv_sticker));
        // on the text, the tap shows them again
        tapAt(mainlayout, 150, 40);
        assertTrue(inEdit(fragment.tv_sticker));
    }
}
