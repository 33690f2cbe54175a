/*
 * The main browsing activity. It keeps a folder stack in `State` and shows its top folder in a
 * directory fragment, with a drop-down of the stack's folders. `openRoot`, `open` and `navigate`
 * change the stack, and `updateView` brings the spinner, title and fragment in line with it.
 * Started to pick or create a document, it returns chosen URIs to the caller through `addUris`.
 * `Refresher` saves the stack to the history provider under the caller's key, and the search
 * listeners drive the search flags through the static accessors.
 */
package browse.files.view;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fie.mag.activity.BaseActivity;

import app.document.model.FileEntry;
import app.settings.SettingsActivity;
import app.document.root.PathRef;
import app.ui.host.FileHost;
import base.HistoryUris;
import base.app.core.App;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.garralia.AddUrisTask;
import org.garralia.ConnectionListFragment;
import org.garralia.Constants;
import org.garralia.CreateFileTask;
import org.garralia.FileListFragment;
import org.garralia.HistoryAdapter;
import org.garralia.HistorySpinnerListener;
import org.garralia.LoadEntryTask;
import org.garralia.LogUtils;
import org.garralia.PanelCallbackAdapter;
import org.garralia.PushUriTask;
import org.garralia.R;
import org.garralia.RestoreStateTask;
import org.garralia.ScanProgressFragment;
import org.garralia.SearchCloseListener;
import org.garralia.SearchExpandListener;
import org.garralia.SearchQueryListener;
import org.garralia.SlidingPanel;
import org.garralia.StackUtils;
import org.garralia.StorageVolume;

/**
 * The main screen: the folders of a root, one screen at a time inside it.
 */
public class BrowserFragment extends BaseActivity implements FileHost {
    /**
     * The single state object every screen gets through getState; its stack is what updateView
     * displays.
     */
    private final State state = new State();
    private Toolbar toolbar;
    private View progress;
    private Spinner history;
    private HistoryAdapter historyAdapter;
    private SearchView searchView;
    /**
     * While true, updateView keeps the history drop-down hidden so the search field has room.
     */
    private boolean searching;
    private boolean searchPending;
    private boolean searchSettled;
    /**
     * Set to true just before updateView changes the drop-down's selection from code.
     */
    private boolean historyNav;

    /** Saves the stack for the caller, so that the next start for it opens the same folder. */
    public static class Refresher {
        /**
         * The stack is serialized with StackUtils.write and stored under path with external set to
         * 1 when a calling package exists. If serializing fails, the error is logged and nothing
         * is written, so the previous row stays.
         */
        public void refresh(BrowserFragment activity, State state, String path) {
            ContentValues values = new ContentValues();
            values.put("external", activity.getCallingPackage() != null ? 1 : 0);
            try {
                values.put("stack", StackUtils.write(state.stack));
                activity.getContentResolver().insert(HistoryUris.forPath(path), values);
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
    }

    /** Gives the roots a restored stack may start from. */
    public static class StackLoader {
        final BrowserFragment activity;

        StackLoader(BrowserFragment activity) {
            this.activity = activity;
        }

        /**
         * The state argument is not consulted: every root of the shared storage object is
         * returned.
         */
        public Collection<PathRef> loadEntries(State state) {
            return activity.getRoots().getRoots();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progress = findViewById(R.id.progress);
        initToolbar();
        history = findViewById(R.id.history);
        historyAdapter = new HistoryAdapter(this);
        history.setAdapter(historyAdapter);
        history.setOnItemSelectedListener(new HistorySpinnerListener(this));
        SlidingPanel panel = findViewById(R.id.panel);
        ImageButton toggle = findViewById(R.id.panel_toggle);
        toggle.setImageDrawable(new DrawerArrowDrawable(toolbar.getContext()));
        panel.setToggle(toggle);
        getMenuInflater().inflate(R.menu.panel, panel.getMenu());
        // Files by age, connections and storage set the toolbar title to the panel entry's text.
        // Settings opens its own activity and returns before the title is touched.
        panel.setCallback(new PanelCallbackAdapter() {
            @Override
            public boolean onItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_files_by_age: showFragment(Constants.FILES_BY_AGE_TAG, -1); break;
                    case R.id.nav_connections: showFragment(Constants.CONNECTION_LIST_TAG, -1); break;
                    case R.id.nav_storage: showFragment(Constants.STORAGE_TAG, -1); break;
                    default: showFragment(Constants.SETTINGS_TAG, -1); return true;
                }
                // Each screen inside this one has its panel entry's text for a title.
                setActionBarTitle(item.getTitle().toString());
                return true;
            }
        });
        // Started last, once the spinner, adapter and panel the task may use are in place.
        new RestoreStateTask(this, null).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        searchView = (SearchView) search.getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        search.setOnActionExpandListener(new SearchExpandListener(this));
        // Save appears only when the activity was started to create a document.
        menu.findItem(R.id.action_save).setVisible(Intent.ACTION_CREATE_DOCUMENT.equals(getIntent().getAction()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The new file takes its name from the request's title extra and its type from the
            // intent's type.
            new CreateFileTask(this, getIntent().getStringExtra(Intent.EXTRA_TITLE), getIntent().getType()).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a chosen file to the app that asked for one; false when no app asked, so the caller
     * opens the file itself.
     */
    public boolean onDocumentPicked(FileEntry entry) {
        String action = getIntent().getAction();
        // Only get-content and open-document requests return a file; any other action falls
        // through to the caller opening it.
        if (!Intent.ACTION_GET_CONTENT.equals(action) && !Intent.ACTION_OPEN_DOCUMENT.equals(action)) {
            return false;
        }
        new PushUriTask(this, entry.uri).execute();
        return true;
    }

    /** Returns several chosen files, when the asking app allows several. */
    public boolean onDocumentsPicked(List<FileEntry> entries) {
        // Without the allow-multiple extra set to true, the caller handles the list itself.
        if (!getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            return false;
        }
        // Copies each entry's uri in order, e.g. three entries give a three-element array for
        // AddUrisTask.
        Uri[] uris = new Uri[entries.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = entries.get(i).uri;
        }
        new AddUrisTask(this, uris).execute();
        return true;
    }

    /** Hands the URIs to the app that asked, with read and write access, and closes. */
    public static void addUris(BrowserFragment activity, Uri[] uris) {
        Intent result = new Intent();
        // One URI goes in the data field; more go into ClipData with the first as the initial item
        // and the rest added after it, e.g. three URIs give a clip of three items in order.
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            result.setClipData(clip);
        }
        // Both read and write grants go to the receiving app for every URI in data and clip.
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    /** The key the history is kept under: the app that started this screen, if one did. */
    public static String getCurrentPath(BrowserFragment activity) {
        String caller = activity.getCallingPackage();
        return caller != null ? caller : "launcher";
    }

    public static Refresher getRefresher(BrowserFragment activity) {
        return new Refresher();
    }

    public static StackLoader getStackLoader(BrowserFragment activity) {
        return new StackLoader(activity);
    }

    public static SearchView getSearchView(BrowserFragment activity) {
        return activity.searchView;
    }

    /** Makes room in the toolbar for the search field, and opens it. */
    public void showSearchBar() {
        // Hidden before the field expands so the search field has the toolbar space.
        history.setVisibility(View.GONE);
        searchView.setIconified(false);
    }

    public static void setSearching(BrowserFragment activity, boolean searching) {
        activity.searching = searching;
    }

    public static boolean isSearchPending(BrowserFragment activity) {
        return activity.searchPending;
    }

    public static void setSearchPending(BrowserFragment activity, boolean pending) {
        activity.searchPending = pending;
    }

    public static boolean isSearchSettled(BrowserFragment activity) {
        return activity.searchSettled;
    }

    public static void setSearchSettled(BrowserFragment activity, boolean settled) {
        activity.searchSettled = settled;
    }

    public static boolean isHistoryNav(BrowserFragment activity) {
        return activity.historyNav;
    }

    public static void setHistoryNav(BrowserFragment activity, boolean historyNav) {
        activity.historyNav = historyNav;
    }

    public static State getState(BrowserFragment activity) {
        return activity.state;
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * The null check makes repeat calls do nothing; the title starts hidden because the drop-down
     * takes its place.
     */
    public void initToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /** The title shows where the history drop-down does not. */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
        // E.g. while search hides the drop-down, the title becomes visible instead.
        getSupportActionBar().setDisplayShowTitleEnabled(history.getVisibility() != View.VISIBLE);
    }

    public StorageVolume getRoots() {
        return App.getStorage(this);
    }

    /** The root being browsed. */
    public PathRef getRoot() {
        return state.stack.current;
    }

    /** Opens a root at its top folder; without the root, the fallback. */
    public void openRoot(PathRef root, PathRef fallback) {
        PathRef target = root != null ? root : fallback;
        if (target == null) {
            return;
        }
        getRoots().setCurrent(target);
        state.stack.reset();
        state.stack.current = target;
        state.stackChanged = true;
        new LoadEntryTask(this, target).execute();
    }

    /** Opens a folder inside the current one. */
    public void open(FileEntry entry) {
        // The entry is pushed and marked as a change before updateView redraws, so the view shows
        // the new top.
        state.stack.push(entry);
        state.stackChanged = true;
        updateView(this, 2);
    }

    /** Shows a folder of the stack again, dropping the ones opened after it. */
    public void navigate(FileEntry folder, boolean refresh) {
        // Entries are popped while more than one remains and the top is not the same object as
        // folder (reference comparison). If folder is not in the stack, popping stops with a
        // single entry left.
        while (state.stack.size() > 1 && state.stack.peek() != folder) {
            state.stack.pop();
            state.stackChanged = true;
        }
        // Stored in state for the directory screen; stackChanged is set only if something was
        // actually popped.
        state.needsRefresh = refresh;
        updateView(this, 3);
    }

    /** Back shows the folders again from another screen, goes up a folder, and closes at the top. */
    @Override
    public void onBackPressed() {
        // When the directory fragment is absent or files by age lies over it, Back re-shows the
        // folder. Otherwise, with more than one entry, it navigates to the stack's entry at index
        // 1; with one entry the activity's default Back closes it.
        if (org.garralia.BrowserFragment.find(getFragmentManager()) == null
                || FileListFragment.find(getFragmentManager()) != null) {
            updateView(this, 0);
        } else if (state.stack.size() > 1) {
            navigate(state.stack.get(1), false);
        } else {
            super.onBackPressed();
        }
    }

    public FileEntry getCurrentFolder() {
        return state.stack.peek();
    }

    public FileEntry getCurrentEntry() {
        return state.stack.peek();
    }

    /** Shows the state: the folder on top of the stack with the root's title. */
    public static void updateView(BrowserFragment activity, int reason) {
        // An empty stack cannot be shown, so the storage's current root is opened instead; its
        // load task comes back here later.
        if (activity.state.stack.isEmpty()) {
            activity.openRoot(activity.getRoots().getCurrent(), null);
            return;
        }
        activity.historyAdapter.notifyDataSetChanged();
        // The drop-down's last row matches the stack's depth, e.g. a stack of three selects row 2.
        // The selection is set only when it differs, and historyNav is raised first.
        int row = activity.state.stack.size() - 1;
        if (activity.history.getSelectedItemPosition() != row) {
            activity.historyNav = true;
            activity.history.setSelection(row);
        }
        activity.history.setVisibility(activity.searching ? View.GONE : View.VISIBLE);
        PathRef root = activity.getRoot();
        if (root != null) {
            activity.setActionBarTitle(root.title);
        }
        activity.showDirectory();
        // Cleared only after the directory is shown, so the change counts as displayed.
        activity.state.stackChanged = false;
    }

    /** Folders by age lie over the other screens: they go when another screen is shown. */
    private void hideFilesByAge() {
        FileListFragment byAge = FileListFragment.find(getFragmentManager());
        if (byAge != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved, instead of throwing.
            getFragmentManager().beginTransaction().remove(byAge).commitAllowingStateLoss();
        }
    }

    private void showDirectory() {
        hideFilesByAge();
        FragmentManager fm = getFragmentManager();
        org.garralia.BrowserFragment directory = org.garralia.BrowserFragment.find(fm);
        // The directory fragment is added the first time; afterwards the existing one reloads for
        // the new top folder.
        if (directory == null) {
            org.garralia.BrowserFragment.show(fm);
        } else {
            directory.reload();
        }
    }

    /** Shows one of the screens inside this one. */
    public void showFragment(String tag, int id) {
        // Files by age lies over the folders, and settings is another activity, so both leave the
        // drop-down and the overlay as they are.
        if (!Constants.FILES_BY_AGE_TAG.equals(tag) && !Constants.SETTINGS_TAG.equals(tag)) {
            // The screens in content_frame have a title of their own in place of the folders.
            hideFilesByAge();
            history.setVisibility(View.GONE);
        }
        if (Constants.CONNECTION_LIST_TAG.equals(tag)) {
            ConnectionListFragment.showIn(getFragmentManager());
        } else if (Constants.FILES_BY_AGE_TAG.equals(tag)) {
            FileListFragment.show(getFragmentManager());
        } else if (Constants.SETTINGS_TAG.equals(tag)) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (Constants.STORAGE_TAG.equals(tag)) {
            ScanProgressFragment.showIn(getFragmentManager());
        }
    }

    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    public void onDataLoaded() {
        showProgress(false);
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSnackbar(String text, int duration, String action, View.OnClickListener listener) {
        // Anchored to content_frame, the container the inner screens are shown in.
        Snackbar.make(findViewById(R.id.content_frame), text, duration).setAction(action, listener).show();
    }

    @Override
    public boolean hasPath(String path) {
        // Compares with the path column of the top folder; with no folder or a null path the
        // answer is false.
        FileEntry folder = getCurrentFolder();
        return folder != null && path != null && path.equals(folder.path);
    }
}
