/*
 * Lets the user place movable text stickers over the shared photo and then flattens them into a
 * new photo. onCreateView shows EffectActivity.photo and starts loading an interstitial ad that is
 * shown as soon as it loads. Adding text through the dialog creates a StickerTextView in
 * mainLayout, records it in mViews and makes it the current sticker in tv_sticker. The font,
 * colour and dialogue-box buttons and the size bar are wired up only after that first add. Those
 * three buttons share one horizontal list, each swapping in its own adapter and item handler, and
 * every edit goes to tv_sticker, the most recently added sticker. The check button hides sticker
 * controls, draws mainLayout to a bitmap, stores it back in EffectActivity.photo and broadcasts
 * the change.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

import v.streets.app.selfiebeautycamera.R;
import v.streets.app.selfiebeautycamera.activity.EffectActivity;
import v.streets.app.selfiebeautycamera.other.BubbleInputDialog;
import v.streets.app.selfiebeautycamera.other.BubbleTextView;
import v.streets.app.selfiebeautycamera.other.ColorClass;
import v.streets.app.selfiebeautycamera.other.ImageAdapter;
import v.streets.app.selfiebeautycamera.other.StickerTextView;

public class TextFragment extends Fragment implements View.OnClickListener {

    LinearLayout writetext, fonttext, styletext, tagtext, textmain;
    TwoWayView twlist;
    ImageView back, check, mainImageView;
    LinearLayout twLayout;
    FrameLayout fLayout;
    SeekBar sizeSeekBar;
    TextView tv;
    StickerTextView tv_sticker;
    Typeface typeface;
    TextView textView;
    /**
     * Bubble backgrounds offered by the tag button; the clicked list position picks the drawable
     * at the same index.
     */
    int[] dialog = {R.drawable.dialog0, R.drawable.dialog1, R.drawable.dialog2, R.drawable.dialog3, R.drawable.dialog4, R.drawable.dialog5, R.drawable.dialog6, R.drawable.dialog7, R.drawable.dialog8};
    ImageAdapter adapter;
    FrameLayout mainLayout;
    private ArrayList<View> mViews;
    private BubbleTextView mCurrentEditTextView;
    private AdView mAdView;

    String editString;
    private BubbleInputDialog mBubbleInputDialog;
    BubbleTextView bubbleTextView;

    /**
     * Asset paths for the font list; fontclass previews each entry and the handler in font() loads
     * the entry at the clicked position, so row order and file order stay matched only because
     * both read this one array.
     */
    String[] fontName = {"abc.ttf", "acidic.ttf", "adamgorrylights.otf", "adamgorrylights.otf", "angle.otf", "atreyu.otf", "BaltimoreTypewriterBold Beveled.otf", "BaltimoreTypewriterBold Beveled.ttf", "BOOSTA__.TTF", "CalligraphyFLF.ttf", "Capsmall.ttf", "Capsmall_clean.ttf", "CheekyRabbit.ttf", "CHERI___.TTF", "CHERL___.TTF", "ChillyMoe.ttf", "CutOutsFLF.ttf", "Demo_ConeriaScript.ttf", "Demo_ConeriaScript_Slanted.ttf", "digital.ttf", "Escuela.ttf", "FaracoHand.ttf", "Fat Tats.ttf", "FreebooterScript.ttf", "Garineldo.otf", "Yummy Lollipop.ttf", "QuentinCaps.ttf", "Marlboro.ttf", "MarcelleScript.ttf", "LoveLetters.ttf"};
    /**
     * Colour resource ids, not colour values; color() resolves the picked id with
     * getResources().getColor before applying it.
     */
    Integer[] colortype = {R.color.black, android.R.color.white, android.R.color.darker_gray, android.R.color.holo_blue_dark, R.color.filter_color_blue, android.R.color.holo_red_dark, R.color.filter_color_brown, R.color.filter_color_brown_light, R.color.filter_color_green_dark, R.color.filter_color_grey_light, R.color.filter_color_orange, R.color.filter_color_pink, R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.pink, R.color.ripple, R.color.zomato_red, R.color.filter_color_yellow_dark, R.color.filter_color_brown_dark, R.color.blue_9ea1ad};
    int text_count = 0;
    /**
     * Static, so it outlives this fragment and is visible to other classes; holds the resolved
     * ARGB value of the last colour picked, and stays 0 until one is.
     */
    public static int colorvalue = 0;

    /**
     * Static copy of the most recently added text, set each time the input dialog accepts a
     * non-empty string.
     */
    public static String textvalue;
    /**
     * Toggle state for editText(); it starts true, so the first tap on the photo hides the
     * controls.
     */
    boolean controlsShown = true;
    InterstitialAd mInterstitialAd;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.text_fragment, container, false);

        back = (ImageView) view.findViewById(R.id.back);
        check = (ImageView) view.findViewById(R.id.check);
        sizeSeekBar = (SeekBar) view.findViewById(R.id.sizeSeekBar);
        mainImageView = (ImageView) view.findViewById(R.id.mainimageview);
        twlist = (TwoWayView) view.findViewById(R.id.twlist);
        fLayout = (FrameLayout) view.findViewById(R.id.fLayout);
        mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
        textmain = (LinearLayout) view.findViewById(R.id.textmain);
        writetext = (LinearLayout) view.findViewById(R.id.writetext);
        fonttext = (LinearLayout) view.findViewById(R.id.fonttext);
        styletext = (LinearLayout) view.findViewById(R.id.styletext);
        tagtext = (LinearLayout) view.findViewById(R.id.tagtext);
        twLayout = (LinearLayout) view.findViewById(R.id.twLayout);
        mViews = new ArrayList<>();
        mCurrentEditTextView = new BubbleTextView(getActivity());
        mBubbleInputDialog = new BubbleInputDialog(getActivity());

        // Only the add-text, check, back and photo taps are live at first; font, style and tag
        // listeners are attached by onClickforbtn after text exists, so tv_sticker is already set
        // when they run.
        writetext.setOnClickListener(this);
        check.setOnClickListener(this);
        back.setOnClickListener(this);
        mainImageView.setOnClickListener(this);


        // Starts from the shared photo that generateBitmap later replaces.
        mainImageView.setImageBitmap(EffectActivity.photo);


        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd; onAdLoaded shows the ad at once, with
        // showInterstitial rechecking isLoaded before show().
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });


        return view;
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.writetext:
                addBubble();
                break;

            case R.id.back:
                // Leaves without calling generateBitmap, so EffectActivity.photo keeps its
                // previous bitmap.
                getFragmentManager().popBackStack();
                break;

            case R.id.fonttext:
                // The three picker buttons share twlist and twLayout; each shows the strip and
                // then loads its own adapter, which also makes the size bar visible.
                twlist.setVisibility(View.VISIBLE);
                twLayout.setVisibility(View.VISIBLE);
                font();
                break;

            case R.id.styletext:
                twlist.setVisibility(View.VISIBLE);
                twLayout.setVisibility(View.VISIBLE);
                color();
                break;

            case R.id.tagtext:
                twlist.setVisibility(View.VISIBLE);
                twLayout.setVisibility(View.VISIBLE);
                dialogBox();
                break;

            case R.id.mainimageview:
                editText();
                break;

            case R.id.check:
                // Every sticker's controls are hidden first so the capture in generateBitmap draws
                // the text without them; tv_sticker is also in mViews, and its separate null check
                // covers the case where no text was added.
                if (mViews.size() > 0) {
                    mCurrentEditTextView.setInEdit(false);
                    for (View text : mViews) {
                        ((StickerTextView) text).setControlItemsHidden(true);
                    }
                }
                if (tv_sticker != null) {
                    tv_sticker.setControlItemsHidden(true);
                }
                generateBitmap();
                getFragmentManager().popBackStack();
                break;
        }

    }

    /**
     * Tapping the photo alternates hiding and showing the controls of the current sticker only;
     * earlier stickers in mViews are untouched.
     */
    public void editText() {
        try {
            // Before any text is added, tv_sticker is null; the catch absorbs that, logs the trace
            // and leaves the flag as it was.
            if (controlsShown) {
                tv_sticker.setControlItemsHidden(true);
                controlsShown = false;
            } else if (!controlsShown) {
                tv_sticker.setControlsVisibility(true);
                controlsShown = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for text in an AlertDialog; YES with non-empty text adds a new sticker, YES with empty
     * text only shows a toast, and NO closes the dialog and hides the picker strip.
     */
    private void addBubble() {
        textView = new TextView(getActivity());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Type Text");

        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        editString = input.getText().toString();

                        if (!editString.isEmpty()) {

                            // Each accepted entry creates a separate sticker; tv_sticker is
                            // repointed at it, so font, colour, box and size edits from now on go
                            // to this one while earlier stickers keep their last settings.
                            tv_sticker = new StickerTextView(getActivity());
                            tv_sticker.setText(editString);
                            textvalue = editString;
                            mainLayout.addView(tv_sticker);
                            mViews.add(tv_sticker);

                            View v = getActivity().getCurrentFocus();
                            input.setText("");
                            text_count++;

                            // Wires the font, style and tag buttons (repeat calls just set the
                            // same listeners again) and hides the picker strip; sizeProgressBar
                            // then replaces the seek bar listener.
                            onClickforbtn();
                            sizeProgressBar();
                            // getCurrentFocus is null when nothing has focus, and then there is no
                            // window token to hide the keyboard from.
                            if (v != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                        } else {
                            Toast.makeText(getActivity(), "Something Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        twLayout.setVisibility(View.GONE);
                        twlist.setVisibility(View.GONE);
                    }
                });
        alertDialog.show();
    }

    private void onClickforbtn() {
        fonttext.setOnClickListener(this);
        styletext.setOnClickListener(this);
        tagtext.setOnClickListener(this);

        // The picker strip stays hidden after each new text until a picker button is pressed.
        twLayout.setVisibility(View.GONE);
        twlist.setVisibility(View.GONE);
    }

    private void font() {
        // A new adapter and item listener replace whatever the colour or box mode left on the
        // shared list.
        fontclass font = new fontclass(getActivity(), fontName);
        twlist.setAdapter(font);
        sizeSeekBar.setVisibility(View.VISIBLE);


        twlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The typeface is loaded from assets on each tap; position indexes fontName, the
                // same array the adapter shows.
                typeface = Typeface.createFromAsset(getActivity().getAssets(), fontName[position]);
                tv_sticker.setTypeface(typeface);

            }
        });
    }

    private void color() {
        ColorClass cc = new ColorClass(getActivity(), colortype);
        twlist.setAdapter(cc);
        sizeSeekBar.setVisibility(View.VISIBLE);


        twlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getColor turns the resource id into an ARGB int; the same value is also stored
                // in the static colorvalue.
                tv_sticker.setColor(getResources().getColor(colortype[position]));

                colorvalue = getResources().getColor(colortype[position]);
            }
        });
    }

    private void dialogBox() {

        // Shows the drawables from dialog; tapping row n sets dialog[n] as the current sticker's
        // dialogue box.
        adapter = new ImageAdapter(getActivity(), dialog);
        twlist.setAdapter(adapter);
        sizeSeekBar.setVisibility(View.VISIBLE);
        twlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                tv_sticker.setDialogueBox(dialog[position]);
            }
        });
    }

    private void sizeProgressBar() {
        // A SeekBar holds one change listener, so each new sticker reinstalls this one; it reads
        // tv_sticker when the bar moves, so size changes follow the current sticker.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is bucketed into fixed sizes. For example, 0 gives 5, 12 gives 20, 48
                // gives 95 and 97 gives 350. The bands meet, each taking its upper edge; only 100
                // falls to the last branch and gets 400.
                if (progress >= 0 && progress <= 5) {
                    tv_sticker.setTextSize(5);

                } else if (progress >= 6 && progress <= 10) {
                    tv_sticker.setTextSize(10);

                } else if (progress >= 11 && progress <= 15) {
                    tv_sticker.setTextSize(20);

                } else if (progress >= 16 && progress <= 20) {
                    tv_sticker.setTextSize(30);

                } else if (progress >= 21 && progress <= 25) {
                    tv_sticker.setTextSize(40);

                } else if (progress >= 26 && progress <= 30) {
                    tv_sticker.setTextSize(50);

                } else if (progress >= 31 && progress <= 35) {
                    tv_sticker.setTextSize(60);

                } else if (progress >= 36 && progress <= 40) {
                    tv_sticker.setTextSize(75);

                } else if (progress >= 41 && progress <= 45) {
                    tv_sticker.setTextSize(90);

                } else if (progress >= 46 && progress <= 50) {
                    tv_sticker.setTextSize(95);

                } else if (progress >= 51 && progress <= 55) {
                    tv_sticker.setTextSize(100);

                } else if (progress >= 56 && progress <= 60) {
                    tv_sticker.setTextSize(125);

                } else if (progress >= 61 && progress <= 65) {
                    tv_sticker.setTextSize(150);

                } else if (progress >= 66 && progress <= 70) {
                    tv_sticker.setTextSize(175);

                } else if (progress >= 71 && progress <= 75) {
                    tv_sticker.setTextSize(200);

                } else if (progress >= 76 && progress <= 80) {
                    tv_sticker.setTextSize(225);

                } else if (progress >= 81 && progress <= 85) {
                    tv_sticker.setTextSize(250);

                } else if (progress >= 86 && progress <= 90) {
                    tv_sticker.setTextSize(275);

                } else if (progress >= 91 && progress <= 95) {
                    tv_sticker.setTextSize(300);

                } else if (progress >= 96 && progress <= 99) {
                    tv_sticker.setTextSize(350);

                } else {
                    tv_sticker.setTextSize(400);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // Renders the layout with its text into the shared photo and notifies the activity
    private void generateBitmap() {
        // mainLayout must already be laid out, since a zero width or height makes createBitmap
        // throw; ARGB_8888 keeps transparency, and draw() paints the layout and its child views,
        // including the stickers, into the bitmap.
        Bitmap b = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(b));

        // Replacing the static photo is what carries the edit out of this fragment; the broadcast
        // uses the action string Bitmap.change.
        EffectActivity.photo = b;
        getActivity().sendBroadcast(new Intent().setAction("Bitmap.change"));
        getFragmentManager().popBackStack();

    }
}
