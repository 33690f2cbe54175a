/*
 * Shows recently changed folders grouped by how long ago they changed and by their parent folder.
 * setUp resets the lists, wires a fresh FileAdapter into the RecyclerView and restarts the
 * directory loader. The loader callbacks run onLoadResults on a worker thread, which reads folder
 * rows from the cursor, groups them, and sends message 0 to RefreshHandler so the adapter receives
 * the groups on the handler's thread. Click listeners, the dialog callback and the loader
 * callbacks all reach back into the package-private fields, so those fields are state shared
 * between these classes. refresh repeats the whole setUp after a short delay.
 */
package org.garralia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fie.mag.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.document.model.FileEntry;

import app.ui.host.FileHost;

import base.app.core.App;

import browse.files.view.BrowserFragment;

import app.document.root.PathRef;

public class FileListFragment
        extends Fragment
        implements DocumentHost {

    public static final String FRAGMENT_TAG = Constants.FILES_BY_AGE_TAG;
    /**
     * Fixed loader id; restartLoader with it in setUp drops any earlier load for this fragment
     * before starting a new one.
     */
    private final int loaderId = 42;
    FileOpener operations;
    private LoaderManager.LoaderCallbacks<DirectoryResult> loaderCallbacks;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructed the
     * fragment and delivers its messages there.
     */
    private Handler handler = new RefreshHandler(this);
    StorageVolume dataSource;
    PathRef selected;
    FileAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt by setUp and appended to by onLoadResults; the click listeners index into it by
     * adapter position.
     */
    List<FileGroup> groups;

    private List<MediaItem> allFiles;
    /**
     * Key is the time label and the parent path joined by a comma; insertion order decides group
     * order.
     */
    private Map<String, List<MediaItem>> groupMap;

    public FileListFragment() {
    }

    /**
     * Shows the folders dialog at the size given by the dimension resources; its result reaches
     * the adapter through ListCallback.
     */
    private void showBanner() {
        DialogFactory.getInstance().
                showDialogWithCallback(Constants.DIALOG_FOLDERS, null,
                        R.layout.dialog_list, (int) getResources().getDimension(R.dimen.width_dialog),
                        (int) getResources().getDimension(R.dimen.height_dialog),
                        new ListCallback(this), false);
    }

    /**
     * Replaces whatever sits in main_layout; commitAllowingStateLoss lets this run even after the
     * activity saved its state, though the transaction can then be lost on restore.
     */
    public static void show(FragmentManager fm) {
        FileListFragment fragment = new FileListFragment();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_layout, fragment, FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Synchronized with setUp, so a reset of the lists cannot interleave with a grouping pass
     * running on the loader's worker thread. A null result or cursor skips reading but still
     * regroups whatever allFiles already holds.
     */
    synchronized void onLoadResults(DirectoryResult result) {
        Cursor resultCursor = result != null ? result.cursor : null;

        if (resultCursor != null) {
            while (resultCursor.moveToNext()) {
                String authority = FileEntry.getCursorString(resultCursor, CursorColumns.AUTHORITY);
                String documentId = FileEntry.getCursorString(resultCursor, "document_id");
                String mimeType = FileEntry.getCursorString(resultCursor, DocumentMeta.MIME_TYPE);
                String path = FileEntry.getCursorString(resultCursor, "path");
                String displayName = FileEntry.getCursorString(resultCursor, "_display_name");
                long lastModified = FileEntry.getCursorLong(resultCursor, "last_modified");
                long size = FileEntry.getCursorLong(resultCursor, "_size");

                // Only rows whose normalized MIME type is the directory type become items; files
                // are skipped.
                if (Constants.MIME_DIRECTORY
                        .equals(ResourceUtils.normalizeMime(mimeType))) {
                    MediaItem item = new MediaItem();
                    item.setName(displayName);
                    item.setPath(path);
                    item.setSize(size);
                    item.setMime(mimeType);
                    item.setDate(lastModified);
                    item.setUri(UriUtils.buildUri(authority, documentId));
                    allFiles.add(item);
                }
            }

            // Closed after this single pass, so a result's cursor cannot be read a second time.
            resultCursor.close();
        }

        // Grouping files by date and parent folder
        for (int i = 0; i < allFiles.size(); i++) {
            MediaItem item = allFiles.get(i);
            String parentPath = "";
            try {
                // Parent path is the item's folder relative to external storage. With root
                // /storage/emulated/0, the folder /storage/emulated/0/DCIM/Camera/Trips gives
                // DCIM/Camera. /storage/emulated/0/Music cuts to /storage/emulated/0, and taking
                // the substring past the root length of that string throws, so the catch yields
                // the root label, as it does for a null path.
                parentPath = item.getPath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) ?
                        Constants.LABEL_ROOT :
                        item.getPath().substring(0, item.getPath().lastIndexOf("/")).
                                substring(Environment.getExternalStorageDirectory().
                                        getAbsolutePath().length() + 1);
            } catch (Exception e) {
                parentPath = Constants.LABEL_ROOT;
            }
            // Folders sharing both the same time label and the same parent land in one list.
            String title = TimeAgoFormatter.timeAgo(item.getDate()) + "," + parentPath;
            if (groupMap.get(title) != null) {
                groupMap.get(title).add(item);
            } else {
                List<MediaItem> items = new ArrayList<>();
                items.add(item);
                groupMap.put(title, items);
            }
        }

        // Filling up group list
        for (Map.Entry<String, List<MediaItem>> entry : groupMap.entrySet()) {
            FileGroup group = new FileGroup();
            // Splits at the first comma: the time label before it becomes the title and the parent
            // path after it becomes the subtitle, so commas inside the path survive.
            group.setTitle(entry.getKey().substring(0, entry.getKey().
                    indexOf(",")));
            group.setSubtitle(entry.getKey().substring(entry.getKey().
                    indexOf(",") + 1));
            group.setItems(entry.getValue());
            groups.add(group);
        }
        // Hands off to RefreshHandler rather than touching the adapter from this worker thread.
        handler.sendEmptyMessage(0);
    }

    private void setListeners() {
        //item click
        adapter.setItemClickListener(new FileItemClickListener(this));

        //Toolbar click
        adapter.setToolbarClickListener(new ToolbarClickListener(this));

        //Group click
        adapter.setFolderClickListener(new FolderClickListener(this));

        //Child click
        adapter.setChildClickListener(new FileChildClickListener(this));
    }

    public static FileListFragment find(FragmentManager fm) {
        return (FileListFragment) fm.findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Order matters: the lists must exist before the loader can deliver into them, and
     * recyclerView must already be set by onViewCreated. Each call also shows the dialog again and
     * installs new listeners.
     */
    final synchronized void setUp() {
        groups = new ArrayList<>();
        allFiles = new ArrayList<>();
        groupMap = new LinkedHashMap<>();
        adapter = new FileAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setVolume(dataSource);

        final BaseActivity.State state = ((FileHost) getActivity()).
                getState();
        loaderCallbacks = new DocumentLoaderCallbacks(this, state);
        getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);

        //dialog
        showBanner();

        //click listeners
        setListeners();
    }

    public void refresh() {
        // Runs setUp 500 ms later on the handler's thread, reloading everything from scratch.
        handler.postDelayed(new RefreshRunnable(this), 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the view is built; the item and toolbar click listeners call into it.
        operations = new FileOpener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_files, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so listeners see the volume current at that time; the adapter
        // keeps the one passed to it in setUp.
        dataSource = App.getStorage(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BrowserFragment) getActivity()).initToolbar();

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // dataSource and selected are set before setUp because setUp hands the volume to the
        // adapter and the listeners read selected.
        dataSource = App.getStorage(getActivity());
        selected = dataSource.getPrimaryPath();

        setUp();
    }
}
