/*
 * Keeps references to the list, title text, image and linear layout inside an inflated
 * activity_lista_allergeni tree. Inflation always goes through bind, which searches for
 * allergeni_list, barTitle, frecciaIndietro and linearLayout in that order and stops at the first
 * one absent. A returned holder therefore has all four views set; callers never see a partly
 * filled one.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_lista_allergeni.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityListaAllergeniBinding implements ViewBinding {
    /**
     * getRoot returns this with its ConstraintLayout type, so callers need no cast. The cast in
     * bind runs only once all lookups have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ListView allergeniList;

    @NonNull
    public final TextView barTitle;

    @NonNull
    public final ImageView frecciaIndietro;

    @NonNull
    public final LinearLayout linearLayout;

    private ActivityListaAllergeniBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ListView allergeniList,
            @NonNull TextView barTitle,
            @NonNull ImageView frecciaIndietro,
            @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.allergeniList = allergeniList;
        this.barTitle = barTitle;
        this.frecciaIndietro = frecciaIndietro;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListaAllergeniBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the caller has to
        // place getRoot in the view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListaAllergeniBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_lista_allergeni, parent, false);
        if (attachToParent) {
            // The add runs only after inflation finished with attach false, so the tree handed to
            // bind is the layout root. parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListaAllergeniBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        missingId:
        {
            // The id is allergeni_list while the field is allergeniList. The lookup uses the
            // resource id, so renaming the Java field does not change which view is found.
            id = R.id.allergeni_list;
            ListView allergeniList = ViewBindings.findChildViewById(rootView, id);
            if (allergeniList == null) {
                break missingId;
            }

            id = R.id.barTitle;
            TextView barTitle = ViewBindings.findChildViewById(rootView, id);
            if (barTitle == null) {
                break missingId;
            }

            id = R.id.frecciaIndietro;
            ImageView frecciaIndietro = ViewBindings.findChildViewById(rootView, id);
            if (frecciaIndietro == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            return new ActivityListaAllergeniBinding((ConstraintLayout) rootView, allergeniList, barTitle,
                    frecciaIndietro, linearLayout);
        }
        // Reached only by a break, with id set to the view that was missing. A layout without
        // barTitle yields a message naming id/barTitle, and frecciaIndietro and linearLayout are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
