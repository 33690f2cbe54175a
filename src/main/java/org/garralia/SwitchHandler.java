/*
 * Updates a ScanProgressFragment as messages arrive: what values 1 to 6 each hide one row's
 * progress indicator and show its done indicator, and 100 replaces the screen with
 * StorageUsageFragment through the host activity's fragment manager. Other values are ignored.
 */
package org.garralia;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SwitchHandler extends Handler {
    final ScanProgressFragment host;

    SwitchHandler(ScanProgressFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The views are read from host fields when the message is handled, so they must be set
            // before the first message arrives.
            case 1:
                host.firstProgress.setVisibility(View.GONE);
                host.firstDone.setVisibility(View.VISIBLE);
                break;

            case 2:
                host.secondProgress.setVisibility(View.GONE);
                host.secondDone.setVisibility(View.VISIBLE);
                break;

            case 3:
                host.thirdProgress.setVisibility(View.GONE);
                host.thirdDone.setVisibility(View.VISIBLE);
                break;

            case 4:
                host.fourthProgress.setVisibility(View.GONE);
                host.fourthDone.setVisibility(View.VISIBLE);
                break;

            case 5:
                host.fifthProgress.setVisibility(View.GONE);
                host.fifthDone.setVisibility(View.VISIBLE);
                break;

            case 6:
                host.sixthProgress.setVisibility(View.GONE);
                host.sixthDone.setVisibility(View.VISIBLE);
                break;

            case 100:
                // The host has to be attached at this point, as getActivity() is read when the
                // message is handled.
                StorageUsageFragment.showIn(host.getActivity().getFragmentManager());
                break;
        }
    }
}
