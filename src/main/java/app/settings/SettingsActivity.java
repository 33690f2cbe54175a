/*
 * Shows a settings screen of toggle switches, loads each switch's saved state, and writes each
 * change back as the user flips it. bindViews looks up the views and sets the switches from
 * default shared preferences or from static setting holders; bindListeners then routes every
 * switch to onCheckedChanged, which maps the view id to the matching preference key or setting
 * call. onCreate fixes the order: status bar coloring and theme choice come before super.onCreate
 * and setContentView, and switch states are set before listeners are attached. On KitKat below
 * Lollipop the toolbar is pushed under a translucent status bar.
 */
package app.settings;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.app.core.App;

import org.garralia.SectionEightSetting;
import org.garralia.SectionTwoSetting;
import org.garralia.OpenPrivacyPolicyListener;
import org.garralia.CloseHostListener;
import org.garralia.Constants;
import org.garralia.StatusBarTinter;
import org.garralia.NetworkUtils;
import org.garralia.LastSwitchSetting;
import org.garralia.SectionThreeSetting;
import org.garralia.SectionFourSetting;
import org.garralia.SectionSevenSetting;
import org.garralia.SectionSixSetting;
import android.support.v4.content.ContextCompat;
import com.fie.mag.activity.BaseActivity;

import util.system.StatusBarUtils;

/**
 * The activity itself is the one checked-change listener for all switches and tells them apart
 * only by view id in onCheckedChanged.
 */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private RelativeLayout privacyPolicyRow;
    private RelativeLayout sectionOne;
    private RelativeLayout rowContainer;
    private RelativeLayout sectionFiveRow;
    /**
     * Each switch mirrors one stored flag, and the pairing of switch to key or setting lives in
     * bindViews, bindListeners and onCheckedChanged, so a new switch has to be added in all three
     * places.
     */
    private SwitchCompat firstSwitch,
            soundSwitch,
            notificationsSwitch,
            vibrateSwitch,
            namedPrefSwitch,
            unusedSwitch,
            secondaryPrefSwitch,
            sectionTwoSwitch,
            sectionThreeSwitch,
            sectionFourSwitch,
            sectionSixSwitch,
            sectionSevenSwitch,
            sectionEightSwitch,
            lastSwitch;


    @TargetApi(21)
    public void applyStatusBarColor() {
        int color = ContextCompat.getColor(this, R.color.status_bar);
        if (NetworkUtils.isLollipopOrHigher()) {
            getWindow().setStatusBarColor(color);
        } else if (NetworkUtils.isKitKatOrHigher()) {
            StatusBarTinter tinter = new StatusBarTinter(this);
            tinter.setTintColor(color);
            tinter.setTintEnabled(true);
        }
    }

    private void bindViews() {
        // The privacyPolicyRow field is bound to the clear_cache_row view, and bindListeners gives
        // that view the OpenPrivacyPolicyListener.
        privacyPolicyRow = findViewById(R.id.clear_cache_row);
        rowContainer = findViewById(R.id.row_container);
        sectionOne = findViewById(R.id.section_1);
        sectionFiveRow = findViewById(R.id.section_5_wrapper);
        toolbar = findViewById(R.id.app_bar_qu);

        firstSwitch = findViewById(R.id.first_pref_switch);
        soundSwitch = findViewById(R.id.second_pref_switch);
        notificationsSwitch = findViewById(R.id.third_pref_switch);
        vibrateSwitch = findViewById(R.id.fourth_pref_switch);
        namedPrefSwitch = findViewById(R.id.fifth_pref_switch);

        unusedSwitch = findViewById(R.id.sixth_pref_switch);
        secondaryPrefSwitch = findViewById(R.id.seventh_pref_switch);
        sectionSixSwitch = findViewById(R.id.section_6_switch);
        sectionEightSwitch = findViewById(R.id.section_8_switch);
        sectionSevenSwitch = findViewById(R.id.section_7_switch);
        sectionTwoSwitch = findViewById(R.id.section_2_switch);
        sectionThreeSwitch = findViewById(R.id.section_3_switch);
        sectionFourSwitch = findViewById(R.id.section_4_switch);
        lastSwitch = findViewById(R.id.last_switch);


        // Translucent status bar: push the toolbar below it
        if (NetworkUtils.isKitKatOrHigher() && !NetworkUtils.isLollipopOrHigher()) {
            // The cast requires the toolbar's parent to be a LinearLayout; any other parent throws
            // ClassCastException here. Both the top margin and the top padding are set to the
            // status bar height.
            LinearLayout.LayoutParams toolbarParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        // States are set here, before bindListeners attaches onCheckedChanged, so these setChecked
        // calls write nothing back. When a key is missing the first, notifications and fifth
        // switches default to on, and sound and vibrate default to off.
        firstSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getBoolean(Constants.KEY_FIRST_PREF, true));
        soundSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getBoolean(Constants.KEY_SOUND, false));
        notificationsSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getBoolean(Constants.KEY_NOTIFICATIONS, true));
        vibrateSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getBoolean(Constants.KEY_VIBRATE, false));
        namedPrefSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(App.getInstance().getBaseContext()).getBoolean(Constants.KEY_FIFTH_PREF, true));
        // These switches read from setting holders rather than preferences; SectionEightSetting
        // goes through getInstance while the others are static, and onCheckedChanged uses the same
        // access path for each.
        sectionSixSwitch.setChecked(SectionSixSetting.isEnabled());
        sectionEightSwitch.setChecked(SectionEightSetting.getInstance().isEnabled());
        sectionSevenSwitch.setChecked(SectionSevenSetting.isEnabled());
        sectionTwoSwitch.setChecked(SectionTwoSetting.isEnabled());
        sectionThreeSwitch.setChecked(SectionThreeSetting.isEnabled());
        sectionFourSwitch.setChecked(SectionFourSetting.isEnabled());
        lastSwitch.setChecked(LastSwitchSetting.isEnabled());
    }

    private void bindListeners() {
        // Tapping the row hands control to OpenPrivacyPolicyListener with this activity.
        privacyPolicyRow.setOnClickListener(new OpenPrivacyPolicyListener(this));

        // Every switch shares this activity as its listener, so what a switch does is picked only
        // by its id in onCheckedChanged.
        firstSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        notificationsSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        namedPrefSwitch.setOnCheckedChangeListener(this);

        unusedSwitch.setOnCheckedChangeListener(this);
        secondaryPrefSwitch.setOnCheckedChangeListener(this);
        sectionSixSwitch.setOnCheckedChangeListener(this);
        sectionEightSwitch.setOnCheckedChangeListener(this);
        sectionSevenSwitch.setOnCheckedChangeListener(this);
        sectionTwoSwitch.setOnCheckedChangeListener(this);
        sectionThreeSwitch.setOnCheckedChangeListener(this);
        sectionFourSwitch.setOnCheckedChangeListener(this);
        lastSwitch.setOnCheckedChangeListener(this);


        // The toolbar's navigation icon is handled by CloseHostListener with this activity.
        toolbar.setNavigationOnClickListener(new CloseHostListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate: Lollipop and up add
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs before the color shows,
        // while KitKat switches to a translucent theme that has to be set before any view is
        // inflated.
        applyStatusBarColor();
        if (NetworkUtils.isLollipopOrHigher())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        else if (NetworkUtils.isKitKatOrHigher()) {
            setTheme(R.style.SettingsTheme_Translucent);
        }
        super.onCreate(savedInstanceState);

        // Views must be bound before listeners, because bindListeners dereferences every field
        // that bindViews fills.
        setContentView(R.layout.activity_settings);
        bindViews();
        bindListeners();

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The first five ids write the new state into default shared preferences with apply(),
        // which updates memory at once and saves to disk in the background; the section and last
        // ids pass the state to their setting holders. An id with no case reaches default and
        // changes nothing.
        switch (compoundButton.getId()) {
            case R.id.first_pref_switch:
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.KEY_FIRST_PREF, checked).apply();
                break;

            case R.id.second_pref_switch:
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.KEY_SOUND, checked).apply();
                break;

            case R.id.third_pref_switch:
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.KEY_NOTIFICATIONS, checked).apply();
                break;

            case R.id.fourth_pref_switch:
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.KEY_VIBRATE, checked).apply();
                break;

            case R.id.fifth_pref_switch:
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.KEY_FIFTH_PREF, checked).apply();
                break;

            case R.id.section_6_switch:
                SectionSixSetting.setEnabled(checked);
                break;

            case R.id.section_8_switch:
                SectionEightSetting.getInstance().setEnabled(checked);
                break;

            case R.id.section_7_switch:
                SectionSevenSetting.setEnabled(checked);
                break;

            case R.id.section_2_switch:
                SectionTwoSetting.setEnabled(checked);
                break;

            case R.id.section_3_switch:
                SectionThreeSetting.setEnabled(checked);
                break;

            case R.id.section_4_switch:
                SectionFourSetting.setEnabled(checked);
                break;

            case R.id.last_switch:
                LastSwitchSetting.setEnabled(checked);
                break;

            default:
                // do nothing
                break;
        }
    }
}
