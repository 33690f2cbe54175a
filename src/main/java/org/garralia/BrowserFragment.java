package org.garralia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fie.mag.activity.BaseActivity;

/**
 * The listing of the main activity's current folder.
 */
public class BrowserFragment extends Fragment {

    public static void show(FragmentManager fm) {
        fm.beginTransaction().replace(R.id.content_frame, new BrowserFragment(), Constants.DIRECTORY_TAG)
                .commitAllowingStateLoss();
    }

    public static BrowserFragment find(FragmentManager fm) {
        return (BrowserFragment) fm.findFragmentByTag(Constants.DIRECTORY_TAG);
    }

    static BaseActivity.State getState(BrowserFragment fragment) {
        return ((browse.files.view.BrowserFragment) fragment.getActivity()).getState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    /** Lists the current folder again. */
    public void reload() {
    }
}
