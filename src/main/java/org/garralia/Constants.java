/*
 * Shared string constants: provider authorities, document id parts, fragment and dialog tags,
 * dialog titles and buttons, progress and error messages, and preference keys. Values are compared
 * or stored as they stand, so changing one breaks any stored data or lookup that uses the old
 * value.
 */
package org.garralia;

import android.provider.DocumentsContract;

public class Constants {
    /**
     * Authorities of the app's document providers. NETWORK_AUTHORITY is the one notified when
     * connections change.
     */
    public static final String LOCAL_AUTHORITY = "com.super.file.manager.explorer.externalstorage.documents";
    public static final String NETWORK_AUTHORITY = "com.super.file.manager.explorer.networkstorage.documents";
    public static final String USB_AUTHORITY = "com.super.file.manager.explorer.usbstorage.documents";
    public static final String ROOTED_AUTHORITY = "com.super.file.manager.explorer.rootedstorage.documents";
    public static final String HISTORY_AUTHORITY = "com.super.file.manager.explorer.history";
    public static final String CONNECTION_AUTHORITY = "com.super.file.manager.explorer.connections";

    /** Document ids of the local provider are this prefix followed by the path under the root. */
    public static final String ROOT_PRIMARY = "primary";
    /**
     * For example, "primary:" followed by "Download" names a folder under the primary root.
     */
    public static final String PATH_PREFIX = ROOT_PRIMARY + ":";
    public static final String ID_HOME = "home";
    public static final String LABEL_ROOT = "";
    /**
     * findTrash uses this MIME type to create the trash folder.
     */
    public static final String MIME_DIRECTORY = DocumentsContract.Document.MIME_TYPE_DIR;
    public static final String CHARSET = "UTF-8";

    public static final String FILES_BY_AGE_TAG = "files_by_age";
    /**
     * show and find rely on this same tag to put the browser fragment in place and fetch it back.
     */
    public static final String DIRECTORY_TAG = "directory";
    public static final String CONNECTION_LIST_TAG = "connections";
    public static final String CONNECTION_DIALOG_TAG = "connection_edit";
    public static final String SERVER_FRAGMENT_TAG = "server";
    public static final String STORAGE_TAG = "storage_usage";

    public static final String DIALOG_FOLDERS = "folders";
    public static final String DIALOG_ITEM_INFO = "item_info";
    public static final String STORAGE_AD_KEY = "storage_usage";
    public static final String FOLDER_NAME = "storage_folder";
    public static final String EVENT_HOME_CLICKED = "home_clicked";

    /**
     * Joined with TITLE_SUFFIX, for example "Add" gives "Add connection".
     */
    public static final String TITLE_ADD = "Add";
    public static final String TITLE_EDIT = "Edit";
    public static final String TITLE_SUFFIX = " connection";
    public static final String BUTTON_ADD = "Add";
    public static final String BUTTON_SAVE = "Save";

    public static final String MSG_REMOVING = "Deleting\u2026";
    public static final String MSG_REMOVING_CLIP = "Deleting selected items\u2026";
    public static final String MSG_TRASHING = "Moving to trash\u2026";
    public static final String MSG_MOVING = "Moving\u2026";
    public static final String MSG_COPYING = "Copying\u2026";
    public static final String MSG_TRASHED = "Could not move to trash";
    public static final String ACTION_UNDO = "Undo";
    public static final String WRITE_ERROR = "Could not save the file";

    /**
     * Preference keys; the stored value is the string, not the constant's name.
     */
    public static final String KEY_FIRST_PREF = "show_hidden_files";
    public static final String KEY_SOUND = "sound";
    public static final String KEY_NOTIFICATIONS = "notifications";
    public static final String KEY_VIBRATE = "vibrate";
    public static final String KEY_FIFTH_PREF = "folder_sizes";
    public static final String PREF_ACCENT_COLOR = "accent_color";
    public static final String PREF_SHOWN = "toggle_shown";
    public static final String PREFS_SUFFIX = ".flags";
    public static final String SETTINGS_TAG = "settings";
}
