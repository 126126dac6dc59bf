package de.ixlario.xkcdme.userinterface.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.FragmentItem;

import java.util.List;

/**
 * Adapter that holds all <code>FragmentItem</code>s. It also provides the functionality
 * of displaying the checked <code>FragmentItem</code> in a different way.
 */
public class FragmentAdapter extends ArrayAdapter<FragmentItem> {

    // Constants
    private static final String TAG = "FragmentAdapter";

    // Instances
    private boolean[] mIsChecked;
    private LayoutInflater inflater;

    /********** Constructor **********/

    public FragmentAdapter(Context context, List<FragmentItem> items) {
        super(context, R.layout.item_large_textview, items);

        // A new boolean array starts all false, so nothing is checked at first. Its length is
        // fixed here, so positions passed later must stay below the initial item count.
        mIsChecked = new boolean[items.size()];
        for (boolean i : mIsChecked) {
            i = false;
        }

        inflater = LayoutInflater.from(context);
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
        // Get data
        FragmentItem item = getItem(position);

        // Accommodate viewHolder pattern by first checking, if a convertView was passed,
        // and if not instantiate a new one. Otherwise keep using the remaining convertView
        // in a new iteration.
        if (convertView == null) {
            // Inflate only when there is no view to recycle; otherwise the passed view is reused
            // for another row.
            convertView = inflater.inflate(R.layout.item_large_textview, null);
        }

        // Instantiate views
        TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);

        // Set views
        titleTextView.setText(item.getTitle());

        // Both branches set a typeface because recycled views keep their last style. Without the
        // else branch, a row reused from the checked item would stay bold in the default family.
        // The checked row uses the default family, the others sans-serif-light.
        if (mIsChecked[position]) {
            titleTextView.setTypeface(null, Typeface.BOLD);
        } else {
            titleTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        return convertView;
    }

    /********** Getter & Setter Methods **********/

    public void setIsChecked(int position) {
        // At most one item is checked after this call. A position outside the array throws before
        // any flag changes.
        Log.d(TAG, "setting checked: " + position);
        // Set current item to checked.
        mIsChecked[position] = true;
        // Make sure all other items are not checked.
        for (int i = 0; i < mIsChecked.length; i++) {
            if (i != position) {
                Log.d(TAG, "setting is not checked: " + i);
                mIsChecked[i] = false;
            }
        }
        // Notify that a change was made.
        notifyDataSetChanged();
    }
}
