/*
 * Binds the activity_citta layout's root and three child views (a button, a list and a title) to
 * typed fields. inflate builds the layout and passes its root to bind, which looks up each child
 * by id and throws a NullPointerException naming the first one that is missing.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCittaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button bttCompletato;

    @NonNull
    public final ListView listFilter;

    @NonNull
    public final TextView txtTitle;

    /**
     * Private, so instances exist only after bind has found all three children.
     */
    private ActivityCittaBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttCompletato,
            @NonNull ListView listFilter, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.bttCompletato = bttCompletato;
        this.listFilter = listFilter;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCittaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCittaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build layout parameters; attaching happens below, only when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.activity_citta, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCittaBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // On a null lookup the block is left with id set to the missing view's id; if all three
        // lookups succeed, the method returns from inside the block.
        missingId: {
            id = R.id.bttCompletato;
            Button bttCompletato = ViewBindings.findChildViewById(rootView, id);
            if (bttCompletato == null) {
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

            // Casts the root, so a root that is not a ConstraintLayout fails with
            // ClassCastException here.
            return new ActivityCittaBinding((ConstraintLayout) rootView, bttCompletato, listFilter, txtTitle);
        }
        // Reports the missing view by its full resource name rather than by its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
