/*
 * Lets the user lay a frame or overlay image over the shared EffectActivity.photo and bake the
 * result back into that shared bitmap. onCreateView shows the photo in mainimageview and records
 * its size; three toggle buttons each open one of three panels of ten choices, and at most one
 * panel is open at a time. Picking a choice decodes its drawable, stretches it to the photo's size
 * and puts it in frameview. Done draws mainlayout into a new bitmap, stores it as
 * EffectActivity.photo, broadcasts "Bitmap.change" and pops the back stack; back pops without
 * touching the photo. EffectActivity.photo must be set before this fragment creates its view.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;

public class FrameFragment extends Fragment implements View.OnClickListener {

    RelativeLayout mainlayout;
    /**
     * Ten clickable cells per panel: photo_frame holds ids effect1 to effect10, normal_frame
     * effect11 to effect20, effect_frame effect21 to effect30.
     */
    LinearLayout[] photo_frame, normal_frame, effect_frame;
    LinearLayout photoFrame, normalFrame, effectFrame;
    ImageView done, back;
    ImageView noframe, imagephoto, imageefframe, imageeffect, frameview;
    /**
     * Drawables for the normalFrame panel, chosen by ids effect11 to effect20 in order.
     */
    int[] framedesign = new int[]{R.drawable.bigframe1, R.drawable.bigframe2,
            R.drawable.bigframe3, R.drawable.bigframe4,
            R.drawable.bigframe5, R.drawable.bigframe6, R.drawable.bigframe7,
            R.drawable.bigframe8, R.drawable.bigframe9, R.drawable.bigframe10};

    /**
     * Drawables for the effectFrame panel, chosen by ids effect21 to effect30 in order.
     */
    int[] framefilter = new int[]{R.drawable.overlaybig1,
            R.drawable.overlaybig2, R.drawable.overlaybig3, R.drawable.overlaybig4,
            R.drawable.overlaybig5, R.drawable.overlaybig6,
            R.drawable.overlaybig7, R.drawable.overlaybig8, R.drawable.overlaybig9,
            R.drawable.overlaybig10};
    /**
     * Drawables for the photoFrame panel, chosen by ids effect1 to effect10 in order.
     */
    int[] frameplane = new int[]{R.drawable.mini1, R.drawable.mini2,
            R.drawable.mini3, R.drawable.mini4, R.drawable.mini5, R.drawable.mini6,
            R.drawable.mini7, R.drawable.mini8, R.drawable.mini9, R.drawable.mini10};

    ImageView mainimageview;
    /**
     * Each flag mirrors the visibility of one panel: photoboolean for photoFrame, normalboolean for
     * normalFrame, effectboolean for effectFrame. The click handlers keep at most one of them
     * true.
     */
    boolean photoboolean, effectboolean, normalboolean;
    /**
     * Size of EffectActivity.photo when the view was created; every frame is scaled to this, not
     * to the view's on-screen size.
     */
    int width, height;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_fragment, container, false);


        photoFrame = (LinearLayout) view.findViewById(R.id.photoframe);
        normalFrame = (LinearLayout) view.findViewById(R.id.normalframe);
        effectFrame = (LinearLayout) view.findViewById(R.id.effectframe);

        // Photo frame


        photo_frame = new LinearLayout[10];

        // Array position k holds id effect(k+1); onClick dispatches by id, not by array position.
        photo_frame[0] = (LinearLayout) view.findViewById(R.id.effect1);
        photo_frame[1] = (LinearLayout) view.findViewById(R.id.effect2);
        photo_frame[2] = (LinearLayout) view.findViewById(R.id.effect3);
        photo_frame[3] = (LinearLayout) view.findViewById(R.id.effect4);
        photo_frame[4] = (LinearLayout) view.findViewById(R.id.effect5);
        photo_frame[5] = (LinearLayout) view.findViewById(R.id.effect6);
        photo_frame[6] = (LinearLayout) view.findViewById(R.id.effect7);
        photo_frame[7] = (LinearLayout) view.findViewById(R.id.effect8);
        photo_frame[8] = (LinearLayout) view.findViewById(R.id.effect9);
        photo_frame[9] = (LinearLayout) view.findViewById(R.id.effect10);

        // Every cell and button shares this fragment as its listener, and onClick tells them apart
        // by view id.
        photo_frame[0].setOnClickListener(this);
        photo_frame[1].setOnClickListener(this);
        photo_frame[2].setOnClickListener(this);
        photo_frame[3].setOnClickListener(this);
        photo_frame[4].setOnClickListener(this);
        photo_frame[5].setOnClickListener(this);
        photo_frame[6].setOnClickListener(this);
        photo_frame[7].setOnClickListener(this);
        photo_frame[8].setOnClickListener(this);
        photo_frame[9].setOnClickListener(this);

        // normal frame

        normal_frame = new LinearLayout[10];

        // Cells whose ids onClick maps to framedesign.
        normal_frame[0] = (LinearLayout) view.findViewById(R.id.effect11);
        normal_frame[1] = (LinearLayout) view.findViewById(R.id.effect12);
        normal_frame[2] = (LinearLayout) view.findViewById(R.id.effect13);
        normal_frame[3] = (LinearLayout) view.findViewById(R.id.effect14);
        normal_frame[4] = (LinearLayout) view.findViewById(R.id.effect15);
        normal_frame[5] = (LinearLayout) view.findViewById(R.id.effect16);
        normal_frame[6] = (LinearLayout) view.findViewById(R.id.effect17);
        normal_frame[7] = (LinearLayout) view.findViewById(R.id.effect18);
        normal_frame[8] = (LinearLayout) view.findViewById(R.id.effect19);
        normal_frame[9] = (LinearLayout) view.findViewById(R.id.effect20);

        normal_frame[0].setOnClickListener(this);
        normal_frame[1].setOnClickListener(this);
        normal_frame[2].setOnClickListener(this);
        normal_frame[3].setOnClickListener(this);
        normal_frame[4].setOnClickListener(this);
        normal_frame[5].setOnClickListener(this);
        normal_frame[6].setOnClickListener(this);
        normal_frame[7].setOnClickListener(this);
        normal_frame[8].setOnClickListener(this);
        normal_frame[9].setOnClickListener(this);

        // effect frame

        effect_frame = new LinearLayout[10];

        // Cells whose ids onClick maps to framefilter.
        effect_frame[0] = (LinearLayout) view.findViewById(R.id.effect21);
        effect_frame[1] = (LinearLayout) view.findViewById(R.id.effect22);
        effect_frame[2] = (LinearLayout) view.findViewById(R.id.effect23);
        effect_frame[3] = (LinearLayout) view.findViewById(R.id.effect24);
        effect_frame[4] = (LinearLayout) view.findViewById(R.id.effect25);
        effect_frame[5] = (LinearLayout) view.findViewById(R.id.effect26);
        effect_frame[6] = (LinearLayout) view.findViewById(R.id.effect27);
        effect_frame[7] = (LinearLayout) view.findViewById(R.id.effect28);
        effect_frame[8] = (LinearLayout) view.findViewById(R.id.effect29);
        effect_frame[9] = (LinearLayout) view.findViewById(R.id.effect30);

        effect_frame[0].setOnClickListener(this);
        effect_frame[1].setOnClickListener(this);
        effect_frame[2].setOnClickListener(this);
        effect_frame[3].setOnClickListener(this);
        effect_frame[4].setOnClickListener(this);
        effect_frame[5].setOnClickListener(this);
        effect_frame[6].setOnClickListener(this);
        effect_frame[7].setOnClickListener(this);
        effect_frame[8].setOnClickListener(this);
        effect_frame[9].setOnClickListener(this);

        // no frame
        noframe = (ImageView) view.findViewById(R.id.noframe);
        imagephoto = (ImageView) view.findViewById(R.id.imagephoto);
        imageefframe = (ImageView) view.findViewById(R.id.imageefframe);
        imageeffect = (ImageView) view.findViewById(R.id.imageeffect);
        done = (ImageView) view.findViewById(R.id.doneframe);
        back = (ImageView) view.findViewById(R.id.back);

        noframe.setOnClickListener(this);
        imagephoto.setOnClickListener(this);
        imageefframe.setOnClickListener(this);
        imageeffect.setOnClickListener(this);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
        mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
        mainimageview = (ImageView) view.findViewById(R.id.mainimageview);
        frameview = (ImageView) view.findViewById(R.id.frameview);

        // Reads the static photo directly, so a null EffectActivity.photo makes view creation
        // throw here.
        width = EffectActivity.photo.getWidth();
        height = EffectActivity.photo.getHeight();

        mainimageview.setImageBitmap(EffectActivity.photo);
        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes every panel and clears every flag, then leaves without saving; a frame picked
            // so far is discarded with the view.
            case R.id.back:
                normalboolean = false;
                normalFrame.setVisibility(View.GONE);
                photoboolean = false;
                photoFrame.setVisibility(View.GONE);
                effectboolean = false;
                effectFrame.setVisibility(View.GONE);
                getFragmentManager().popBackStack();
                break;
            // Closes the panels, then generateBitmap bakes the current view into the shared photo
            // and notifies listeners.
            case R.id.doneframe:
                normalFrame.setVisibility(View.GONE);
                photoFrame.setVisibility(View.GONE);
                effectFrame.setVisibility(View.GONE);
                generateBitmap();
                // apply Bitmap
                getFragmentManager().popBackStack();
                break;

            // effectN maps to frameplane[N-1] for N from 1 to 10; effect4, for example, picks
            // frameplane[3].
            case R.id.effect1:
                setFrame(frameplane[0]);
                break;
            case R.id.effect2:
                setFrame(frameplane[1]);
                break;
            case R.id.effect3:
                setFrame(frameplane[2]);
                break;
            case R.id.effect4:
                setFrame(frameplane[3]);
                break;
            case R.id.effect5:
                setFrame(frameplane[4]);
                break;
            case R.id.effect6:
                setFrame(frameplane[5]);
                break;
            case R.id.effect7:
                setFrame(frameplane[6]);
                break;
            case R.id.effect8:
                setFrame(frameplane[7]);
                break;
            case R.id.effect9:
                setFrame(frameplane[8]);
                break;
            case R.id.effect10:
                setFrame(frameplane[9]);
                break;
            // effectN maps to framedesign[N-11] for N from 11 to 20; effect15, for example, picks
            // framedesign[4].
            case R.id.effect11:
                setFrame(framedesign[0]);
                break;
            case R.id.effect12:
                setFrame(framedesign[1]);
                break;
            case R.id.effect13:
                setFrame(framedesign[2]);
                break;
            case R.id.effect14:
                setFrame(framedesign[3]);
                break;
            case R.id.effect15:
                setFrame(framedesign[4]);
                break;
            case R.id.effect16:
                setFrame(framedesign[5]);
                break;
            case R.id.effect17:
                setFrame(framedesign[6]);
                break;
            case R.id.effect18:
                setFrame(framedesign[7]);
                break;

            case R.id.effect19:
                setFrame(framedesign[8]);
                break;


            case R.id.effect20:
                setFrame(framedesign[9]);
                break;

            // effectN maps to framefilter[N-21] for N from 21 to 30; effect26, for example, picks
            // framefilter[5].
            case R.id.effect21:
                setFrame(framefilter[0]);
                break;

            case R.id.effect22:
                setFrame(framefilter[1]);
                break;

            case R.id.effect23:
                setFrame(framefilter[2]);
                break;

            case R.id.effect24:
                setFrame(framefilter[3]);
                break;

            case R.id.effect25:
                setFrame(framefilter[4]);
                break;

            case R.id.effect26:
                setFrame(framefilter[5]);
                break;
            case R.id.effect27:
                setFrame(framefilter[6]);
                break;
            case R.id.effect28:
                setFrame(framefilter[7]);
                break;

            case R.id.effect29:
                setFrame(framefilter[8]);
                break;


            case R.id.effect30:
                setFrame(framefilter[9]);
                break;

            // Removes the frame image and closes all panels, leaving only the photo under
            // frameview.
            case R.id.noframe:
                normalboolean = false;
                normalFrame.setVisibility(View.GONE);
                photoboolean = false;
                photoFrame.setVisibility(View.GONE);
                effectboolean = false;
                effectFrame.setVisibility(View.GONE);
                frameview.setImageBitmap(null);
                break;
            // Toggle pattern shared by the three panel buttons: close the other two, then flip
            // this one. With photoFrame open, pressing imagephoto again closes it; pressing
            // imageeffect closes it and opens effectFrame.
            case R.id.imagephoto:
                normalboolean = false;
                normalFrame.setVisibility(View.GONE);
                effectboolean = false;
                effectFrame.setVisibility(View.GONE);
                if (photoboolean) {
                    photoboolean = false;
                    photoFrame.setVisibility(View.GONE);
                } else {
                    photoboolean = true;
                    photoFrame.setVisibility(View.VISIBLE);
                }
                break;
            // This button drives normalFrame.
            case R.id.imageefframe:
                photoboolean = false;
                photoFrame.setVisibility(View.GONE);
                effectboolean = false;
                effectFrame.setVisibility(View.GONE);
                if (normalboolean) {
                    normalboolean = false;
                    normalFrame.setVisibility(View.GONE);
                } else {
                    normalboolean = true;
                    normalFrame.setVisibility(View.VISIBLE);
                }
                break;
            // Drives effectFrame, with the same close-others-then-flip steps as the other two
            // panel buttons.
            case R.id.imageeffect:
                normalboolean = false;
                normalFrame.setVisibility(View.GONE);
                photoboolean = false;
                photoFrame.setVisibility(View.GONE);

                if (effectboolean) {
                    effectboolean = false;
                    effectFrame.setVisibility(View.GONE);
                } else {
                    effectboolean = true;
                    effectFrame.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The bitmap takes mainlayout's current size, so layout must already have run; a width or
     * height of 0 makes createBitmap throw IllegalArgumentException. Drawing the layout onto the
     * canvas captures every child view as it appears on screen.
     */
    private void generateBitmap() {
        Bitmap bitmapmain = Bitmap.createBitmap(
                mainlayout.getWidth(), mainlayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapmain);
        mainlayout.draw(canvas);
        // Replaces the shared static bitmap, so any later reader of EffectActivity.photo sees the
        // framed result.
        EffectActivity.photo = bitmapmain;
        // Implicit broadcast with a plain action string; receivers registered for "Bitmap.change"
        // elsewhere react to the new photo.
        getActivity().sendBroadcast(new Intent().setAction("Bitmap.change"));
        getFragmentManager().popBackStack();
    }

    /**
     * Decodes the full drawable on each click and stretches it to the photo's size, ignoring the
     * drawable's own aspect; with a 720x960 photo every frame becomes exactly 720x960, filtered
     * for smoother scaling.
     */
    private void setFrame(int id) {
        Bitmap frame = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), id), width,
                height, true);
        frameview.setImageBitmap(frame);
    }
}
