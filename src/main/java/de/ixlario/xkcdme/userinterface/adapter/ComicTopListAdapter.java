/*
 * Builds one ranked row per comic in the top list. Each getView call inflates a fresh row, starts
 * an asynchronous image load with Picasso and fills in the title, number, average rating and
 * place. The place comes only from the row position, so the order of items added to the adapter is
 * the ranking shown.
 */
package de.ixlario.xkcdme.userinterface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.domain.dto.TopListItem;

import javax.inject.Inject;

/**
 * Class to display all the top ranked comics in a List.
 */
public class ComicTopListAdapter extends ArrayAdapter<TopListItem> {

    // Constants
    private static final String TAG = "ComicTopListAdapter";

    // Instances
    private LayoutInflater mLayoutInflater;

    /********** Constructor **********/

    @Inject
    public ComicTopListAdapter(Context context) {
        super(context, R.layout.item_favorite);
        // Uses getContext() after super, so the inflater is built from the context the adapter
        // stores.
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    /********** Overridden Methods **********/

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get item of current position
        TopListItem item = getItem(position);
        // The rating lives on the TopListItem, while image, title and id come from the comic it
        // wraps.
        XKCDComic xkcdComic = item.getmXKCDComic();

        // Instantiate views
        View itemView = mLayoutInflater.inflate(R.layout.item_comic_top_list, null);
        ImageView previewImageView =
            (ImageView) itemView.findViewById(R.id.previewImageView);
        TextView titleTextView =
            (TextView) itemView.findViewById(R.id.titleTextView);
        TextView numberTextView =
            (TextView) itemView.findViewById(R.id.numberTextView);
        RatingBar comicRatingBar =
            (RatingBar) itemView.findViewById(R.id.xkcdComicRatingBar);
        TextView placeTextView =
            (TextView) itemView.findViewById(R.id.placeTextView);

        // Set views
        String imageUrl = xkcdComic.getImageUrl();
        // The image arrives asynchronously, so the row is returned before the preview appears.
        Picasso.with(getContext()).load(imageUrl).into(previewImageView);

        String title = xkcdComic.getTitle();
        titleTextView.setText(title);

        // An id of 42 is shown as "#42".
        String number = "#" + String.valueOf(xkcdComic.getId());
        numberTextView.setText(number);

        float value = item.getmAverageRating();
        comicRatingBar.setRating(value);

        // Positions start at 0, so the first row shows "1." and the tenth shows "10.".
        int place = position + 1;
        placeTextView.setText(String.valueOf(place) + ".");

        return itemView;
    }
}
