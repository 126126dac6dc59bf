package de.ixlario.xkcdme.userinterface;

import roboguice.fragment.RoboFragment;

/**
 * An entry of the side menu: its title and the fragment it shows.
 */
public class FragmentItem {

    private String mTitle;
    private RoboFragment mFragment;

    public FragmentItem(String title, RoboFragment fragment) {
        mTitle = title;
        mFragment = fragment;
    }

    public String getTitle() {
        return mTitle;
    }

    public RoboFragment getFragment() {
        return mFragment;
    }
}
