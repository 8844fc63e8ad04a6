/*
 * Binds the activity_convenzioni layout's root, one button and one title text to typed fields.
 * inflate builds the layout, attaches it if asked, and calls bind, which looks up the two children
 * by id and throws a NullPointerException naming the first one that is missing.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityConvenzioniBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button bttAddRemoveConvenzione;

    @NonNull
    public final TextView txtTitle;

    /**
     * Reachable only through bind, so both child fields are always non-null.
     */
    private ActivityConvenzioniBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button bttAddRemoveConvenzione, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.bttAddRemoveConvenzione = bttAddRemoveConvenzione;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConvenzioniBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConvenzioniBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can create layout parameters, and false leaves
        // attaching to the explicit addView below; a true attachToParent then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_convenzioni, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConvenzioniBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // If the button is missing, the block is left before the title is looked up, so only the
        // button's id is reported.
        missingId: {
            id = R.id.bttAddRemoveConvenzione;
            Button bttAddRemoveConvenzione = ViewBindings.findChildViewById(rootView, id);
            if (bttAddRemoveConvenzione == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The root is cast, so it must be a ConstraintLayout; any other type fails here with
            // ClassCastException.
            return new ActivityConvenzioniBinding((ConstraintLayout) rootView, bttAddRemoveConvenzione,
                    txtTitle);
        }
        // Uses the full resource name of the failing id so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
