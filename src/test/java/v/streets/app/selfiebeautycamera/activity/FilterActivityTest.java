/*
 * Tests FilterActivity under Robolectric: how the picture reaches the display, filter taps, the
 * beauty panel with back and close, saving, and the back control. Each test builds a fresh
 * activity through its whole lifecycle and idles the main looper so posted work lands before any
 * assert. The shown picture is read from the background of the glsurfaceview_image view. Filter
 * and beauty level are read back from the activity's mMagicImageDisplay.
 */
package v.streets.app.selfiebeautycamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import v.streets.app.selfiebeautycamera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    /** A picture file of the given size and colour, as a file manager would hand it on. */
    static Uri picture(int width, int height, int color) throws Exception {
        // Written as PNG, which is lossless, so the exact colour survives the round trip to the
        // screen.
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static FilterActivity open(Intent intent) {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FilterActivity openPicture() throws Exception {
        // Sent as a VIEW intent, the way another app hands over a picture.
        return open(new Intent(Intent.ACTION_VIEW, picture(40, 30, 0xFF3366CC)));
    }

    private static Bitmap shown(FilterActivity activity) {
        // Only usable after a picture was loaded; the no-picture test checks the null background
        // directly instead.
        return ((BitmapDrawable) activity.findViewById(R.id.glsurfaceview_image).getBackground()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureByUriReachesTheDisplayAndABitmapExtraReplacesIt() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, picture(40, 30, 0xFF3366CC));
        // A width of 40 proves the file behind the URI reached the display.
        assertEquals(40, shown(open(intent)).getWidth());

        // The same intent now also carries a bitmap under "path"; a width of 20 shows that this
        // extra wins over the URI.
        intent.putExtra("path", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        assertEquals(20, shown(open(intent)).getWidth());
    }

    @Test
    public void anIntentWithNoPictureStillOpensTheScreen() {
        FilterActivity activity = open(new Intent());
        assertFalse(activity.isFinishing());
        // With no picture, the background stays null and the activity does not finish.
        assertNull(activity.findViewById(R.id.glsurfaceview_image).getBackground());
    }

    @Test
    public void aTapOnAFilterReachesTheDisplay() throws Exception {
        FilterActivity activity = openPicture();
        TwoWayView filters = (TwoWayView) activity.findViewById(R.id.filter_listView);
        // Position and id are both 3; the display must then report filter 3, so a list position
        // maps straight to a filter index.
        filters.performItemClick(filters.getChildAt(3), 3, 3);
        assertEquals(3, activity.mMagicImageDisplay.getFilter());
    }

    @Test
    public void beautyPanelShowsSetsTheLevelAndHidesByBackOrClose() throws Exception {
        FilterActivity activity = openPicture();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.image_edit_radiogroup);

        activity.findViewById(R.id.image_edit_beauty).performClick();
        idle();
        SeekBar level = (SeekBar) activity.findViewById(R.id.beauty_level);
        assertTrue(level.isShown());
        // setProgress reaches the listener even though no finger moved, which is what lets this
        // check pass.
        level.setProgress(3);
        assertEquals(3, activity.mMagicImageDisplay.getBeautyLevel());

        // onKeyDown must return true, meaning back was taken to close the panel rather than leave
        // the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertFalse(level.isShown());
        // -1 means no radio button stays checked once the panel is hidden.
        assertEquals(-1, group.getCheckedRadioButtonId());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.image_edit_beauty).performClick();
        idle();
        assertTrue(level.isShown());
        activity.findViewById(R.id.beauty_close).performClick();
        idle();
        assertFalse(level.isShown());
        assertEquals(-1, group.getCheckedRadioButtonId());

        // with no panel open, back leaves the screen
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The up event completes the back press; the down alone would not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesThePictureAndOpensTheEffectScreen() throws Exception {
        FilterActivity activity = openPicture();
        activity.findViewById(R.id.image_edit_save).performClick();

        // Robolectric records the started intent instead of launching the next screen, so it can
        // be inspected here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        // The path handed on must be the activity's own outputFile.
        assertEquals(activity.outputFile.getPath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        // The third argument is a tolerance of 2 per channel, so small shifts from encoding the
        // saved file still pass.
        assertEquals(0x33, Color.red(saved.getPixel(20, 15)), 2);
        assertEquals(0xCC, Color.blue(saved.getPixel(20, 15)), 2);
    }

    @Test
    public void backFinishes() {
        FilterActivity activity = open(new Intent());
        activity.findViewById(R.id.image_edit_back).performClick();
        // The back control finishes at once, with no looper idle needed.
        assertTrue(activity.isFinishing());
    }
}
