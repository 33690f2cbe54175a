package browse.files.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.fie.mag.activity.BaseActivity;

import app.document.model.FileEntry;
import app.document.root.PathRef;
import app.ui.host.FileHost;
import base.app.core.App;

import org.garralia.ConnectionListFragment;
import org.garralia.Constants;
import org.garralia.LoadEntryTask;
import org.garralia.R;
import org.garralia.StorageVolume;

/**
 * The main screen: the folders of a root, one screen at a time inside it.
 */
public class BrowserFragment extends BaseActivity implements FileHost {
    private final State state = new State();
    private Toolbar toolbar;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progress = findViewById(R.id.progress);
        initToolbar();
        openRoot(getRoots().getCurrent(), null);
    }

    public static State getState(BrowserFragment activity) {
        return activity.state;
    }

    @Override
    public State getState() {
        return state;
    }

    public void initToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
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
        state.stack.push(entry);
        state.stackChanged = true;
        updateView(this, 2);
    }

    /** Shows a folder of the stack again, dropping the ones opened after it. */
    public void navigate(FileEntry folder, boolean refresh) {
        while (state.stack.size() > 1 && state.stack.peek() != folder) {
            state.stack.pop();
            state.stackChanged = true;
        }
        state.needsRefresh = refresh;
        updateView(this, 3);
    }

    public FileEntry getCurrentFolder() {
        return state.stack.peek();
    }

    public FileEntry getCurrentEntry() {
        return state.stack.peek();
    }

    /** Shows the state: the folder on top of the stack with the root's title. */
    public static void updateView(BrowserFragment activity, int reason) {
        PathRef root = activity.getRoot();
        if (root != null) {
            activity.setActionBarTitle(root.title);
        }
        activity.showDirectory();
        activity.state.stackChanged = false;
    }

    private void showDirectory() {
        FragmentManager fm = getFragmentManager();
        org.garralia.BrowserFragment directory = org.garralia.BrowserFragment.find(fm);
        if (directory == null) {
            org.garralia.BrowserFragment.show(fm);
        } else {
            directory.reload();
        }
    }

    /** Shows one of the screens inside this one. */
    public void showFragment(String tag, int id) {
        if (Constants.CONNECTION_LIST_TAG.equals(tag)) {
            ConnectionListFragment.showIn(getFragmentManager());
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
        Snackbar.make(findViewById(R.id.content_frame), text, duration).setAction(action, listener).show();
    }

    @Override
    public boolean hasPath(String path) {
        FileEntry folder = getCurrentFolder();
        return folder != null && path != null && path.equals(folder.path);
    }

    public void onDocumentPicked(FileEntry entry) {
    }
}
