/*
 * Adapter for the font list in TextFragment: each row shows the sample text ABC in the typeface
 * loaded from the asset path at that position.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import v.streets.app.selfiebeautycamera.R;

public class fontclass extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] fonttext;
	TextView txtTitle;

	public fontclass(Activity context, String[] fonttext) {
		super(context, R.layout.font_layout, fonttext);
		this.context = context;
		this.fonttext = fonttext;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call instead of reusing the passed-in view, and
		// txtTitle is overwritten each time.
		View rowView = inflater.inflate(R.layout.font_layout, null, true);

		txtTitle = (TextView) rowView.findViewById(R.id.fonttext);
		try {

            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    fonttext[position]);
            txtTitle.setText("ABC");
            txtTitle.setTypeface(tf);

        } catch (Exception e) {
            // A font that fails to load is only logged, leaving the row with the layout's own text
            // and typeface.
            Log.i("AppsStreets", String.valueOf(e));
        }

		return rowView;

	}
}
