package de.ixlario.xkcdme.userinterface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;

import javax.inject.Inject;

/**
 * Adapter that provides all the needed information for each <code>item_favorite.xml</code>.
 */
public class GridAdapter extends ArrayAdapter<XKCDComic> {

    // Instances
    private LayoutInflater mLayoutInflater;

    /********** Constructor **********/

    @Inject
    public GridAdapter(Context context) {
        // The same layout is inflated in getView, so this id and the row layout stay in step.
        super(context, R.layout.item_favorite);
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    /********** Overridden Methods **********/

    /**
     * Gets the current <code>Item</code> and inflates the layout into a <code>View</code>.
     *
     * @param position    - position of the current item.
     * @param convertView - view associated with current item.
     * @param parent      - view which holds the convert view.
     * @return            - created item view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the current comic.
        XKCDComic item = getItem(position);

        // Instantiate views
        View itemView = mLayoutInflater.inflate(R.layout.item_favorite, null);
        ImageView previewImageView =
            (ImageView) itemView.findViewById(R.id.previewImageView);
        TextView titleTextView =
            (TextView) itemView.findViewById(R.id.titleTextView);
        TextView numberTextView =
            (TextView) itemView.findViewById(R.id.numberTextView);

        // Set views
        String imageUrl = item.getImageUrl();
        // Picasso fills the preview asynchronously; the view is returned right away.
        Picasso.with(getContext()).load(imageUrl).into(previewImageView);

        String title = item.getTitle();
        titleTextView.setText(title);

        // An id of 42 is shown as "#42".
        String number = "#" + String.valueOf(item.getId());
        numberTextView.setText(number);

        // A new row is inflated on every call, so the convertView argument is never used here.
        return itemView;
    }
}
