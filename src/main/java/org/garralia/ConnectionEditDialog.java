/*
 * Shows a dialog for adding a client network connection or editing a saved one, with text fields,
 * a scheme spinner and an anonymous check box. display opens it in add mode, while displayEdit
 * passes an id through the fragment arguments; onCreate copies that id into connectionId before
 * onCreateDialog reads it to choose between an empty form and one filled from the stored
 * connection. The positive button hands the dialog to SaveConnectionClickListener, and
 * buildConnection and isValid read the form back as a Connection and check it.
 */
package org.garralia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import org.garralia.ConnectionContract.Connection;

public class ConnectionEditDialog extends BaseDialogFragment {
    private static final String TAG = Constants.CONNECTION_DIALOG_TAG;

    private AppCompatSpinner typeSpinner;
    private AppCompatEditText hostField;
    private AppCompatEditText pathField;
    private AppCompatEditText portField;
    private AppCompatEditText nameField;
    private AppCompatEditText userField;
    private AppCompatEditText passwordField;
    private AppCompatCheckBox anonymousCheck;
    private View passwordRow;
    View userRow;
    View anonymousRow;
    private View sharedRow;

    /**
     * Zero means a new connection, and any other value is the id of the stored one being edited;
     * it also picks the title and the positive button text.
     */
    int connectionId;

    final Connection buildConnection() {
        Connection connection = new Connection();
        connection.host = hostField.getText().toString();
        connection.path = pathField.getText().toString();
        connection.name = nameField.getText().toString();
        String portText = portField.getText().toString();

        // An empty port field leaves the port as Connection sets it; any other text goes through
        // Integer.parseInt, which throws NumberFormatException on text such as "21a".
        if (!TextUtils.isEmpty(portText)) {
            connection.port = Integer.parseInt(portText);
        }

        connection.username = userField.getText().toString();
        connection.password = passwordField.getText().toString();
        // The spinner label is stored lowercased and onCreateDialog uppercases the stored scheme
        // to find it again, so a label like "FTP" round-trips through "ftp" only if the labels are
        // upper case.
        connection.scheme = typeSpinner.getSelectedItem().toString().toLowerCase();
        // The form only ever builds client connections; ConnectionListFragment sends server
        // entries to a different screen.
        connection.type = Connection.TYPE_CLIENT;
        connection.setAnonymous(anonymousCheck.isChecked());
        connection.build();
        return connection;
    }

    public static void display(FragmentManager fm) {
        ConnectionEditDialog dialog = new ConnectionEditDialog();
        dialog.show(fm, TAG);
    }

    public static void displayEdit(FragmentManager fm, int connectionId) {
        ConnectionEditDialog dialog = new ConnectionEditDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("connection_id", connectionId);
        dialog.setArguments(arguments);
        dialog.show(fm, TAG);
    }

    /**
     * Accepts a connection only when host and path are non-empty, the port is non-zero, and it is
     * anonymous or has both a username and a password; an empty password passes only with
     * anonymous set.
     */
    boolean isValid(Connection connection) {
        boolean result;

        if (!TextUtils.isEmpty(connection.host) && !TextUtils.isEmpty(connection.path)
                && (connection.port != 0)) {
            if (connection.anonymous
                    || (!TextUtils.isEmpty(connection.username) && !TextUtils.isEmpty(connection.password))) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Dialogs opened through display have no arguments, so connectionId keeps its default of 0
        // and the dialog stays in add mode.
        if (arguments != null) {
            connectionId = arguments.getInt("connection_id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_connection_edit, null, false);
        hostField = layout.findViewById(R.id.host);
        pathField = layout.findViewById(R.id.path);
        portField = layout.findViewById(R.id.port);
        nameField = layout.findViewById(R.id.name);
        passwordRow = layout.findViewById(R.id.password_row);
        sharedRow = layout.findViewById(R.id.shared_row);
        userField = layout.findViewById(R.id.user);
        userRow = layout.findViewById(R.id.user_row);
        passwordField = layout.findViewById(R.id.password);
        anonymousRow = layout.findViewById(R.id.anonymous_row);
        typeSpinner = layout.findViewById(R.id.type);
        anonymousCheck = layout.findViewById(R.id.anonymous);
        // The listener is attached before the edit path calls setChecked, so a stored anonymous
        // connection also hides the user rows when the form is filled.
        anonymousCheck.setOnCheckedChangeListener(new AnonymousCheckListener(this));

        if (connectionId != 0) {    //Edit path
            Connection connection = Connection.load(getActivity(), connectionId);
            ArrayAdapter adapter = (ArrayAdapter) typeSpinner.getAdapter();
            int selection = adapter.getPosition(connection.getScheme().toUpperCase());
            typeSpinner.setSelection(selection);
            hostField.setText(connection.getHost());
            pathField.setText(connection.getPath());
            portField.setText(Integer.toString(connection.getPort()));
            nameField.setText(connection.getName());
            userField.setText(connection.getUsername());
            passwordField.setText(connection.getPassword());
            anonymousCheck.setChecked(connection.isAnonymous());

            // For server connections the password row is replaced by the shared row.
            if (Connection.TYPE_SERVER.equals(connection.getType())) {
                passwordRow.setVisibility(View.GONE);
                sharedRow.setVisibility(View.VISIBLE);
            }
        }

        String title = connectionId == 0 ? Constants.TITLE_ADD : Constants.TITLE_EDIT;
        StringBuilder dialogTitle = new StringBuilder().append(title).append(Constants.TITLE_SUFFIX);
        dialogBuilder.setTitle(dialogTitle.toString());
        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton(connectionId == 0 ? Constants.BUTTON_ADD : Constants.BUTTON_SAVE, new SaveConnectionClickListener(this));
        // A null listener lets the cancel button just dismiss the dialog.
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        return dialogBuilder.create();
    }
}
