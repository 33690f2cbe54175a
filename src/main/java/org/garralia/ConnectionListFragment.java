/*
 * Lists saved network connections and lets the user open, add, edit or delete them. Rows come from
 * a cursor that ConnectionLoaderCallbacks loads under LOADER_ID into the ConnectionAdapter, and
 * reload restarts that load after a change. A row tap opens the connection's root in the hosting
 * BrowserFragment activity, while the row's "more" button, or a long press on a television, opens
 * a popup whose choice comes back through onPopupItemSelected with the row position. Adding,
 * editing and deleting go through ConnectionHelper. The lifecycle sets things up in order:
 * onCreate makes the helper, onViewCreated binds views and listeners, and onActivityCreated
 * creates the adapter and starts the first load.
 */
package org.garralia;

import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import ui.scrollfab.ScrollHideFab;

import app.document.model.FileEntry;

import browse.files.view.BrowserFragment;

import ui.widget.EmptyStateView;

import app.document.root.PathRef;

import ui.view.settings.panel.SettingsView;

import base.app.core.App;

import org.garralia.ConnectionContract.Connection;

public class ConnectionListFragment extends BaseListFragment implements View.OnClickListener, ConnectionCallbacks {

    public static final String FRAGMENT_TAG = Constants.CONNECTION_LIST_TAG;

    private ScrollHideFab addButton;
    private PathRef primaryPath;
    private int lastColor;
    private SettingsView settingsView;

    /**
     * Package-visible so the loader callbacks and item listeners can fill it and read rows from
     * it; it exists only from onActivityCreated on.
     */
    ConnectionAdapter adapter;
    EmptyStateView emptyView;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    /**
     * onActivityCreated and reload use the same id, so a reload replaces the running load instead
     * of starting a second one.
     */
    private final int LOADER_ID = 42;

    private ConnectionHelper connectionHelper;

    public static void showIn(FragmentManager fm) {
        ConnectionListFragment fragment = new ConnectionListFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment, FRAGMENT_TAG);
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // at the cost of the change being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    private ListView listView;

    public ConnectionListFragment() {
        // Made in the constructor so they already exist when onViewCreated attaches them.
        itemClickListener = new ItemClickListener(this);
        itemLongClickListener = new ItemLongClickListener(this);
    }

    void showPopupMenu(View v, int position) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_connection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuClickListener(this, position));
        popup.show();
    }

    public static ConnectionListFragment find(FragmentManager fm) {
        // Returns null when no fragment is registered under FRAGMENT_TAG, for example when the
        // list is not on screen.
        android.app.Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        return (ConnectionListFragment) fragment;
    }

    public void reload() {
        getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
        connectionHelper.refresh(getActivity());
    }

    public void openConnection(Connection connection) {
        // The host activity must be a BrowserFragment; the connection's root is looked up from its
        // roots and opened at the primary path read in onCreate.
        BrowserFragment activity = (BrowserFragment) getActivity();
        activity.openRoot(activity.getRoots().getRoot(connection), primaryPath);
    }

    public boolean onPopupItemSelected(MenuItem item, int position) {
        // The row's "_id" identifies it for the helper, and the full Connection decides which edit
        // route to take. Only edit and delete return true; any other item returns false.
        Cursor c = adapter.getCursorAt(position);
        int id = FileEntry.getCursorInt(c, "_id");
        Connection connection = Connection.fromCursor(c);
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Client connections open the edit dialog through the helper; server entries show
                // the server screen instead, with -1 as the argument.
                if (!connection.type.equals(Connection.TYPE_SERVER)) {
                    connectionHelper.editConnection(id, getActivity());
                } else {
                    ((BrowserFragment) getActivity()).showFragment(Constants.SERVER_FRAGMENT_TAG, -1);
                }

                result = true;
                break;

            case R.id.action_delete:
                connectionHelper.deleteConnection(id, getActivity());
                result = true;
                break;
        }

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        adapter = new ConnectionAdapter(this);
        loaderCallbacks = new ConnectionLoaderCallbacks(this, activity);
        setListAdapter(adapter);
        // The list stays hidden until ConnectionLoaderCallbacks delivers the first cursor.
        setListShown(false);
        // start data load
        getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                connectionHelper.addConnection(getActivity());
                break;

            case R.id.more:
                // Maps the tapped button back to its row; INVALID_POSITION means the view is not
                // in the list, so no menu opens.
                int position = listView.getPositionForView(v);
                if (position != AdapterView.INVALID_POSITION) {
                    // Posting runs the popup later on the UI thread, after the current click has
                    // been dispatched.
                    v.post(new PopupMenuRunnable(this, v, position));
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        connectionHelper = new ConnectionHelper(this);
        super.onCreate(savedInstanceState);
        // The options menu with its add item is only used on televisions, where onViewCreated
        // hides the floating add button.
        setHasOptionsMenu(App.isTelevision());
        primaryPath = App.getStorage(getActivity()).getPrimaryPath();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_connection, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle bundle) {
        return inf.inflate(R.layout.fragment_connection_list, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_add:
                connectionHelper.addConnection(getActivity());
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                App.getInstance().getBaseContext());
        int color = sharedPreferences.getInt(Constants.PREF_ACCENT_COLOR, ContextCompat.getColor(
                App.getInstance().getBaseContext(), R.color.colorAccent));
        // fab_add
        if (lastColor == 0 || lastColor != color) {
            addButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Resources res = getActivity().getResources();
        addButton = view.findViewById(R.id.fab_add);
        addButton.setOnClickListener(this);

        if (App.isTelevision()) {
            addButton.setVisibility(View.GONE);
        }

        settingsView = view.findViewById(R.id.settings);
        emptyView = view.findViewById(android.R.id.empty);

        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        if (App.isTelevision()) {
            listView.setOnItemLongClickListener(itemLongClickListener);
        }

        addButton.attachToListView(listView);
        // divider
        Drawable divider = listView.getDivider();
        // InsetDrawable takes left, top, right and bottom insets, so the divider is shortened by
        // the horizontal margin on the left in right-to-left layouts and on the right otherwise.
        boolean isRTL = res.getBoolean(R.bool.isRTL);
        int padding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        if (isRTL) {
            listView.setDivider(new InsetDrawable(divider, padding, 0, 0, 0));
        } else {
            listView.setDivider(new InsetDrawable(divider, 0, 0, padding, 0));
        }

    }
}
