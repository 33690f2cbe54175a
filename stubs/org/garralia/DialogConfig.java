/*
 * Stand-in for the ad service's view configuration (the ad SDK is not part of this project).
 * It records the layout to inflate and which of its views take the ad's texts.
 */
package org.garralia;

import android.content.Context;

public class DialogConfig {
    final Context context;
    int layoutId;
    int okLabel, cancelLabel, neutralLabel, headerLabel;
    int firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel;

    public DialogConfig(Context context) {
        this.context = context;
    }

    public DialogConfig setLayout(int layoutId) { this.layoutId = layoutId; return this; }
    public DialogConfig setOkLabel(int id) { okLabel = id; return this; }
    public DialogConfig setCancelLabel(int id) { cancelLabel = id; return this; }
    public DialogConfig setNeutralLabel(int id) { neutralLabel = id; return this; }
    public DialogConfig setHeaderLabel(int id) { headerLabel = id; return this; }
    public DialogConfig setFirstLabel(int id) { firstLabel = id; return this; }
    public DialogConfig setSecondLabel(int id) { secondLabel = id; return this; }
    public DialogConfig setThirdLabel(int id) { thirdLabel = id; return this; }
    public DialogConfig setFourthLabel(int id) { fourthLabel = id; return this; }
    public DialogConfig setFifthLabel(int id) { fifthLabel = id; return this; }
}
