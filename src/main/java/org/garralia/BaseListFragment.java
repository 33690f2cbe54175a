/*
 * Swaps between a list and a progress indicator inside the fragment's own view, with or without a
 * fade. Every call looks both views up in getView(), so it only works once the view exists and the
 * layout holds both ids.
 */
package org.garralia;

import android.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A fragment whose layout holds a list, R.id.list, and R.id.progress_container, shown while the
 * list is hidden.
 */
public class BaseListFragment extends Fragment {

    public void setListAdapter(ListAdapter adapter) {
        ((ListView) getView().findViewById(R.id.list)).setAdapter(adapter);
    }

    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    private void setListShown(boolean shown, boolean animate) {
        View list = getView().findViewById(R.id.list);
        View progress = getView().findViewById(R.id.progress_container);
        if (animate) {
            // Only the list is animated; the progress container changes visibility at once.
            list.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        // The two views always get opposite visibility, so exactly one of them is shown after any
        // call.
        list.setVisibility(shown ? View.VISIBLE : View.GONE);
        progress.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
