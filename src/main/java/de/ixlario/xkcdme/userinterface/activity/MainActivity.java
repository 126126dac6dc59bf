/*
 * Hosts the app's fragments inside a navigation drawer. On a normal launch it shows the fragment
 * the controller reports as selected; on a view intent for a comic link or a push-message intent
 * it opens drawer position 0 at that comic's number. Drawer clicks swap fragments, the drawer
 * toggle keeps the action bar title and search item in step with the drawer, and instance state is
 * saved and restored through the controller.
 */
package de.ixlario.xkcdme.userinterface.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.userinterface.controller.MainActivityController;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MainActivity extends RoboFragmentActivity {

    private static final String TAG = "MainActivity";

    @InjectView(R.id.drawer_layout)           private DrawerLayout mDrawerLayout;
    @InjectView(R.id.fragmentsListView)       private ListView mFragmentsListView;
    @InjectView(R.id.fragmentSidemenu)        private LinearLayout mSidemenu;

    @Inject private FragmentManager mFragmentManager;
    @Inject private MainActivityController mMainActivityController;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Intent extra holding the pushed comic as JSON for ACTION_GCM_OPEN intents.
     */
    public static final String KEY_JSON_COMIC = "jsonComic";
    public static final String ACTION_GCM_OPEN = "gcmOpen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        initializeSideMenu();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        Log.d(TAG, "action: " + intent.getAction());
        // Any action other than MAIN is handled as a link or push open; on MAIN the saved-state
        // check stops a recreated activity from replacing the fragment the framework restored.
        if (!intent.getAction().equals(Intent.ACTION_MAIN)) {
            processIntent(intent);
        }
        else {
            if (savedInstanceState == null) {
                selectFragment(mMainActivityController.getSelection(),-1);
            }
            else {
                Log.d(TAG, "fuckoff");
            }
        }
    }

    private void processIntent(Intent intent) {
        long id = 0;
        String action = intent.getAction();
        if(Intent.ACTION_VIEW.equals(action)) {
            String data = intent.getDataString();
            Log.d(TAG, "data: " + data);
            String idString = data.replace("www.xkcd.com/","").replace("xkcd.com","").replace("http://","").replaceAll("/","");
            // A bare site link leaves an empty string, for which the stored total comic count
            // minus one is used (1 if nothing is stored); any other non-numeric rest makes
            // Long.valueOf throw NumberFormatException.
            if (!idString.equals("")) {
                id = Long.valueOf(idString);
            }
            else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                id = sharedPreferences.getLong("totalComicNumber",2) -1;
            }
            // Both link branches open drawer position 0 and pass the comic id on as the fragment's
            // comicId argument.
            selectFragment(0,id);
        }
        else if(action.equals(ACTION_GCM_OPEN)) { // read gcm intent and display received comic
            String jsonString = intent.getStringExtra(KEY_JSON_COMIC);
            Gson gson = new Gson(); // Read received json into XKCDComic
            XKCDComic comic = gson.fromJson(jsonString,XKCDComic.class);
            id = comic.getId();
            selectFragment(0,id);
        }
    }


    private void initializeSideMenu() {
        mMainActivityController.setFragmentListView(mFragmentsListView);
        mFragmentsListView.setOnItemClickListener(new DrawerItemClickListener());
        // While the drawer is open the toggle saves the current title and shows the app name, then
        // restores the saved title on close; invalidateOptionsMenu makes onPrepareOptionsMenu run
        // again to hide or show search.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View elem) {
                mMainActivityController.setIsDrawerOpen(false);
                String title = mMainActivityController.getLastTitle();
                getActionBar().setTitle(title);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mMainActivityController.setIsDrawerOpen(true);
                String title = String.valueOf(getActionBar().getTitle());
                mMainActivityController.setLastTitle(title);
                getActionBar().setTitle(getString(R.string.app_name));
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Drawer choices pass -1 as the comic id, as a fresh launch does.
            selectFragment(position,-1);
            mDrawerLayout.closeDrawers();
        }
    }

    private void selectFragment(int position, long comicId) {
        // The controller picks the fragment for the position; arguments are added only when it has
        // none, so a fragment that already carries arguments keeps its earlier comicId.
        RoboFragment fragment = mMainActivityController.selectFragmentItem(position);
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            args.putLong("comicId", comicId);
            fragment.setArguments(args);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Replacing whatever is in the content frame keeps one fragment shown at a time.
        ft.replace(R.id.contentFrame, fragment);
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller's own state is added after the framework's, and is read back after super
        // in onRestoreInstanceState.
        mMainActivityController.saveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMainActivityController.restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after onCreate and state restore so the drawer indicator matches whether the
        // drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The search view is handed to the controller before initSearchView, which also receives
        // the menu.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView(); // Set SearchView Listener
        mMainActivityController.setSearchView(searchView);
        mMainActivityController.initSearchView(menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is hidden whenever the side menu drawer is open.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mSidemenu);
        menu.findItem(R.id.action_search).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The drawer toggle gets the item first so the home icon opens and closes the drawer; only
        // items it ignores reach the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            handled = true; // handled by the navigation drawer
        }
        else {
            switch(item.getItemId()) {
                case R.id.action_settings:
                    Intent intent = new Intent(getBaseContext(),SettingsActivity.class);
                    startActivity(intent);
                    handled = true;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }




}
