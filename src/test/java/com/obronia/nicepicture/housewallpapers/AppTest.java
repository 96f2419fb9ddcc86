package com.obronia.nicepicture.housewallpapers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Shared steps of the tests: the shipped settings, the launcher start and AdHelper's hidden state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("commanders", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, null);
    }

    /** Replaces fields of the shipped "aest" config, given as JSON members such as "send": "always". */
    static void config(String members) {
        String aest = setting("aest");
        prefs().edit().putString("aest", aest.substring(0, aest.length() - 1) + ", " + members + "}").commit();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Starts the launcher activity that the manifest names, as the user does. */
    static ActivityController<ornaments> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(ornaments.class, intent).setup();
    }

    /** A private field of an object, or a static one of AdHelper or a stand-in when the target is a class. */
    static Object hidden(Object target, String field) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }
}
