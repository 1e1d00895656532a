/*
 * Tests the frame tool opened from the effect screen on a 300x200 picture: choosing and clearing a
 * frame, flattening with done, dropping the change with back, and the category panels. Each test
 * starts from openFrames, which opens the effect screen and the frame tool and keeps the tool's
 * root view for lookups.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.assertShowsPhotoWithNoTool;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openEffect;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.openTool;
import static v.streets.app.selfiebeautycamera.activity.EffectActivityTest.tap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameFragmentTest {

    private EffectActivity activity;
    private View view;

    @Before
    public void openFrames() throws Exception {
        activity = openEffect(0xFF3366CC);
        view = openTool(activity, R.id.effect_frame).getView();
    }

    @Test
    public void aFrameIsLaidOverThePhotoAndDoneFlattensThem() {
        ImageView frameview = (ImageView) view.findViewById(R.id.frameview);
        tap(view, R.id.imagephoto);
        tap(view, R.id.effect1);
        Bitmap frame = ((BitmapDrawable) frameview.getDrawable()).getBitmap();
        // The chosen frame is sized to the picture's 300x200.
        assertEquals(300, frame.getWidth());
        assertEquals(200, frame.getHeight());
        tap(view, R.id.noframe);
        // noframe leaves a BitmapDrawable with no bitmap in frameview, rather than removing the
        // drawable.
        assertNull(((BitmapDrawable) frameview.getDrawable()).getBitmap());

        tap(view, R.id.effect1);
        View mainlayout = view.findViewById(R.id.mainlayout);
        // The flattened photo takes mainlayout's size, which is read before done closes the tool.
        int width = mainlayout.getWidth(), height = mainlayout.getHeight();
        tap(view, R.id.doneframe);
        Bitmap photo = EffectActivity.photo;
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        assertEquals(0xFFE53935, photo.getPixel(2, 2)); // mini1's border
        assertEquals(0xFF3366CC, photo.getPixel(width / 2, height / 2)); // the photo, in its clear middle
        // Done must also close the tool and leave the screen showing the new photo.
        assertShowsPhotoWithNoTool(activity);
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        Bitmap before = EffectActivity.photo;
        // A frame from the effect category is chosen before back, and back must still leave photo
        // untouched.
        tap(view, R.id.imageeffect);
        tap(view, R.id.effect25);
        tap(view, R.id.back);
        // The same bitmap object: back neither copies nor replaces photo.
        assertSame(before, EffectActivity.photo);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.effect_container));
    }

    @Test
    public void eachCategoryOpensItsPanelAloneAndASecondTapClosesIt() {
        int[] buttons = {R.id.imagephoto, R.id.imageefframe, R.id.imageeffect};
        int[] panels = {R.id.photoframe, R.id.normalframe, R.id.effectframe};
        for (int i = 0; i < buttons.length; i++) {
            tap(view, buttons[i]);
            for (int j = 0; j < panels.length; j++) {
                // Only the tapped category's panel shows; the other two are GONE, not INVISIBLE.
                assertEquals(i == j ? View.VISIBLE : View.GONE, view.findViewById(panels[j]).getVisibility());
            }
        }
        // A second tap on the category that is open closes its panel.
        tap(view, R.id.imageeffect);
        assertEquals(View.GONE, view.findViewById(R.id.effectframe).getVisibility());
    }
}
