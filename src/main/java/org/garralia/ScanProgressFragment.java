/*
 * A background thread runs the five media queries and the primary storage lookup in a fixed order,
 * sending messages 1 to 6 after the steps and 100 at the end. These go to the SwitchHandler given
 * this fragment, which can reach the paired progress and done views found in onViewCreated.
 * onDestroy swaps the handler out, so late messages from the still-running thread are ignored.
 */
package org.garralia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.app.core.App;

import browse.files.view.BrowserFragment;

/**
 * Scans the five media categories and the primary storage, ticking off each step as it finishes,
 * then moves on to the storage usage screen.
 */
public class ScanProgressFragment extends Fragment {
    /**
     * volatile so the scan thread sees the replacement made in onDestroy.
     */
    volatile Handler handler = new SwitchHandler(this);
    View firstProgress, secondProgress, thirdProgress, fourthProgress, fifthProgress, sixthProgress;
    View firstDone, secondDone, thirdDone, fourthDone, fifthDone, sixthDone;

    public static void showIn(FragmentManager fmgr) {
        // commitAllowingStateLoss lets this run even after the activity has saved its state; the
        // replacement may then be lost if that state is restored.
        fmgr.beginTransaction().replace(R.id.content_frame, new ScanProgressFragment()).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BrowserFragment) getActivity()).setActionBarTitle(getString(R.string.storage_usage_title));
        firstProgress = view.findViewById(R.id.first_progress);
        secondProgress = view.findViewById(R.id.second_progress);
        thirdProgress = view.findViewById(R.id.third_progress);
        fourthProgress = view.findViewById(R.id.fourth_progress);
        fifthProgress = view.findViewById(R.id.fifth_progress);
        sixthProgress = view.findViewById(R.id.sixth_progress);
        firstDone = view.findViewById(R.id.first_done);
        secondDone = view.findViewById(R.id.second_done);
        thirdDone = view.findViewById(R.id.third_done);
        fourthDone = view.findViewById(R.id.fourth_done);
        fifthDone = view.findViewById(R.id.fifth_done);
        sixthDone = view.findViewById(R.id.sixth_done);
        // Captured before the thread starts, since getActivity may return null once the fragment
        // is detached.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The steps run one after another on this thread, so message 2 is never sent
                // before the image query has returned.
                MediaQueryHelper.listImages(activity);
                handler.sendEmptyMessage(1);
                MediaQueryHelper.listAudio(activity);
                handler.sendEmptyMessage(2);
                MediaQueryHelper.listVideos(activity);
                handler.sendEmptyMessage(3);
                MediaQueryHelper.listDocuments(activity);
                handler.sendEmptyMessage(4);
                MediaQueryHelper.listApks(activity);
                handler.sendEmptyMessage(5);
                App.getStorage(activity).getPrimaryPath();
                handler.sendEmptyMessage(6);
                // 100 follows 6 at once, as a separate signal that the whole scan has ended.
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so none reaches the old handler after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        // The scan thread's later messages go to a handler that does nothing with them.
        handler = new Handler();
    }
}
