/*
 * Backs a list with an array of drawable resource ids. The count is the array length, an item is
 * the id itself, the item id is the position, and each row is an ImageView showing that drawable.
 */
package v.streets.app.selfiebeautycamera.other;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * List adapter that shows each drawable of an array as an image.
 */
public class customSticker extends BaseAdapter {

    private final Activity context;
    private final int[] images;

    public customSticker(Activity context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row handed back for reuse is cast to ImageView, which holds because every row is made
        // here.
        ImageView imageView = view == null ? new ImageView(context) : (ImageView) view;
        // The padding is 4 raw pixels and is not scaled by density.
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
