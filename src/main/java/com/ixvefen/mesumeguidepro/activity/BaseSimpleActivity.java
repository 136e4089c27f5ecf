package com.ixvefen.mesumeguidepro.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixvefen.util.AppState;

import java.util.Locale;

/**
 * Base for screens that set their own content in onCreate: applies AppState.language only, with no
 * sliding pane and no view binding.
 */
public abstract class BaseSimpleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before subclasses set their content, so their layouts
        // resolve strings in AppState.language.
        applyLocale();
    }

    public void applyLocale() {
        Locale locale = new Locale(AppState.language);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Updates the configuration in place; resources loaded afterwards use the new locale.
        resources.updateConfiguration(config, dm);
    }
}
