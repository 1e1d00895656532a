/*
 * Tests the sticker tool on a 300x200 picture, working through the tool's root view, its sticker
 * list and mainlayout, where added stickers sit from index 1 on. Touches go through mainlayout's
 * dispatchTouchEvent, so they reach whichever child takes them, as a finger's would. Edit state is
 * read by drawing a sticker and searching for the red of its delete control. Covers the six
 * category lists, flattening with done, dropping with back, and how touches and edit pass between
 * stickers.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;
import v.streets.app.selfiebeautycamera.other.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.assertShowsPhotoWithNoTool;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openEffect;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openTool;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.tap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersFragmentTest {

    private EffectActivity activity;
    private View view;
    private TwoWayView list;
    private FrameLayout mainlayout;

    @Before
    public void openStickers() throws Exception {
        activity = openEffect(0xFF3366CC);
        view = openTool(activity, R.id.effect_sticker).getView();
        list = (TwoWayView) view.findViewById(R.id.twlist);
        mainlayout = (FrameLayout) view.findViewById(R.id.mainlayout);
    }

    /** Taps the list's row at position, as a finger would. */
    static void pick(TwoWayView list, int position) {
        // Position and id are both the row's position.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches layer at (x, y), as a finger would; true when a view took the touch. */
    static boolean touch(ViewGroup layer, int action, float x, float y) {
        // Down time and event time are 0 on every event, and a meta state of 0 means no modifier
        // keys.
        boolean taken = layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** Drags from one point to another; says whether the layer took the touch's start. */
    static boolean drag(ViewGroup layer, float fromX, float fromY, float toX, float toY) {
        // Only the down's result is returned: whether a child took the down decides where the move
        // and the up go.
        boolean taken = touch(layer, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(layer, MotionEvent.ACTION_MOVE, toX, toY);
        touch(layer, MotionEvent.ACTION_UP, toX, toY);
        return taken;
    }

    /**
     * A down and an up at one point with no move, so nothing is dragged.
     */
    static void tapAt(ViewGroup layer, float x, float y) {
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_UP, x, y);
    }

    /** Whether the sticker shows its edit marks, whose delete control is red. */
    static boolean inEdit(View sticker) {
        // The whole full-parent view is drawn, so the scan also covers edit marks that lie outside
        // the sticker itself.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // Only an exact match to Color.RED counts; the filled middle of the delete circle is pure
        // red, so its smoothed edge pixels are not needed.
        return shows(drawn, Color.RED);
    }

    static boolean shows(Bitmap bitmap, int color) {
        // One int per pixel: a 300x200 view gives 60000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachCategoryFillsTheListAndDoneFlattensTheStickerWithNoEditMarks() {
        int[] buttons = {R.id.emotionsticker, R.id.hotsticker, R.id.localsticker, R.id.smilysticker,
                R.id.textsticker, R.id.weathersticker};
        // Counts and first drawables are listed in the same order as the buttons.
        int[] counts = {29, 30, 28, 76, 51, 51};
        int[] firsts = {R.drawable.emotionsticker1, R.drawable.sticker1, R.drawable.localsticker1,
                R.drawable.smileysticker1, R.drawable.textsticker1, R.drawable.weathersticker1};
        for (int i = 0; i < buttons.length; i++) {
            tap(view, buttons[i]);
            assertEquals(View.VISIBLE, view.findViewById(R.id.stickerselect).getVisibility());
            assertEquals(counts[i], list.getAdapter().getCount());
            // getItem gives the drawable id itself, compared as a boxed integer.
            assertEquals(firsts[i], list.getAdapter().getItem(0));
        }

        tap(view, R.id.hotsticker);
        pick(list, 0);
        // Index 1 is the first sticker added to mainlayout.
        StickerView sticker = (StickerView) mainlayout.getChildAt(1);
        // A newly added sticker starts in edit.
        assertTrue(inEdit(sticker));

        tap(view, R.id.donetext);
        Bitmap photo = EffectActivity.photo;
        // Done keeps the picture's width of 300.
        assertEquals(300, photo.getWidth());
        assertEquals(0xFFD81B60, photo.getPixel(150, 100)); // the hot sticker, in the middle
        assertEquals(0xFF3366CC, photo.getPixel(112, 62)); // the photo where the delete control was
        assertShowsPhotoWithNoTool(activity);
    }

    @Test
    public void backDropsTheStickers() {
        Bitmap before = EffectActivity.photo;
        tap(view, R.id.emotionsticker);
        pick(list, 2);
        tap(view, R.id.back);
        // After back, the picked sticker never reaches photo.
        assertSame(before, EffectActivity.photo);
    }

    @Test
    public void aStickerTakesOnlyTheTouchesOnItAndEditPassesBetweenStickers() {
        tap(view, R.id.emotionsticker);
        pick(list, 0);
        pick(list, 1);
        View first = mainlayout.getChildAt(1), second = mainlayout.getChildAt(2);
        // Adding the second sticker took edit away from the first.
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // both start in the middle, 64 px square: drag the second one off the first
        drag(mainlayout, 150, 100, 230, 100);
        // The second sticker started at x 118 to 182 and was dragged 80 px, so it now spans 198 to
        // 262; the tap at (150, 100) hits only the first.
        tapAt(mainlayout, 150, 100);
        // The tap on the first sticker puts it in edit and takes edit from the second.
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // a tap beside the stickers reaches the photo, which toggles edit
        tapAt(mainlayout, 20, 20);
        // (20, 20) is outside both stickers, so neither takes the down and it falls through to the
        // view beneath.
        assertFalse(inEdit(first));
        tapAt(mainlayout, 20, 20);
        assertTrue(inEdit(first));

        // the first one's delete control, at its top left corner
        tapAt(mainlayout, 118, 68);
        // (118, 68) is (300 - 64) / 2 by (200 - 64) / 2. The first sticker is in edit, so its
        // delete control takes the tap and removes it; the second, not in edit and out of reach,
        // lets the tap pass.
        assertEquals(-1, mainlayout.indexOfChild(first));
        // The second sticker is still a child, above index 0.
        assertTrue(mainlayout.indexOfChild(second) > 0);
    }
}
