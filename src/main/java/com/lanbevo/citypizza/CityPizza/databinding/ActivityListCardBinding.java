/*
 * Keeps direct references to four child views of an inflated activity_list_card tree. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks the children up by id in a
 * fixed order, then either builds the holder or throws for the first id it cannot find. All fields
 * are final and set once, so a holder never changes after bind returns.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_list_card.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityListCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final LinearLayout linearGC;

    @NonNull
    public final TextView statoGC;

    @NonNull
    public final TextView valoreGC;

    /**
     * Private, so bind is the only path to an instance, and bind reaches it only after all four
     * lookups returned a view.
     */
    private ActivityListCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView6,
            @NonNull LinearLayout linearGC,
            @NonNull TextView statoGC,
            @NonNull TextView valoreGC) {
        this.rootView = rootView;
        this.imageView6 = imageView6;
        this.linearGC = linearGC;
        this.statoGC = statoGC;
        this.valoreGC = valoreGC;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListCardBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflater no container type to build layout params from, so the
        // root's layout attributes are not applied here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListCardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false makes the layout params match the parent.
        // The return value stays the layout root rather than the parent, and that root is what
        // bind must receive. When attachToParent is true, parent must not be null, since addView
        // is called on it directly.
        View root = inflater.inflate(R.layout.activity_list_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListCardBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        missingId:
        {
            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.linearGC;
            LinearLayout linearGC = ViewBindings.findChildViewById(rootView, id);
            if (linearGC == null) {
                break missingId;
            }

            id = R.id.statoGC;
            TextView statoGC = ViewBindings.findChildViewById(rootView, id);
            if (statoGC == null) {
                break missingId;
            }

            id = R.id.valoreGC;
            TextView valoreGC = ViewBindings.findChildViewById(rootView, id);
            if (valoreGC == null) {
                break missingId;
            }

            return new ActivityListCardBinding((ConstraintLayout) rootView, imageView6, linearGC,
                    statoGC, valoreGC);
        }
        // id holds the first missing id in lookup order. For example, if linearGC is absent,
        // statoGC and valoreGC are never searched, and getResourceName turns the id into a
        // package:id/linearGC style name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
