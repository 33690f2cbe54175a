/*
 * Runs a file operation chosen by a menu action id off the UI thread, behind a non-cancelable
 * spinner. The constructor picks the progress message, and doInBackground dispatches the item list
 * to the owner's move, copy, trash or remove method. onPostExecute, back on the UI thread,
 * dismisses the dialog, reports the outcome through the host activity and, in one owner mode,
 * refreshes the owner.
 */
package org.garralia;

import android.os.AsyncTask;
import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import java.util.ArrayList;

import app.document.model.FileEntry;

import app.ui.host.FileHost;

class FileOperationTask extends AsyncTask<Void, Void, Boolean> {

    private int action;
    final BrowserFragment owner;
    private ArrayList<FileEntry> items;
    private LoadingDialog progressDialog;

    public FileOperationTask(BrowserFragment fragment, ArrayList files, int action) {
        owner = fragment;
        this.items = files;
        this.action = action;
        progressDialog = new LoadingDialog(fragment.getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setThemeColor(fragment.themeColor);
        progressDialog.setCancelable(false);

        // Paste and delete share one message choice, the clipboard variant when the owner's
        // clipboard holds items. Other action ids leave the dialog without a message.
        switch (action) {
            case R.id.action_paste:
            case R.id.action_delete:
                if (fragment.clipboard != null && fragment.clipboard.hasItems()) {
                    progressDialog.setMessage(Constants.MSG_REMOVING_CLIP);
                } else {
                    progressDialog.setMessage(Constants.MSG_REMOVING);
                }
                break;
            case R.id.action_trash:
                progressDialog.setMessage(Constants.MSG_TRASHING);
                break;
            case R.id.action_move:
                progressDialog.setMessage(Constants.MSG_MOVING);
                break;
            case R.id.action_obfuscate:
                progressDialog.setMessage(Constants.MSG_COPYING);
                break;

        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        switch (action) {
            case R.id.action_move:
                success = owner.move(items);
                break;
            case R.id.action_obfuscate:
                success = owner.copy(owner.target, items);
                break;
            case R.id.action_paste:
                success = BrowserFragment.removeItems(owner, items);
                break;
            case R.id.action_trash:
                success = owner.trash(items);
                break;
            case R.id.action_delete:
                success = BrowserFragment.removeItems(owner, items);
                break;
        }

        return success;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before doInBackground starts.
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // If the activity is gone nothing is touched, not even the dialog.
        if (NetworkUtils.isActivityAlive(owner.getActivity())) {
            progressDialog.dismiss();
            // On success a message is shown only when the host reports that the checked path is
            // not present: the first item's path, or owner.target's for a move. items must hold at
            // least one entry for these branches.
            if (result) {
                switch (action) {
                    case R.id.action_trash:
                        if (!((FileHost) owner.getActivity()).
                                hasPath(items.get(0).path)) {
                            ((FileHost) owner.getActivity()).
                                    showMessage(R.string.create_failed);
                        }
                        break;
                    case R.id.action_obfuscate:
                        if (!((FileHost) owner.getActivity()).
                                hasPath(items.get(0).path)) {
                            ((FileHost) owner.getActivity()).
                                    showMessage(R.string.copied);
                        }
                        break;
                    case R.id.action_move:
                        if (!((FileHost) owner.getActivity()).
                                hasPath(owner.target.path)) {
                            ((FileHost) owner.getActivity()).
                                    showMessage(R.string.moved);
                        }
                        break;
                    case R.id.action_delete:
                        if (!((FileHost) owner.getActivity()).
                                hasPath(items.get(0).path)) {
                            ((FileHost) owner.getActivity()).
                                    showMessage(R.string.deleted);
                        }
                        break;
                }
            } else {
                // Only a failed trash gets feedback: a long snackbar whose undo action runs
                // RetryListener, which navigates back to the current folder.
                if (action == R.id.action_trash) {
                    ((FileHost) owner.getActivity()).showSnackbar(
                            Constants.MSG_TRASHED, Snackbar.LENGTH_LONG,
                            Constants.ACTION_UNDO, new RetryListener(this));
                }
            }

            // Runs after both outcomes, as long as the activity is alive.
            if (this.owner.mode == 3) {
                this.owner.refresh();
            }
        }
    }
}
