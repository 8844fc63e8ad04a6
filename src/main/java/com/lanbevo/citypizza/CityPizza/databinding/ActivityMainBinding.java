/*
 * Keeps references to the bottom navigation bar, four text views, a plain View and the root of an
 * inflated activity_main tree. Inflation goes through bind, which takes the root itself as
 * container. It then searches for the other six ids in order and fails on the first one it cannot
 * find. container and rootView end up as the same object, exposed once as a public field and once
 * through getRoot.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_main.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind takes it from the root by cast rather than by lookup, so it is
     * never the view reported as missing.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final BottomNavigationView navView;

    @NonNull
    public final TextView txtInfoHome;

    @NonNull
    public final TextView txtPrice;

    @NonNull
    public final TextView txtQuantCart;

    @NonNull
    public final TextView txtVediCarrello;

    /**
     * Typed only as View, so callers get no subtype methods without a cast.
     */
    @NonNull
    public final View viewCart;

    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container,
            @NonNull BottomNavigationView navView,
            @NonNull TextView txtInfoHome,
            @NonNull TextView txtPrice,
            @NonNull TextView txtQuantCart,
            @NonNull TextView txtVediCarrello,
            @NonNull View viewCart) {
        this.rootView = rootView;
        this.container = container;
        this.navView = navView;
        this.txtInfoHome = txtInfoHome;
        this.txtPrice = txtPrice;
        this.txtQuantCart = txtQuantCart;
        this.txtVediCarrello = txtVediCarrello;
        this.viewCart = viewCart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places getRoot where it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root that bind expects. A given
        // parent still shapes the layout params, and the addView below requires parent to be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        missingId:
        {
            // A root that is not a ConstraintLayout fails here with ClassCastException, before any
            // missing child can be reported.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The id is nav_view while the field is navView; only the resource id decides which
            // view is found.
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.txtInfoHome;
            TextView txtInfoHome = ViewBindings.findChildViewById(rootView, id);
            if (txtInfoHome == null) {
                break missingId;
            }

            id = R.id.txtPrice;
            TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtPrice == null) {
                break missingId;
            }

            id = R.id.txtQuantCart;
            TextView txtQuantCart = ViewBindings.findChildViewById(rootView, id);
            if (txtQuantCart == null) {
                break missingId;
            }

            id = R.id.txtVediCarrello;
            TextView txtVediCarrello = ViewBindings.findChildViewById(rootView, id);
            if (txtVediCarrello == null) {
                break missingId;
            }

            id = R.id.viewCart;
            View viewCart = ViewBindings.findChildViewById(rootView, id);
            if (viewCart == null) {
                break missingId;
            }

            return new ActivityMainBinding((ConstraintLayout) rootView, container, navView, txtInfoHome, txtPrice,
                    txtQuantCart, txtVediCarrello, viewCart);
        }
        // id names the first missing child. If txtPrice is absent, txtQuantCart, txtVediCarrello
        // and viewCart are never searched, and the message names id/txtPrice.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
