/*
 * Holds shared helpers for the effect screen tests, plus one test of the screen itself. openEffect
 * writes a 300x200 picture of one colour, passes its path as the "path" extra and runs the
 * activity to resumed. openTool clicks a tool button and reads what sits in effect_container, and
 * tap clicks a control inside a view. Each helper idles the main looper so posted work finishes
 * before any assert. The frame and sticker tests reuse these helpers through static imports.
 */
package v.streets.app.selfiebeautycamera.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.fragment.FrameFragment;
import v.streets.app.selfiebeautycamera.fragment.StickersFragment;
import v.streets.app.selfiebeautycamera.fragment.TextFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

    /** The effect screen as Save on the editor opens it, on a 300x200 picture of one colour. */
    public static EffectActivity openEffect(int color) throws Exception {
        // picture gives a file URI; only its path goes in the extra, because the screen decodes a
        // plain file path.
        Intent intent = new Intent().putExtra("path", FilterActivityTest.picture(300, 200, color).getPath());
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the effect screen's button for a tool, and gives back the tool that it opened. */
    public static Fragment openTool(EffectActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the container is empty, which is how a closed tool shows up.
        return activity.getFragmentManager().findFragmentById(R.id.effect_container);
    }

    /** Taps the control id inside view, and lets what it started run. */
    public static void tap(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the tool has closed and the effect screen shows EffectActivity.photo. */
    public static void assertShowsPhotoWithNoTool(EffectActivity activity) {
        ImageView photoView = (ImageView) activity.findViewById(R.id.effect_photo);
        // assertSame rather than equals: the view must hold the very bitmap object in photo.
        assertSame(EffectActivity.photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.effect_container));
    }

    @Test
    public void showsThePictureOpensEachToolAndShowsTheChangedPhoto() throws Exception {
        EffectActivity activity = openEffect(0xFF3366CC);
        ImageView photoView = (ImageView) activity.findViewById(R.id.effect_photo);
        // A width of 300 shows the file was decoded at full size.
        assertEquals(300, EffectActivity.photo.getWidth());
        assertSame(EffectActivity.photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());

        int[] buttons = {R.id.effect_frame, R.id.effect_sticker, R.id.effect_text};
        Class<?>[] tools = {FrameFragment.class, StickersFragment.class, TextFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Fragment tool = openTool(activity, buttons[i]);
            assertEquals(tools[i], tool.getClass());
            // Each tool is closed by its own back control before the next one opens, so the
            // container never holds two.
            tap(tool.getView(), R.id.back);
            assertNull(activity.getFragmentManager().findFragmentById(R.id.effect_container));
        }

        // Replacing photo alone does not repaint the view; only the broadcast that follows does.
        EffectActivity.photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        activity.sendBroadcast(new Intent("Bitmap.change"));
        // Broadcasts are delivered through the main looper, so it must idle before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(EffectActivity.photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
    }
}
