/*
 * Routes taps in the storage usage list by the id of the tapped view: the "more" view opens
 * NetworkUtils.openMore, and the action button gives a target and root from the fragment's storage
 * volume to its ActionHelper.
 */
package org.garralia;

import android.view.View;

class CategoryClickListener implements ClickListenerBase {
    final StorageUsageFragment fragment;

    CategoryClickListener(StorageUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(ListItem item, View view) {
        switch (view.getId()) {
            case R.id.view_more:
                NetworkUtils.openMore(fragment.getActivity());
                break;

            case R.id.btn_action:
                // The holder type picks the target: empty items use the empty target, action items
                // the action target, and any other item type does nothing.
                if (item instanceof EmptyHolder) {
                    fragment.actionHelper.handleAction(fragment.externalStorage.getEmptyTarget(), fragment.externalStorage.getActionRoot(), fragment.getActivity());
                } else if (item instanceof ActionHolder) {
                    fragment.actionHelper.handleAction(fragment.externalStorage.getActionTarget(), fragment.externalStorage.getActionRoot(), fragment.getActivity());
                }

                break;
        }
    }
}
