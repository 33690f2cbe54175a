/*
 * Base activity of the app's screens, holding the `State` type that describes what the main screen
 * shows.
 */
package com.fie.mag.activity;

import android.support.v7.app.AppCompatActivity;

import org.garralia.DocumentStack;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** What the main screen shows: its folder stack, how it lists it, and the search. */
    public static class State {
        public static final int MODE_WIDE = 1;
        public static final int MODE_STANDARD = 2;

        /**
         * Starts in the standard mode; MODE_WIDE is the other value.
         */
        public int viewMode = MODE_STANDARD;
        public int sortOrder = 1;
        public DocumentStack stack = new DocumentStack();
        /**
         * Set by the main screen when the stack's content changes, and cleared once updateView has
         * shown it.
         */
        public boolean stackChanged;
        public String searchQuery;
        public boolean stateRestored;
        /**
         * Set by navigate to ask the directory screen to reload instead of reusing what it has.
         */
        public boolean needsRefresh;
    }
}
