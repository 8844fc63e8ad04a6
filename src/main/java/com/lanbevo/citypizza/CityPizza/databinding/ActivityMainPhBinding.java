/*
 * Keeps references to five child views of an inflated activity_main_ph tree: two TextViews, two
 * ImageViews and one Button. Both inflate overloads end in bind, which finds the children by id in
 * declaration order and throws on the first absent one, so a holder exists only when all five were
 * found. Each inflate call makes a new tree, while bind wraps the tree it is given.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_main_ph.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityMainPhBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView delgruppo;

    @NonNull
    public final ImageView lineaDcard;

    @NonNull
    public final ImageView logoPdGola;

    @NonNull
    public final TextView nonsoloapp;

    /**
     * If the view with this id is not a Button, the typed assignment in bind throws
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final Button scopriLocali;

    /**
     * Reached only from bind, after all five views were found.
     */
    private ActivityMainPhBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView delgruppo,
            @NonNull ImageView lineaDcard,
            @NonNull ImageView logoPdGola,
            @NonNull TextView nonsoloapp,
            @NonNull Button scopriLocali) {
        this.rootView = rootView;
        this.delgruppo = delgruppo;
        this.lineaDcard = lineaDcard;
        this.logoPdGola = logoPdGola;
        this.nonsoloapp = nonsoloapp;
        this.scopriLocali = scopriLocali;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainPhBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainPhBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand below rather than by the inflater, which keeps the
        // returned view the layout root for bind. A null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_main_ph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainPhBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        // The order here decides which id is reported when more than one is missing: delgruppo
        // first, scopriLocali last.
        missingId:
        {
            id = R.id.delgruppo;
            TextView delgruppo = ViewBindings.findChildViewById(rootView, id);
            if (delgruppo == null) {
                break missingId;
            }

            id = R.id.lineaDcard;
            ImageView lineaDcard = ViewBindings.findChildViewById(rootView, id);
            if (lineaDcard == null) {
                break missingId;
            }

            id = R.id.logoPdGola;
            ImageView logoPdGola = ViewBindings.findChildViewById(rootView, id);
            if (logoPdGola == null) {
                break missingId;
            }

            id = R.id.nonsoloapp;
            TextView nonsoloapp = ViewBindings.findChildViewById(rootView, id);
            if (nonsoloapp == null) {
                break missingId;
            }

            id = R.id.scopriLocali;
            Button scopriLocali = ViewBindings.findChildViewById(rootView, id);
            if (scopriLocali == null) {
                break missingId;
            }

            return new ActivityMainPhBinding((ConstraintLayout) rootView, delgruppo, lineaDcard, logoPdGola,
                    nonsoloapp, scopriLocali);
        }
        // With only nonsoloapp missing, the first three lookups succeed and id is left at
        // R.id.nonsoloapp. scopriLocali is never searched, and the message names id/nonsoloapp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
