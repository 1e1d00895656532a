/*
 * Wires the hosting activity's filter strip. init looks up the list among that activity's views,
 * fills it with the filter names, and sends each tapped position to the display as the filter
 * index. The context must be the activity whose layout holds filter_listView, and init must run
 * after that layout is set, or the lookup finds nothing.
 */
package v.streets.app.selfiebeautycamera.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.seu.magicfilter.display.MagicImageDisplay;

import org.lucasr.twowayview.TwoWayView;

import v.streets.app.selfiebeautycamera.R;

/**
 * Filter page: fills the editor's filter list, and a tap hands that filter to the display.
 */
public class FilterLayoutUtils {

    /**
     * Filter names in list order; a list position is the filter handed to the display.
     */
    private static final String[] FILTERS = {"Original", "Warm", "Cool", "Sepia", "Mono", "Vivid", "Fade"};

    private final Context mContext;
    private final MagicImageDisplay mMagicImageDisplay;

    public FilterLayoutUtils(Context context, MagicImageDisplay magicImageDisplay) {
        mContext = context;
        mMagicImageDisplay = magicImageDisplay;
    }

    public void init() {
        // The cast to Activity requires the context to be the screen itself, because the list is
        // found in its view tree.
        TwoWayView filterList = (TwoWayView) ((Activity) mContext).findViewById(R.id.filter_listView);
        filterList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.font_layout, R.id.fonttext, FILTERS));
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping position 3, "Sepia", calls setFilter(3); the display
                // receives only the index, not the name.
                mMagicImageDisplay.setFilter(position);
            }
        });
    }
}
