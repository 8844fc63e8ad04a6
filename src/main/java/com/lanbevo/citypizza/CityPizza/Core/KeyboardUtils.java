/*
 * Static helpers that hide the soft keyboard starting from an activity, a fragment or a single
 * EditText, plus one that forces it on. The hide variants return what
 * InputMethodManager.hideSoftInputFromWindow reports, or false when the input method service
 * cannot be obtained.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class KeyboardUtils {

    public static boolean hideKeyboard(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            View focusedView = activity.getCurrentFocus();
            // With nothing focused, a new View takes its place so getWindowToken is not called on
            // null.
            if (focusedView==null) {
                focusedView = new View(activity);
            }
            return imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean hideKeyboard(final Fragment fragment) {
        // requireContext and requireActivity throw IllegalStateException if the fragment is not
        // attached, so call this only while it is.
        InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {

            View focusedView = fragment.requireActivity().getCurrentFocus();
            if (focusedView == null) {
                focusedView = new View(fragment.requireContext());
            }
            return imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean hideKeyboard(final EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            // Uses the field's own window token, so it works whether or not that field currently
            // has focus.
            return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        return false;
    }

    public static void showKeyboard(Context context) {
        Log.i("GINGU", "PRINTO KEYYYYY");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state; SHOW_FORCED asks it to stay up until it is
        // hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



}
