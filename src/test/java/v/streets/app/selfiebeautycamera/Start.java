/*
 * Drives the editor under Robolectric with native graphics. It builds FilterActivity through its
 * full lifecycle from a VIEW intent carrying a file URI, lets queued main-thread work run, then
 * draws the decor view into a bitmap and saves it as PNG. The picture system property must be set
 * when this runs.
 */
package v.streets.app.selfiebeautycamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import v.streets.app.selfiebeautycamera.activity.FilterActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the picture named by -Dpicture in the editor, as Android does for a VIEW
 * intent, writes what the screen shows to target/screen.png and prints the activity's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(System.getProperty("picture"))));
        Activity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // Runs posted work such as loading and layout before the screen is captured.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; the capture is what the view tree draws, not
        // a read of the display.
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shown));
        // The target directory must already exist for the output file to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName());
    }
}
