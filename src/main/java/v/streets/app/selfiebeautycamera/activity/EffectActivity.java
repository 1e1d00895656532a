/*
 * Decodes the picture file named by the "path" extra into the shared static photo and shows it,
 * then stacks one of three tool fragments over the screen when a tool button is tapped. The tools
 * work on photo directly. The activity repaints its view only when a "Bitmap.change" broadcast
 * arrives, so a tool must assign photo before it sends that broadcast. The receiver is registered
 * in onCreate and removed in onDestroy, so repaints happen only while this screen exists.
 */
package v.streets.app.selfiebeautycamera.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.fragment.FrameFragment;
import v.streets.app.selfiebeautycamera.fragment.StickersFragment;
import v.streets.app.selfiebeautycamera.fragment.TextFragment;

/**
 * Screen that shows the saved picture and opens the frame, sticker and text tools over it. The
 * tools read and replace photo, then broadcast "Bitmap.change".
 */
public class EffectActivity extends Activity implements View.OnClickListener {

    /**
     * Shared with the tools: whatever bitmap is here when "Bitmap.change" arrives is the one the
     * screen shows.
     */
    public static Bitmap photo;
    ImageView photoView;

    private BroadcastReceiver mBitmapChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries no data; the receiver just re-reads the static field.
            photoView.setImageBitmap(photo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // decodeFile gives null when the file cannot be decoded, and the view then shows nothing.
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        photoView = (ImageView) findViewById(R.id.effect_photo);
        photoView.setImageBitmap(photo);
        findViewById(R.id.effect_frame).setOnClickListener(this);
        findViewById(R.id.effect_sticker).setOnClickListener(this);
        findViewById(R.id.effect_text).setOnClickListener(this);
        // Not exported, so only broadcasts sent from within this app reach the receiver.
        registerReceiver(mBitmapChangeReceiver, new IntentFilter("Bitmap.change"), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so no receiver stays registered after the
        // activity is gone.
        unregisterReceiver(mBitmapChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Fragment tool;
        switch (view.getId()) {
            case R.id.effect_frame:
                tool = new FrameFragment();
                break;
            case R.id.effect_sticker:
                tool = new StickersFragment();
                break;
            // Only the three tool buttons are wired to this listener, so the text button is the
            // one that lands here.
            default:
                tool = new TextFragment();
                break;
        }
        // The tool covers the whole screen and closes itself with popBackStack().
        getFragmentManager().beginTransaction().add(R.id.effect_container, tool)
                .addToBackStack(null).commit();
    }
}
