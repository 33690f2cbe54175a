/*
 * Lists one folder through a loader and lets the user open, pick, copy, move, trash or delete its
 * documents. The loader delivers a cursor that onLoadFinished turns into entries, and RowAdapter
 * shows them below a header row. Long-pressing starts a multi-choice action mode. Its actions
 * either go to the shared clipboard or run in FileOperationTask, which calls back into move, copy,
 * trash or removeItems. Folder sizes and thumbnails are fetched by tasks tagged on the row's
 * views. Those tasks are cancelled whenever a row is rebound, so a recycled row never shows
 * another document's result.
 */
package org.garralia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import com.fie.mag.activity.BaseActivity;

import app.document.model.FileEntry;
import app.document.root.PathRef;
import app.ui.host.FileHost;
import base.app.core.App;

/**
 * The listing of the main activity's current folder.
 */
public class BrowserFragment extends Fragment implements LoaderManager.LoaderCallbacks<DirectoryResult>,
        AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener {
    /**
     * Name of the folder that findTrash looks up, or creates, directly under the current root.
     */
    static final String TRASH = ".Trash";

    /** Folder sizes measured so far, by row position. */
    final SparseArray<Long> sizeCache = new SparseArray<>();
    /**
     * Holds the first copy or move selection until a second copy or move names the destination;
     * emptied once taken.
     */
    final Clipboard clipboard = new Clipboard();
    int themeColor;
    /** 3 while search results are listed: they are not watched, so operations list them again. */
    int mode;
    /** The folder copy and move go to. */
    FileEntry target;
    /**
     * The rows of the last load, in cursor order. Adapter position p shows entries.get(p - 1),
     * because position 0 is the header.
     */
    private final ArrayList<FileEntry> entries = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    /**
     * header and empty are created in onCreateView, before the adapter is attached, so getView can
     * rely on them.
     */
    private HeaderRowType header;
    private IconRowType empty;
    private ListView list;

    /** The entries put aside by copy or move, and the folder they were in. */
    static class Clipboard {
        /**
         * Replaced rather than cleared when taken, so the list handed to FileOperationTask is not
         * changed by later clipboard use.
         */
        ArrayList<FileEntry> items = new ArrayList<>();
        /**
         * The folder shown when the items were put aside; move uses it as the parent the items
         * leave.
         */
        FileEntry parent;

        boolean hasItems() {
            return !items.isEmpty();
        }
    }

    /**
     * Uses the tag that find looks for. Committing with state loss allowed keeps the call from
     * throwing after the activity has saved its state.
     */
    public static void show(FragmentManager fm) {
        fm.beginTransaction().replace(R.id.content_frame, new BrowserFragment(), Constants.DIRECTORY_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Returns null when no fragment with the directory tag is attached.
     */
    public static BrowserFragment find(FragmentManager fm) {
        return (BrowserFragment) fm.findFragmentByTag(Constants.DIRECTORY_TAG);
    }

    /**
     * Works only while the host activity is a browse.files.view.BrowserFragment, since it casts to
     * that type.
     */
    static BaseActivity.State getState(BrowserFragment fragment) {
        return ((browse.files.view.BrowserFragment) fragment.getActivity()).getState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        themeColor = ContextCompat.getColor(inflater.getContext(), R.color.colorAccent);
        header = new HeaderRowType(this);
        // The empty-folder row takes view type 2 and documents use 0; with the header's type these
        // must fit within getViewTypeCount's 3.
        empty = new IconRowType(this, 2, R.drawable.ic_empty, getString(R.string.empty_folder));
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Multiple modal choice starts the action mode on a long press, with this fragment
        // handling it.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setMultiChoiceModeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a running loader with id 0, for example after a configuration change;
        // reload restarts that same id.
        getLoaderManager().initLoader(0, null, this);
    }

    /** Lists the current folder again. */
    public void reload() {
        getLoaderManager().restartLoader(0, null, this);
    }

    /** Lists the current folder again a moment later. */
    public void refresh() {
        // Posted on the list, so it needs the view to exist. The folder is listed again 500 ms
        // later.
        list.postDelayed(this::reload, 500);
    }

    @Override
    public Loader<DirectoryResult> onCreateLoader(int id, Bundle args) {
        // The loader reads the folder that the activity's state currently points at, through the
        // app's storage.
        return new DirectoryLoader(getActivity(), App.getStorage(getActivity()), getState(this));
    }

    @Override
    public void onLoadFinished(Loader<DirectoryResult> loader, DirectoryResult result) {
        BaseActivity.State state = getState(this);
        // Both are cleared because sizeCache is keyed by row position, which means nothing for a
        // new listing.
        entries.clear();
        sizeCache.clear();
        // A null cursor leaves entries empty, so the adapter shows the empty-folder row.
        if (result.cursor != null) {
            // Rewinding to -1 makes the loop see every row, even if the cursor was read before.
            result.cursor.moveToPosition(-1);
            while (result.cursor.moveToNext()) {
                // Each entry records the authority of the current root.
                entries.add(FileEntry.fromCursor(result.cursor, state.stack.current.authority));
            }
        }
        // 3 marks search results and 0 an ordinary folder listing.
        mode = state.searchQuery != null ? 3 : 0;
        adapter.notifyDataSetChanged();
        ((FileHost) getActivity()).onDataLoaded();
    }

    @Override
    public void onLoaderReset(Loader<DirectoryResult> loader) {
        // The list empties until the next load finishes.
        entries.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks only reach enabled rows, and isEnabled is false for the header and empty rows, so
        // entry is never null here.
        FileEntry entry = (FileEntry) adapter.getItem(position);
        browse.files.view.BrowserFragment activity = (browse.files.view.BrowserFragment) getActivity();
        String action = activity.getIntent().getAction();
        // Folders always open. Files go back to the caller when the activity was started to get or
        // open a document, and otherwise are shown in a viewer.
        if (entry.isDirectory()) {
            activity.open(entry);
        } else if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action)) {
            activity.onDocumentPicked(entry);
        } else {
            try {
                // The read grant lets the viewing app open the content URI it is handed.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(entry.uri, entry.mimeType)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (ActivityNotFoundException e) {
                activity.showMessage(R.string.no_app_to_open);
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.directory_actions, menu);
        // The select action is shown only when the caller asked for several documents.
        menu.findItem(R.id.action_select).setVisible(getActivity().getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the action mode that the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        ArrayList<FileEntry> items = new ArrayList<>();
        // The array can hold false entries for rows that were unchecked, hence the valueAt check.
        // Positions map to entries through getItem.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                items.add((FileEntry) adapter.getItem(checked.keyAt(i)));
            }
        }
        int id = item.getItemId();
        if (id == R.id.action_select) {
            // Several files picked for the app that asked for them.
            ((browse.files.view.BrowserFragment) getActivity()).onDocumentsPicked(items);
            actionMode.finish();
            return true;
        }
        // For example, check A and B and tap move: they go on the clipboard. Then open another
        // folder, check F and tap move: target becomes F and the task moves A and B. Either id
        // puts items aside, and the id of the second tap picks the operation.
        if (id == R.id.action_obfuscate || id == R.id.action_move) {
            // The first copy or move puts the selection on the clipboard; the next one takes the
            // clipboard's entries into the first selected folder.
            if (!clipboard.hasItems()) {
                clipboard.items = items;
                // peek() is the folder now shown, which move later uses as the source parent.
                clipboard.parent = getState(this).stack.peek();
                actionMode.finish();
                return true;
            }
            // The first checked entry, in position order, becomes the destination.
            target = items.get(0);
            items = clipboard.items;
            // A fresh list leaves the clipboard empty, so the next copy or move starts a new
            // selection.
            clipboard.items = new ArrayList<>();
        }
        // Every other action, and the second copy or move, runs in the background with the menu id
        // choosing the operation.
        new FileOperationTask(this, items, id).execute();
        actionMode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
    }

    /**
     * Moves each clipboard item from clipboard.parent into target. It stops at the first null
     * result, and items moved before that stay moved. Any exception is logged and reported as
     * false. Both fields are set by onActionItemClicked before the task runs.
     */
    boolean move(ArrayList<FileEntry> items) {
        try {
            for (FileEntry item : items) {
                if (DocumentsContract.moveDocument(getActivity().getContentResolver(), item.uri,
                        clipboard.parent.uri, target.uri) == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }

    /**
     * Copies each item into the given folder, stopping at the first null result. Earlier copies
     * remain in place. Exceptions are logged and give false.
     */
    boolean copy(FileEntry target, ArrayList<FileEntry> items) {
        try {
            for (FileEntry item : items) {
                if (DocumentsContract.copyDocument(getActivity().getContentResolver(), item.uri, target.uri) == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }

    /** Moves the items into the trash folder at the top of the root, made when missing. */
    boolean trash(ArrayList<FileEntry> items) {
        // The trash is found under the current root, stack.current, while the items leave the
        // folder on top of the stack.
        ContentResolver resolver = getActivity().getContentResolver();
        BaseActivity.State state = getState(this);
        try {
            Uri trash = findTrash(resolver, state.stack.current);
            for (FileEntry item : items) {
                if (DocumentsContract.moveDocument(resolver, item.uri, state.stack.peek().uri, trash) == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }

    /**
     * Returns the first child of the root named .Trash. If none is found, it creates that folder
     * with the directory MIME type. The cursor is closed in the finally block, on the early return
     * too.
     */
    private static Uri findTrash(ContentResolver resolver, PathRef root) throws FileNotFoundException {
        // This query overload takes a Bundle of query arguments; an empty one asks for all
        // children.
        Cursor cursor = resolver.query(DocumentsContract.buildChildDocumentsUri(root.authority, root.path),
                null, new Bundle(), null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                FileEntry entry = FileEntry.fromCursor(cursor, root.authority);
                if (TRASH.equals(entry.name)) {
                    return entry.uri;
                }
            }
        } finally {
            CursorUtils.close(cursor);
        }
        return UriUtils.createDocument(resolver, UriUtils.buildUri(root.authority, root.path), TRASH,
                Constants.MIME_DIRECTORY);
    }

    /**
     * Deletes the items one by one and stops at the first delete that reports false. Earlier
     * deletions are not undone. Exceptions are logged and give false.
     */
    static boolean removeItems(BrowserFragment fragment, ArrayList<FileEntry> items) {
        try {
            for (FileEntry item : items) {
                if (!DocumentsContract.deleteDocument(fragment.getActivity().getContentResolver(), item.uri)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }

    /** A recycled row still has the tasks of its last document: they must not write into it. */
    private static void cancelTask(View view) {
        if (view.getTag() instanceof Cancellable) {
            ((Cancellable) view.getTag()).cancel();
        }
        // The tag is cleared even when it held no task, so the view carries only what getView sets
        // next.
        view.setTag(null);
    }

    /** The header row, then the documents, or a row saying the folder is empty. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One header plus the entries, or plus one empty row. For example, 0 entries gives 2
            // rows and 5 entries give 6.
            return 1 + Math.max(entries.size(), 1);
        }

        @Override
        public Object getItem(int position) {
            // Null for the header, and for position 1 when the folder is empty.
            return position > 0 && !entries.isEmpty() ? entries.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The header and empty rows can be neither clicked nor checked.
            return getItem(position) != null;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header. Every other position is the empty row when there are no
            // entries, and otherwise a document of type 0.
            return position == 0 ? header.getType() : entries.isEmpty() ? empty.getType() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == header.getType()) {
                return header.getView(convertView, parent);
            } else if (type == empty.getType()) {
                return empty.getView(convertView, parent);
            }
            Context context = parent.getContext();
            // Minus one because the header takes position 0.
            FileEntry entry = entries.get(position - 1);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_document, parent, false);
            }
            TextView sizeView = convertView.findViewById(R.id.size);
            ImageView icon = convertView.findViewById(R.id.icon_mime);
            ImageView thumbnail = convertView.findViewById(R.id.icon_thumb);
            View placeholder = convertView.findViewById(R.id.placeholder);
            // The row may be recycled, so its old size and thumbnail tasks are stopped before it
            // is rebound.
            cancelTask(sizeView);
            cancelTask(thumbnail);
            ((TextView) convertView.findViewById(R.id.name)).setText(entry.name);
            // All of the row's visible state is reset, because a recycled row may still show the
            // last document's thumbnail or faded icon.
            icon.setImageResource(entry.isDirectory() ? R.drawable.ic_folder : DocumentMeta.DEFAULT_ICON);
            icon.setAlpha(1f);
            thumbnail.setImageDrawable(null);
            placeholder.setVisibility(View.VISIBLE);

            // Files show their own size. Folders show only a size cached for this position, and
            // null means it has not been measured. The task gets the position, the key sizeCache
            // uses.
            Long size = entry.isDirectory() ? sizeCache.get(position) : Long.valueOf(entry.size);
            sizeView.setText(size != null ? Formatter.formatFileSize(context, size) : null);
            if (size == null) {
                FileSizeTask task = new FileSizeTask(BrowserFragment.this, sizeView, entry.path, position);
                sizeView.setTag(task);
                // The thread pool lets many rows measure at once instead of queuing on the serial
                // default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // A thumbnail is tried when the provider says it supports one, or when
            // NetworkUtils.isIconMime accepts the MIME type.
            if ((entry.flags & DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL) != 0
                    || NetworkUtils.isIconMime(entry.mimeType)) {
                int px = context.getResources().getDimensionPixelSize(R.dimen.thumb_size);
                Point point = new Point(px, px);
                // The cache is fetched for this pixel size and then looked up by the document's
                // URI.
                Bitmap cached = ThumbnailCache.get(context, point).get(entry.uri);
                if (cached != null) {
                    thumbnail.setImageBitmap(cached);
                    // A cached thumbnail shows at once: the placeholder is hidden and the MIME
                    // icon made fully transparent.
                    placeholder.setVisibility(View.INVISIBLE);
                    icon.setAlpha(0f);
                } else {
                    // Otherwise a task loads it. The task is tagged on the thumbnail view so that
                    // cancelTask stops it when the row is rebound.
                    ThumbnailTask task = new ThumbnailTask(entry.uri, icon, thumbnail, placeholder, point,
                            entry.path, entry.mimeType, 1f);
                    thumbnail.setTag(task);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            return convertView;
        }
    }
}
