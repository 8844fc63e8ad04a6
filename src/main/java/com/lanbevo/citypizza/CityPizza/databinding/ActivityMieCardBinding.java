/*
 * Keeps references to nine child views of an inflated activity_mie_card tree, among them two
 * Buttons, a ListView, two TextViews and two ImageViews. The inflate overloads inflate the layout
 * and pass its root to bind. bind finds the nine ids in declaration order and either constructs
 * the holder or throws for the first missing one. The fields are final and point at the views in
 * that tree, so changes made through them show on screen.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * A view binding class for the layout {@code activity_mie_card.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityMieCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button couponTab;

    @NonNull
    public final Button creditiTab;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView imgLogo2;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final ListView listCard;

    @NonNull
    public final TextView noOrdini;

    @NonNull
    public final TextView numCard;

    /**
     * Typed plain View, so callers get no subtype methods without a cast.
     */
    @NonNull
    public final View view3;

    /**
     * Nine arguments in the fixed order used by the call in bind. couponTab and creditiTab,
     * imgLogo and imgLogo2, and noOrdini and numCard share types, so swapping either member of a
     * pair would still compile.
     */
    private ActivityMieCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button couponTab,
            @NonNull Button creditiTab,
            @NonNull ImageView imgLogo,
            @NonNull ImageView imgLogo2,
            @NonNull LinearLayout linearLayout2,
            @NonNull ListView listCard,
            @NonNull TextView noOrdini,
            @NonNull TextView numCard,
            @NonNull View view3) {
        this.rootView = rootView;
        this.couponTab = couponTab;
        this.creditiTab = creditiTab;
        this.imgLogo = imgLogo;
        this.imgLogo2 = imgLogo2;
        this.linearLayout2 = linearLayout2;
        this.listCard = listCard;
        this.noOrdini = noOrdini;
        this.numCard = numCard;
        this.view3 = view3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMieCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller adds getRoot to its own container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMieCardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so it returns the layout root that bind
        // searches. The parent only shapes layout params, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_mie_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMieCardBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        // The first id that fails in this order is the one reported, even if later ones are
        // missing too.
        missingId:
        {
            id = R.id.couponTab;
            Button couponTab = ViewBindings.findChildViewById(rootView, id);
            if (couponTab == null) {
                break missingId;
            }

            id = R.id.creditiTab;
            Button creditiTab = ViewBindings.findChildViewById(rootView, id);
            if (creditiTab == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.imgLogo2;
            ImageView imgLogo2 = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo2 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.listCard;
            ListView listCard = ViewBindings.findChildViewById(rootView, id);
            if (listCard == null) {
                break missingId;
            }

            id = R.id.noOrdini;
            TextView noOrdini = ViewBindings.findChildViewById(rootView, id);
            if (noOrdini == null) {
                break missingId;
            }

            id = R.id.numCard;
            TextView numCard = ViewBindings.findChildViewById(rootView, id);
            if (numCard == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            // The root cast runs only after every lookup succeeded; a non-ConstraintLayout root
            // throws ClassCastException here.
            return new ActivityMieCardBinding((ConstraintLayout) rootView,
                    couponTab, creditiTab, imgLogo, imgLogo2, linearLayout2, listCard,
                    noOrdini, numCard, view3);
        }
        // If only listCard is missing, six lookups succeed and id stays at R.id.listCard.
        // noOrdini, numCard and view3 are never searched, and the message names id/listCard.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
