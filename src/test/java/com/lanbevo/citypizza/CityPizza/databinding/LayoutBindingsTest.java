/*
 * Checks every generated binding class by inflating its layout. It lists the source files in the
 * main databinding folder, loads each class by file name and calls its static inflate method into
 * a fresh FrameLayout. A class without the three-argument overload is inflated through the
 * two-argument one. Exceptions raised inside inflate are collected so that all broken layouts are
 * reported together.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbevo.citypizza.CityPizza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Inflates every layout through its binding class: a missing view or a wrong view type fails bind. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

    @Test
    public void everyLayoutBindsItsViews() throws Exception {
        // The path is relative to the working directory, so the test must run from the module's
        // root.
        File dir = new File("src/main/java/com/lanbevo/citypizza/CityPizza/databinding");
        String[] names = dir.list();
        // Prevents an empty or missing folder from passing with nothing checked.
        assertTrue(names != null && names.length > 0);
        // A context themed with AppTheme lets the layouts resolve theme attributes as they do in
        // the app.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : names) {
            Class<?> c = Class.forName(getClass().getPackage().getName() + "." + name.replace(".java", ""));
            FrameLayout parent = new FrameLayout(inflater.getContext());
            try {
                try {
                    c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException mergeLayout) {
                    Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    m.invoke(null, inflater, parent);
                }
                bound++;
            } catch (InvocationTargetException e) {
                // Only InvocationTargetException, meaning a failure inside inflate, is collected;
                // reflection errors such as a missing class stop the test at once.
                failures.add(c.getSimpleName() + ": " + e.getCause());
            }
        }
        // The joined failures become the assertion message, so every broken binding is listed in
        // one run.
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertEquals(names.length, bound);
    }
}
