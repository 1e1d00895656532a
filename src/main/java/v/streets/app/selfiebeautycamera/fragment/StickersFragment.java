/*
 * Lets the user lay stickers over the photo held in the static EffectActivity.photo, then flattens
 * the result back into that field. Tapping a category icon stores a number from 1 to 6 in the
 * static click, builds a customSticker adapter over that category's resource array and shows the
 * picker strip. Tapping a strip item then uses click to choose which array the position indexes,
 * and addStickerView places a new StickerView over the photo in mainlayout. mViews and
 * mCurrentView track the added stickers and the one in edit mode. The done button clears edit
 * mode, draws mainlayout into a new bitmap, stores it in EffectActivity.photo and sends a
 * "Bitmap.change" broadcast.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;
import v.streets.app.selfiebeautycamera.other.StickerView;
import v.streets.app.selfiebeautycamera.other.customSticker;

/**
 * Fragment that handles every button tap itself through onClick, so each clickable view registered
 * in onCreateView must have a case there.
 */
public class StickersFragment extends Fragment implements View.OnClickListener {

    ImageView mainimageview, emotion, hot, smiley, local, text, weather, back;
    FrameLayout mainlayout;
    LinearLayout stickerselect;
    RelativeLayout toplayout;
    LinearLayout linearLayout;
    FrameLayout fLayout;
    TwoWayView twList;
    ImageView donetext;
    /**
     * Holds the added stickers in insertion order. onDeleteClick removes entries from it and onTop
     * moves an entry to the end. donetext checks its size to tell whether any sticker was ever
     * added.
     */
    private ArrayList<View> mViews;
    customSticker customStickeradapter;
    /**
     * The sticker currently in edit mode. It is null until the first addStickerView call and is
     * changed only by setCurrentEdit and onEdit.
     */
    private StickerView mCurrentView;
    boolean stickerchange = false;
    /**
     * Static, so its value is shared by every instance of this fragment and survives the fragment
     * being recreated. The values 1 to 6 stand for emotion, hot, local, smiley, text and weather.
     * It starts at 0, so strip taps before any category is chosen add nothing.
     */
    private static int click;
    /**
     * The same array is passed to customSticker when the emotion category opens, so a strip
     * position indexes it directly. The same pairing holds for each category array below.
     */
    int sticker[] = {R.drawable.emotionsticker1, R.drawable.emotionsticker2,
            R.drawable.emotionsticker3, R.drawable.emotionsticker4,
            R.drawable.emotionsticker5, R.drawable.emotionsticker6,
            R.drawable.emotionsticker7, R.drawable.emotionsticker8,
            R.drawable.emotionsticker9, R.drawable.emotionsticker10,
            R.drawable.emotionsticker11, R.drawable.emotionsticker12,
            R.drawable.emotionsticker13, R.drawable.emotionsticker14,
            R.drawable.emotionsticker15, R.drawable.emotionsticker16,
            R.drawable.emotionsticker17, R.drawable.emotionsticker18,
            R.drawable.emotionsticker19, R.drawable.emotionsticker20,
            R.drawable.emotionsticker21, R.drawable.emotionsticker22,
            R.drawable.emotionsticker23, R.drawable.emotionsticker24,
            R.drawable.emotionsticker25, R.drawable.emotionsticker26,
            R.drawable.emotionsticker27, R.drawable.emotionsticker28,
            R.drawable.emotionsticker29,
    };
    int hotsticker[] = {R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4,
            R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10,
            R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13, R.drawable.sticker14,
            R.drawable.sticker15, R.drawable.sticker16,
            R.drawable.sticker17, R.drawable.sticker18,
            R.drawable.sticker19, R.drawable.sticker20,
            R.drawable.sticker21, R.drawable.sticker22,
            R.drawable.sticker23, R.drawable.sticker24,
            R.drawable.sticker25, R.drawable.sticker26,
            R.drawable.sticker27, R.drawable.sticker28,
            R.drawable.sticker29, R.drawable.sticker30,
    };
    int localsticker[] = {R.drawable.localsticker1, R.drawable.localsticker2,
            R.drawable.localsticker3, R.drawable.localsticker4,
            R.drawable.localsticker5, R.drawable.localsticker6,
            R.drawable.localsticker7, R.drawable.localsticker8,
            R.drawable.localsticker9, R.drawable.localsticker10,
            R.drawable.localsticker11, R.drawable.localsticker12,
            R.drawable.localsticker13, R.drawable.localsticker14,
            R.drawable.localsticker15, R.drawable.localsticker16,
            R.drawable.localsticker17, R.drawable.localsticker18,
            R.drawable.localsticker19, R.drawable.localsticker20,
            R.drawable.localsticker21, R.drawable.localsticker22,
            R.drawable.localsticker23, R.drawable.localsticker24,
            R.drawable.localsticker25, R.drawable.localsticker26,
            R.drawable.localsticker27, R.drawable.sticker28,
    };
    int smileysticker[] = {R.drawable.smileysticker1, R.drawable.smileysticker2,
            R.drawable.smileysticker3, R.drawable.smileysticker4,
            R.drawable.smileysticker5, R.drawable.smileysticker6,
            R.drawable.smileysticker7, R.drawable.smileysticker8,
            R.drawable.smileysticker9, R.drawable.smileysticker10,
            R.drawable.smileysticker11, R.drawable.smileysticker12,
            R.drawable.smileysticker13, R.drawable.smileysticker14,
            R.drawable.smileysticker15, R.drawable.smileysticker16,
            R.drawable.smileysticker17, R.drawable.smileysticker18,
            R.drawable.smileysticker19, R.drawable.smileysticker20,
            R.drawable.smileysticker21, R.drawable.smileysticker22,
            R.drawable.smileysticker23, R.drawable.smileysticker24,
            R.drawable.smileysticker25, R.drawable.smileysticker26,
            R.drawable.smileysticker27, R.drawable.smileysticker28,
            R.drawable.smileysticker29, R.drawable.sticker30,
            R.drawable.smileysticker30, R.drawable.smileysticker31,
            R.drawable.smileysticker32, R.drawable.smileysticker33,
            R.drawable.smileysticker34, R.drawable.smileysticker35,
            R.drawable.smileysticker36, R.drawable.smileysticker37,
            R.drawable.smileysticker38, R.drawable.smileysticker39,
            R.drawable.smileysticker40, R.drawable.smileysticker41,
            R.drawable.smileysticker42, R.drawable.smileysticker43,
            R.drawable.smileysticker44, R.drawable.smileysticker45,
            R.drawable.smileysticker46, R.drawable.smileysticker47,
            R.drawable.smileysticker48, R.drawable.smileysticker49,
            R.drawable.smileysticker50, R.drawable.smileysticker51,
            R.drawable.smileysticker52, R.drawable.smileysticker53,
            R.drawable.smileysticker54, R.drawable.smileysticker55,
            R.drawable.smileysticker56, R.drawable.smileysticker57,
            R.drawable.smileysticker58, R.drawable.smileysticker59,
            R.drawable.smileysticker60, R.drawable.smileysticker61,
            R.drawable.smileysticker62, R.drawable.smileysticker63,
            R.drawable.smileysticker64, R.drawable.smileysticker65,
            R.drawable.smileysticker66, R.drawable.smileysticker67,
            R.drawable.smileysticker68, R.drawable.smileysticker69,
            R.drawable.smileysticker70, R.drawable.smileysticker71,
            R.drawable.smileysticker72, R.drawable.smileysticker73,
            R.drawable.smileysticker74, R.drawable.smileysticker75
    };
    int textstickers[] = {R.drawable.textsticker1, R.drawable.textsticker2,
            R.drawable.textsticker3, R.drawable.textsticker4,
            R.drawable.textsticker5, R.drawable.textsticker6,
            R.drawable.textsticker7, R.drawable.textsticker8,
            R.drawable.textsticker9, R.drawable.textsticker10,
            R.drawable.textsticker11, R.drawable.textsticker12,
            R.drawable.textsticker13, R.drawable.textsticker14,
            R.drawable.textsticker15, R.drawable.textsticker16,
            R.drawable.textsticker17, R.drawable.textsticker18,
            R.drawable.textsticker19, R.drawable.textsticker20,
            R.drawable.textsticker21, R.drawable.textsticker22,
            R.drawable.textsticker23, R.drawable.textsticker24,
            R.drawable.textsticker25, R.drawable.textsticker26,
            R.drawable.textsticker27, R.drawable.textsticker28,
            R.drawable.textsticker29, R.drawable.sticker30,
            R.drawable.textsticker30, R.drawable.textsticker31,
            R.drawable.textsticker32, R.drawable.textsticker33,
            R.drawable.textsticker34, R.drawable.textsticker35,
            R.drawable.textsticker36, R.drawable.textsticker37,
            R.drawable.textsticker38, R.drawable.textsticker39,
            R.drawable.textsticker40, R.drawable.textsticker41,
            R.drawable.textsticker42, R.drawable.textsticker43,
            R.drawable.textsticker44, R.drawable.textsticker45,
            R.drawable.textsticker46, R.drawable.textsticker47,
            R.drawable.textsticker48, R.drawable.textsticker49,
            R.drawable.textsticker50
    };
    int weatherstickers[] = {R.drawable.weathersticker1, R.drawable.weathersticker2,
            R.drawable.weathersticker3, R.drawable.weathersticker4,
            R.drawable.weathersticker5, R.drawable.weathersticker6,
            R.drawable.weathersticker7, R.drawable.weathersticker8,
            R.drawable.weathersticker9, R.drawable.weathersticker10,
            R.drawable.weathersticker11, R.drawable.weathersticker12,
            R.drawable.weathersticker13, R.drawable.weathersticker14,
            R.drawable.weathersticker15, R.drawable.weathersticker16,
            R.drawable.weathersticker17, R.drawable.weathersticker18,
            R.drawable.weathersticker19, R.drawable.weathersticker20,
            R.drawable.weathersticker21, R.drawable.weathersticker22,
            R.drawable.weathersticker23, R.drawable.weathersticker24,
            R.drawable.weathersticker25, R.drawable.weathersticker26,
            R.drawable.weathersticker27, R.drawable.weathersticker28,
            R.drawable.weathersticker29, R.drawable.sticker30,
            R.drawable.weathersticker30, R.drawable.weathersticker31,
            R.drawable.weathersticker32, R.drawable.weathersticker33,
            R.drawable.weathersticker34, R.drawable.weathersticker35,
            R.drawable.weathersticker36, R.drawable.weathersticker37,
            R.drawable.weathersticker38, R.drawable.weathersticker39,
            R.drawable.weathersticker40, R.drawable.weathersticker41,
            R.drawable.weathersticker42, R.drawable.weathersticker43,
            R.drawable.weathersticker44, R.drawable.weathersticker45,
            R.drawable.weathersticker46, R.drawable.weathersticker47,
            R.drawable.weathersticker48, R.drawable.weathersticker49,
            R.drawable.textsticker50
    };
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.stickers_fragment, container, false);
        toplayout = (RelativeLayout) view.findViewById(R.id.toplayout);
        mainlayout = (FrameLayout) view.findViewById(R.id.mainlayout);
        stickerselect = (LinearLayout) view.findViewById(R.id.stickerselect);
        linearLayout=(LinearLayout)view.findViewById(R.id.linearLayout);
        fLayout=(FrameLayout)view.findViewById(R.id.fLayout);
        back=(ImageView)view.findViewById(R.id.back);
        mainimageview = (ImageView) view.findViewById(R.id.mainimageview);
        emotion = (ImageView) view.findViewById(R.id.emotionsticker);
        hot= (ImageView) view.findViewById(R.id.hotsticker);
        local = (ImageView) view.findViewById(R.id.localsticker);
        smiley = (ImageView) view.findViewById(R.id.smilysticker);
        text = (ImageView) view.findViewById(R.id.textsticker);
        weather = (ImageView) view.findViewById(R.id.weathersticker);
        donetext=(ImageView) view.findViewById(R.id.donetext);
        twList = (TwoWayView) view.findViewById(R.id.twlist);
        mViews = new ArrayList<View>();
        // Shows whatever bitmap EffectActivity.photo holds now; generateBitmap later replaces that
        // same field with the stickered result.
        mainimageview.setImageBitmap(EffectActivity.photo);
        mainimageview.setOnClickListener(this);
        emotion.setOnClickListener(this);
        hot.setOnClickListener(this);
        local.setOnClickListener(this);
        smiley.setOnClickListener(this);
        text.setOnClickListener(this);
        weather.setOnClickListener(this);
        back.setOnClickListener(this);
        donetext.setOnClickListener(this);
        // The strip holds only one category at a time, so the position alone does not say which
        // sticker was tapped. The click value set by the last category button picks the array.
        twList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: after the hot icon sets click to 2, tapping position 4 adds
                // hotsticker[4], which is R.drawable.sticker5.
                if (click==1) {
                    addStickerView(sticker[position]);
                } else if (click==2) {
                    addStickerView(hotsticker[position]);
                } else if (click==3) {
                    addStickerView(localsticker[position]);
                } else if (click==4) {
                    addStickerView(smileysticker[position]);
                } else if (click==5) {
                    addStickerView(textstickers[position]);
                } else if (click==6) {
                    addStickerView(weatherstickers[position]);
                }
            }
        });
        // A new interstitial is created and requested each time the view is created. loadAd runs
        // asynchronously and reports through the listener set below.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad the moment loading finishes, with no separate trigger.
                showInterstitial();
            }
        });
        return view;
    }

    private void showInterstitial() {
        // show is called only when the ad has finished loading; otherwise nothing happens.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back pops the fragment without calling generateBitmap, so the stickers are discarded
            // and EffectActivity.photo keeps its old bitmap.
            case R.id.back: {
                stickerchange = false;
                stickerselect.setVisibility(View.GONE);
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.mainimageview: {
                editSticker();
                break;
            }
            case R.id.donetext: {
                stickerchange = false;
                stickerselect.setVisibility(View.GONE);
                // A non-empty mViews means at least one sticker was added, so setCurrentEdit has
                // already given mCurrentView a value.
                if (mViews.size() > 0) {
                    // Edit mode is turned off before the layout is drawn, so the bitmap captures
                    // the sticker as it looks outside edit mode.
                    mCurrentView.setInEdit(false);
                }
                // Renders and publishes the result; generateBitmap also pops the back stack.
                generateBitmap();
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.emotionsticker: {
                // Each category case follows the same three steps: record the category in click,
                // build a fresh adapter over that category's array, and reveal the picker strip.
                click = 1;
                customStickeradapter = new customSticker(getActivity(), sticker);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.hotsticker: {
                click = 2;
                customStickeradapter = new customSticker(getActivity(), hotsticker);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.localsticker: {
                click = 3;
                customStickeradapter = new customSticker(getActivity(), localsticker);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.smilysticker: {
                click = 4;
                customStickeradapter = new customSticker(getActivity(), smileysticker);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.textsticker: {
                click = 5;
                customStickeradapter = new customSticker(getActivity(), textstickers);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.weathersticker: {
                click = 6;
                customStickeradapter = new customSticker(getActivity(), weatherstickers);
                twList.setAdapter(customStickeradapter);
                stickerselect.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    /**
     * Creates a StickerView for one drawable resource and wires its delete, edit and bring-to-top
     * callbacks. It then adds the sticker to mainlayout and mViews and makes it the one being
     * edited.
     */
    private void addStickerView(int res) {
        final StickerView stickerView = new StickerView(getActivity());
        stickerView.setImageResource(res);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker both from the tracking list and from the layout, so
                // it no longer appears in the bitmap drawn by generateBitmap.
                mViews.remove(stickerView);
                mainlayout.removeView(stickerView);
            }
            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the previous current sticker to the one the user tapped, so
                // only one sticker is in edit mode at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }
            @Override
            public void onTop(StickerView stickerView) {
                // Move the sticker to the end of the list
                final int position = mViews.indexOf(stickerView);
                // A sticker already in the last position needs no move.
                if (position == mViews.size() - 1) {
                    return;
                }
                final View stickerTemp = mViews.remove(position);
                // Adding at index size appends. Example: with [A, B, C], onTop(A) finds position
                // 0, removes A to leave [B, C], then adds it at index 2, giving [B, C, A].
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // The layout params take mainlayout's current measured width and height, so each sticker
        // view covers the whole photo area and can be dragged anywhere over it.
        mainlayout.addView(stickerView, new FrameLayout.LayoutParams(mainlayout.getWidth(), mainlayout.getHeight()));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Makes the given sticker the single one in edit mode. The null check covers the first
     * sticker, when no earlier one exists to switch off.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Only editSticker reads and writes this flag, and it starts as true.
     */
    boolean editing = true;
    // Toggles the edit state of the current sticker
    public void editSticker() {
        // Tapping the photo before any sticker exists makes mCurrentView null. The catch then logs
        // the error and the flag stays as it was.
        try {
            // Example: with one sticker just added, the first tap on the photo finds editing true,
            // turns edit mode off and sets the flag false. The next tap turns it back on.
            if (editing) {
                mCurrentView.setInEdit(false);
                editing = false;
            } else if (!editing) {
                mCurrentView.setInEdit(true);
                editing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateBitmap() {
        // The bitmap matches mainlayout's current size. ARGB_8888 uses 4 bytes per pixel, so a
        // 1080 by 1080 layout needs 4,665,600 bytes.
        Bitmap b = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Drawing the layout renders the photo view and every sticker view inside it into the
        // bitmap in a single pass.
        mainlayout.draw(canvas);
        // Replaces the shared photo, so later readers of EffectActivity.photo get the stickered
        // image.
        EffectActivity.photo = b;
        // Notifies any receiver registered for the "Bitmap.change" action that the photo has
        // changed.
        getActivity().sendBroadcast(new Intent().setAction("Bitmap.change"));
        getFragmentManager().popBackStack();
    }
}
