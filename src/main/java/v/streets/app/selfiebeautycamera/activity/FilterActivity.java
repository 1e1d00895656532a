/*
 * Shows a picture in an OpenGL preview, lets the user open a beauty-editing panel from a radio
 * group, and on save writes the edited image to a temp file and opens EffectActivity with that
 * file's path. The picture comes from the launching intent: its data URI is read over the network
 * on a worker thread for http schemes or through the content resolver otherwise, and a parcelable
 * "path" extra is then handed to the display. mFragmentTag links the radio group, the back key and
 * the panel's hide listener: clearing the radio check hides the open panel and resets the tag to
 * -1. Banner and interstitial ads load in onCreate, and the interstitial shows as soon as it
 * loads.
 */
package v.streets.app.selfiebeautycamera.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.fragment.ImageEditBeautyView;
import v.streets.app.selfiebeautycamera.fragment.ImageEditFragment;
import v.streets.app.selfiebeautycamera.other.Constants;
import v.streets.app.selfiebeautycamera.other.FilterLayoutUtils;

public class FilterActivity extends Activity {

    ImageView back, check;
    RelativeLayout mainLayout;
    InputStream inputStream;
    InterstitialAd mInterstitialAd;
    /**
     * Index into fragments of the panel on screen, or -1 when none is shown; onKeyDown and the
     * radio default branch both test it before indexing.
     */
    private int mFragmentTag = -1;
    /**
     * Sized two, but initFragments fills only index 0, and the radio handler only ever adds or
     * shows index 0.
     */
    private Fragment[] fragments;
    MagicImageDisplay mMagicImageDisplay;
    /**
     * filter page
     */
    FilterLayoutUtils mFilterLayoutUtils;

    /**
     * Screen size in pixels, set once in onCreate and read by resize.
     */
    int width, height;
    private RadioGroup mRadioGroup;

    File outputFile;
    private AdView mAdView;
    /**
     * Given to the beauty panel; check(-1) clears the group, so onCheckedChanged runs its default
     * branch, which hides the open panel and sets mFragmentTag back to -1.
     */
    private ImageEditFragment.onHideListener mOnHideListener = new ImageEditFragment.onHideListener() {
        @Override
        public void onHide() {
            mRadioGroup.check(-1);
        }
    };

    /**
     * Set from the launching intent's data and read again on the worker thread for http sources.
     */
    Uri mUri;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        // initMagicPreview must run first because the beauty panel in initFragments is built
        // around mMagicImageDisplay.
        initMagicPreview();
        initOtherview();
        initFragments();
        initRadioButtons();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequestImages = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestImages);
        // The listener shows the interstitial the moment it finishes loading, with no user action
        // in between.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the listener on pause keeps an ad that finishes loading later from popping up
        // automatically.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    private void showInterstitial() {
        // show() is called only once loading has completed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void initFragments() {
        fragments = new Fragment[2];

        ImageEditBeautyView mImageEditBeautyView;

        mImageEditBeautyView = new ImageEditBeautyView(this, mMagicImageDisplay);
        mImageEditBeautyView.setOnHideListener(mOnHideListener);
        fragments[0] = mImageEditBeautyView;

    }

    private void initOtherview() {

        back = (ImageView) findViewById(R.id.image_edit_back);
        check = (ImageView) findViewById(R.id.image_edit_save);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    outputFile = Constants.getOutputMediaFiletemp();
                    // EffectActivity receives the saved file's path as the "path" extra. Any
                    // exception here, including from creating the temp file, is told in a toast.
                    mMagicImageDisplay.savaImage(outputFile, new SaveTask.onPictureSaveListener() {
                        @Override
                        public void onSaved(String result) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(FilterActivity.this, EffectActivity.class);
                                    // EffectActivity gets the path as a String extra, not the
                                    // bitmap itself.
                                    intent.putExtra("path", outputFile.toString());
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }

                    });


                } catch (Exception e) {
                    Toast.makeText(FilterActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void initMagicPreview() {
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
        mMagicImageDisplay = new MagicImageDisplay(this, glSurfaceView);
        // Failures while building the filter layout are swallowed so the picture below still
        // loads.
        try {
            mFilterLayoutUtils = new FilterLayoutUtils(this, mMagicImageDisplay);
            mFilterLayoutUtils.init();
        } catch (Exception e) {
        }

        try {
            // A missing data URI makes getScheme throw; the catch below logs it, and the "path"
            // extra step still runs afterwards.
            mUri = getIntent().getData();
            if (mUri.getScheme().startsWith("http") || mUri.getScheme().startsWith("https")) {
                // Android allows no network on the main thread: the picture loads on its own
                // thread and is shown on the main one, unless the "path" extra below replaced it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(mUri.toString()).openStream()) {
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getIntent().getParcelableExtra("path") == null) {
                                        mMagicImageDisplay.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // Local and content URIs are opened through the content resolver and decoded on
                // the main thread, then the stream is closed.
                inputStream = getContentResolver().openInputStream(mUri);

                mMagicImageDisplay.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs after the URI branch, so the parcelable "path" extra is handed to the display
            // last; any exception it raises is ignored.
            mMagicImageDisplay.setImageBitmap(getIntent().getParcelableExtra("path"));

        } catch (Exception e) {
        }


    }

    private void initRadioButtons() {
        mRadioGroup = (RadioGroup) findViewById(R.id.image_edit_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the beauty button has its own case; every other id, including -1 from a
                // cleared group, takes the default branch.
                switch (checkedId) {
                    case R.id.image_edit_beauty:
                        // The panel is added on first use and only shown later, because adding the
                        // same fragment instance twice makes the transaction throw.
                        if (!fragments[0].isAdded()) {
                            getFragmentManager().beginTransaction().
                                    add(R.id.image_edit_fragment_container, fragments[0]).show(fragments[0]).commit();
                        } else {
                            getFragmentManager().beginTransaction().show(fragments[0]).commit();
                        }
                        mFragmentTag = 0;
                        break;
                    default:
                        // Guard needed because -1 would be an out-of-range index into fragments.
                        if (mFragmentTag != -1) {
                            getFragmentManager().beginTransaction().hide(fragments[mFragmentTag]).commit();
                        }
                        mFragmentTag = -1;
                        break;
                }
            }
        });

    }


    /**
     * Scales to the screen width when the image is wider, else to the screen height minus 150 when
     * taller, else stretches it to screen width keeping its aspect. On a 1080x1920 screen:
     * 2160x1440 becomes 1080x720; 600x2400 becomes 442x1770 (limit 1770, cast truncates 442.5);
     * 800x600 becomes 1080x810.
     */
    private Bitmap resize(Bitmap image) {

        float widthimage = image.getWidth();
        float heightimage = image.getHeight();

        float widthpixels = width;
        float heightpixels = height - 150;

        float imageRatio = widthimage / heightimage;
        float imageSelf = heightimage / widthimage;

        if (widthimage > widthpixels) {
            widthimage = widthpixels;
            heightimage = widthimage * imageSelf;

        } else if (heightimage > heightpixels) {
            heightimage = heightpixels;
            widthimage = heightimage * imageRatio;
        } else {

            widthimage = widthpixels;
            heightimage = widthimage * imageSelf;
        }

        return Bitmap.createScaledBitmap(image, (int) widthimage, (int) heightimage, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With a panel open, back hides it and is consumed; otherwise the case falls through
            // without a break to the default, letting the activity handle back.
            case KeyEvent.KEYCODE_BACK:
                if (mFragmentTag != -1) {
                    hideFragment();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Callers must first check mFragmentTag is not -1; the panel at that index is cast to
     * ImageEditFragment and told to hide.
     */
    private void hideFragment() {
        ((ImageEditFragment) fragments[mFragmentTag]).onHide();
    }

}
