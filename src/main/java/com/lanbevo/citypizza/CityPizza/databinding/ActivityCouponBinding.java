/*
 * Binds the activity_coupon layout's root and three child views (the text view with id empty, a
 * list and a title) to typed fields. inflate builds the layout and passes it to bind, which looks
 * up the children in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCouponBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound to the view with the id empty; it is required like the other fields, so bind fails if
     * the layout lacks it.
     */
    @NonNull
    public final TextView empty;

    @NonNull
    public final ListView listFilter;

    @NonNull
    public final TextView txtTitle;

    /**
     * Private, so instances come only from bind, after all three children have been found.
     */
    private ActivityCouponBinding(@NonNull ConstraintLayout rootView, @NonNull TextView empty,
            @NonNull ListView listFilter, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.empty = empty;
        this.listFilter = listFilter;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the layout parameters; attaching is done below when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCouponBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // A null lookup leaves the block with id set to that view's id; for example, if listFilter
        // were missing, empty would be found first and the error would name listFilter.
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.listFilter;
            ListView listFilter = ViewBindings.findChildViewById(rootView, id);
            if (listFilter == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other type throws
            // ClassCastException here.
            return new ActivityCouponBinding((ConstraintLayout) rootView, empty, listFilter, txtTitle);
        }
        // Converts the missing id into its full resource name, so the exception names the view
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
