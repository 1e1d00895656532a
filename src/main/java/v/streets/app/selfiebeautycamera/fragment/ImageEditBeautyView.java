/*
 * A panel with a seek bar and a close control. Every progress change goes straight to the shared
 * display as its beauty level. The close control runs the base class's onHide, which forwards the
 * request to whatever listener the owning screen set. The panel keeps no level of its own, so the
 * display holds the only copy.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.seu.magicfilter.display.MagicImageDisplay;

import v.streets.app.selfiebeautycamera.R;

/**
 * Beauty panel: its bar hands a beauty level to the display, and its close control hides it.
 */
public class ImageEditBeautyView extends ImageEditFragment {

    /**
     * Given by the owning screen; the panel only writes to it.
     */
    private final MagicImageDisplay mMagicImageDisplay;

    public ImageEditBeautyView(Context context, MagicImageDisplay magicImageDisplay) {
        mMagicImageDisplay = magicImageDisplay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_edit_beauty, container, false);
        SeekBar beautyLevel = (SeekBar) view.findViewById(R.id.beauty_level);
        beautyLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a setProgress made in code also reaches the display,
                // not only a drag.
                mMagicImageDisplay.setBeautyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.beauty_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no hide listener has been set, this tap does nothing.
                onHide();
            }
        });
        return view;
    }
}
