/*
 * Inflates every file in src/main/res/layout with the app theme and fails once, listing every
 * layout that threw and the deepest cause of each. Gathering all failures before asserting shows
 * every broken layout in one run instead of stopping at the first.
 */
package com.xm.xmcsee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the controls it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflates() {
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Sets the app theme so theme attributes in the layouts resolve as they do in the app.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory; if the folder is missing, list() returns
        // null and the loop throws.
        for (String file : new File("src/main/res/layout").list()) {
            // Drops the last four characters, the ".xml" extension: "main.xml" gives "main".
            String name = file.substring(0, file.length() - 4);
            try {
                // The parent lets the root's layout parameters be read, and false keeps the view
                // from being attached to it.
                inflater.inflate(activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks to the innermost cause, since inflation errors usually wrap the exception
                // that explains them.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(name + ": " + cause);
            }
        }
        // The message joins every failure, one per line, so a single failed run lists them all.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
