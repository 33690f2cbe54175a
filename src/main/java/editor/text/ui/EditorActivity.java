/*
 * Shows a text document in an editable field and saves it back. The text is read once in
 * `onCreate` from one of three sources picked by the URI's authority. The text is compared with
 * the last saved text on every edit to keep `modified` and the Save item in step. `FileWriteTask`
 * does the writing and updates the saved text, the modified flag and the saving flag through the
 * static setters.
 */
package editor.text.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import org.garralia.Constants;
import org.garralia.FileUtils;
import org.garralia.FileWriteTask;
import org.garralia.R;
import org.garralia.UriUtils;
import org.garralia.UsbMassStorage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Shows a text document in an editable field and saves it back to where it came from. */
public class EditorActivity extends AppCompatActivity implements TextWatcher {
    private final FileHelper fileHelper = new FileHelper();
    private EditText textField;
    private Uri uri;
    /**
     * The text last read or written; edits are compared against it. It stays null if the first
     * read fails.
     */
    private String savedText;
    private boolean modified;
    /**
     * True while a write task runs; Save and Back do nothing during that time.
     */
    private boolean saving;

    public static FileHelper getFileHelper(EditorActivity activity) {
        return activity.fileHelper;
    }

    public static EditText getTextField(EditorActivity activity) {
        return activity.textField;
    }

    public static void setSaving(EditorActivity activity, boolean saving) {
        activity.saving = saving;
    }

    public static void setSavedText(EditorActivity activity, String text) {
        activity.savedText = text;
    }

    public static void setModified(EditorActivity activity, boolean modified) {
        activity.modified = modified;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        textField = findViewById(R.id.text);
        uri = getIntent().getData();
        setTitle(uri.getLastPathSegment());
        try {
            // If reading fails, an error toast appears and the field stays empty. With savedText
            // null, any typed text then counts as a change.
            savedText = readText();
            textField.setText(savedText);
        } catch (IOException e) {
            showError(e.getLocalizedMessage());
        }
        // Added after setText so loading the text does not mark the document as modified.
        textField.addTextChangedListener(this);
    }

    /**
     * A rooted-storage uri is read straight from the file at its path, a USB uri from the
     * mass-storage device at its path, and any other uri through the content resolver. The whole
     * stream is copied into memory and decoded with Constants.CHARSET.
     */
    private String readText() throws IOException {
        String authority = uri.getAuthority();
        InputStream in;
        if (Constants.ROOTED_AUTHORITY.equals(authority)) {
            in = new FileInputStream(fileHelper.resolveDocument(uri));
        } else if (Constants.USB_AUTHORITY.equals(authority)) {
            in = new UsbMassStorage(this).read(UriUtils.getPath(uri));
        } else {
            in = getContentResolver().openInputStream(uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileUtils.copy(in, out);
        } finally {
            // Closed whether or not the copy succeeds.
            in.close();
        }
        return out.toString(Constants.CHARSET);
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each supportInvalidateOptionsMenu, so Save is enabled exactly while
        // modified is true.
        menu.findItem(R.id.action_save).setEnabled(modified);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (!saving) {
                // false here; Back passes true so that the task also closes the editor.
                new FileWriteTask(this, uri, false).execute();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Unsaved changes are saved first; the task closes the editor once they are written. */
    @Override
    public void onBackPressed() {
        if (saving) {
            return;
        }
        if (modified) {
            new FileWriteTask(this, uri, true).execute();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editing back to the saved text clears the flag again, e.g. typing one letter and
        // deleting it. The menu is refreshed only when the flag flips, not on every keystroke.
        boolean changed = !s.toString().equals(savedText);
        if (changed != modified) {
            modified = changed;
            supportInvalidateOptionsMenu();
        }
    }
}
