/*
 * Adapter over colour resource ids: each row is a newly inflated font_layout whose background is
 * set to the colour that the id resolves to.
 */
package v.streets.app.selfiebeautycamera.other;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import v.streets.app.selfiebeautycamera.R;

/**
 * List adapter that shows each colour resource as a swatch.
 */
public class ColorClass extends ArrayAdapter<Integer> {

    private final Activity context;

    public ColorClass(Activity context, Integer[] colortype) {
        super(context, R.layout.font_layout, colortype);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The view passed in is not reused, so a new row is inflated on every call.
        View rowView = context.getLayoutInflater().inflate(R.layout.font_layout, parent, false);
        // Items are resource ids, not colour values, so getColor resolves each one first.
        rowView.setBackgroundColor(context.getResources().getColor(getItem(position)));
        return rowView;
    }
}
