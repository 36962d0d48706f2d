package ru.com.fendania.zulumobile.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

import unnamed.SettingsLauncher;
import unnamed.SettingsListener;
import unnamed.SettingsStore;

/**
 * The settings screen (res/xml/preferences). The data URI's path names a sub-screen to open
 * directly. Any changed setting is announced to the settings listeners (SettingsListener) when the
 * screen is left, so the map, the screen options and the GPS service take it up.
 */
@SuppressWarnings("deprecation")
public class FragmentedSettingsActivity extends Activity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(SettingsLauncher.ORIENTATION_EXTRA,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        if (savedInstanceState == null) {
            SettingsFragment fragment = new SettingsFragment();
            Bundle args = new Bundle();
            Uri data = getIntent().getData();
            if (data != null && data.getLastPathSegment() != null) {
                args.putString(SettingsFragment.ARG_SCREEN, data.getLastPathSegment());
            }
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsStore.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        SettingsStore.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (changed) {
            changed = false;
            ((SettingsListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onSettingsChanged();
        }
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        changed = true;
    }

    /**
     * The preference screens; with ARG_SCREEN, only the sub-screen of that key.
     */
    public static class SettingsFragment extends PreferenceFragment {
        public static final String ARG_SCREEN = "screen";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The default shared preferences, the same SettingsStore reads.
            addPreferencesFromResource(R.xml.preferences);
            String screen = getArguments() != null ? getArguments().getString(ARG_SCREEN) : null;
            if (screen != null) {
                Preference sub = findPreference(screen);
                if (sub instanceof PreferenceScreen) {
                    setPreferenceScreen((PreferenceScreen) sub);
                }
            }
        }
    }
}
