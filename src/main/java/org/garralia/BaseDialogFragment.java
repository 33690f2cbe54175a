/*
 * A DialogFragment with nothing added, used as a shared base type.
 */
package org.garralia;

import android.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
