/*
 * Walks the app's screens from its launch intent under Robolectric: each pass builds the activity
 * an intent names, waits on it if it is the Splash screen, prints its title and visible texts, and
 * then follows the activity it started next. The loop stops at the first screen that starts
 * nothing.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): opens the launcher activity under Robolectric with the local replacement
 * server running, follows the screens it opens by itself, and prints what each one shows. Not a
 * test: `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            // The launch intent from the package manager names its component, so that class name
            // can be loaded and built directly.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // A one-element array lets the lambda below store the started intent.
            Intent[] next = new Intent[1];
            // The assignment runs first on every check, so next[0] holds whatever the screen
            // started; only a Splash screen keeps the wait going, until it starts a screen or
            // finishes.
            Host.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || activity.isFinishing()
                    || !(activity instanceof Splash));
            System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView(), "  ");
            intent = next[0];
        }
    }

    /**
     * Prints the view tree depth first and skips invisible views with all their children; adapter
     * rows are built with no recycled view and indented by one more "- ".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent + "- ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
