/*
 * Shows how the primary storage volume is used, broken down by media category. initViews sets up
 * the list, fills in the overall used percentage, then runs one SizeScanTask per category 1 to 5
 * on a fixed pool; each task posts its total to handler, and UsageHandler stores it in sizes and,
 * after the fifth, works out "other" and the percent labels. handler, sizes, labels, volumeInfo
 * and completedCount are package-visible so those classes can share them, and onDestroy clears
 * pending messages.
 */
package org.garralia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import base.app.core.App;

import app.document.root.PathRef;

import browse.files.view.BrowserFragment;

public class StorageUsageFragment extends Fragment implements ProgressListener {
    /**
     * Bound to the looper of the thread that constructs the fragment, so scan results are handled
     * there and not on the pool threads.
     */
    Handler handler = new UsageHandler(this);
    StorageVolume externalStorage;
    ItemAdapter adapter;
    ActionHelper actionHelper;
    private RecyclerView recyclerView;
    private StorageVolume storage;
    DetailsModel sizes;
    PathRef volumeInfo;
    String[] labels;
    /**
     * Counts scan results received; initViews resets it to 0 before the scans are submitted, and
     * UsageHandler compares it with 5.
     */
    int completedCount;

    private void loadAd() {
        // Shows a native_large dialog sized from default_dialog_width and custom_dialog_height;
        // its result goes through ScanResultCallback to the adapter's stats.
        DialogFactory.getInstance().showDialogWithCallback(Constants.STORAGE_AD_KEY, null, R.layout.native_large, (int) getResources().getDimension(R.dimen.default_dialog_width),
                (int) getResources().getDimension(R.dimen.custom_dialog_height),
                new ScanResultCallback(this), false);
    }

    public static void showIn(FragmentManager fmgr) {
        FragmentTransaction ft = fmgr.beginTransaction();
        ft.replace(R.id.content_frame, new StorageUsageFragment());
        ft.commitAllowingStateLoss();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        adapter = new ItemAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        externalStorage = App.getStorage(getActivity());
        adapter.setClickListener(new CategoryClickListener(this));
        storage = App.getStorage(getActivity());
        sizes = new DetailsModel();
        completedCount = 0;
        labels = new String[6];

        if (storage != null) {
            volumeInfo = storage.getPrimaryPath();

            if (volumeInfo != null) {
                // Skips the percentage when the volume reports an error text or a negative free
                // count.
                if (TextUtils.isEmpty(volumeInfo.errorText) && (volumeInfo.freeBytes >= 0)) {
                    try {
                        // Long arithmetic truncates: 48 of 64 units used gives 100 * 48 / 64 = 75.
                        // A zero total throws ArithmeticException, which is caught, leaving the
                        // percentage and details unset.
                        Long percentage = (100 * (volumeInfo.totalBytes - volumeInfo.freeBytes) / volumeInfo.totalBytes);//percentage of disk space used
                        sizes.setUsedPercent(percentage.intValue());
                        adapter.setDetails(sizes);
                    } catch (Exception e) {
                    }

                }
            }

        }

        // Only categories 1 to 5 are scanned. UsageHandler derives "other" from what is left over.
        // The queue is unbounded, so no task is rejected; the pool ends once the five scans end.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 6, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        submitTask(executor, 1);
        submitTask(executor, 2);
        submitTask(executor, 3);
        submitTask(executor, 4);
        submitTask(executor, 5);
        executor.shutdown();
    }

    private void submitTask(ExecutorService service, int category) {
        service.execute(new SizeScanTask(this, category));
    }

    final void updateLabels() {
        // Each label is the category's share of the total as a whole percent, cast to int so
        // fractions are dropped; 3 of 64 units gives 300 / 64, written as "4". Index 5 holds
        // "other".
        labels[0] = "" + (int) (100 * sizes.getImagesSize() / volumeInfo.totalBytes);
        labels[1] = "" + (int) (100 * sizes.getAudioSize() / volumeInfo.totalBytes);
        labels[2] = "" + (int) (100 * sizes.getVideosSize() / volumeInfo.totalBytes);
        labels[3] = "" + (int) (100 * sizes.getDocumentsSize() / volumeInfo.totalBytes);
        labels[4] = "" + (int) (100 * sizes.getApksSize() / volumeInfo.totalBytes);
        labels[5] = "" + (int) (100 * sizes.getOtherSize() / volumeInfo.totalBytes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionHelper = new ActionHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storage_usage, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued message, so scan results arriving after destruction are discarded.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BrowserFragment) getActivity()).setActionBarTitle(getString(R.string.storage_usage_title));
        initViews(view);
        loadAd();
    }
}
