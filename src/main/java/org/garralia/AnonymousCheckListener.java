/*
 * Hides the dialog's user and anonymous rows while the anonymous box is checked and shows both
 * again when it is cleared, writing straight to the owner's package-visible views.
 */
package org.garralia;

import android.view.View;
import android.widget.CompoundButton;

class AnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConnectionEditDialog owner;

    AnonymousCheckListener(ConnectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.userRow.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        owner.anonymousRow.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
