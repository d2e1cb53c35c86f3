package org.zensanor.nddm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Starts one screen of the app in Robolectric, which stands in for a device here, and prints what
 * it shows: its texts and list rows, the web page's HTML, a toast, and whether the screen closed.
 * Run by name, not by the test run: mvn -q test -Dtest=Start [-Dscreen=NAME] [-Dprefs=FILE].
 * NAME is an activity (default: the manifest's launcher). FILE holds the data that the rest of the
 * program leaves in SharedPreferences, one "File.key=value" line each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String prefs = System.getProperty("prefs");
        if (prefs != null) {
            Properties saved = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(prefs), StandardCharsets.UTF_8)) {
                saved.load(reader);
            }
            for (String key : saved.stringPropertyNames()) {
                String[] fileKey = key.split("\\.", 2);
                app.getSharedPreferences(fileKey[0], Context.MODE_PRIVATE).edit().putString(fileKey[1], saved.getProperty(key)).commit();
            }
        }
        String screen = System.getProperty("screen");
        Intent intent = screen == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + screen);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println(activity.isFinishing() ? "the screen closed" : "the screen is open");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(shadowOf((WebView) view).getLastLoadData().data);
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
