/*
 * Keeps references to nine child views of an inflated activity_locali_dcard tree: seven ImageViews
 * and two TextViews. The inflate overloads produce the tree and pass its root to bind, which looks
 * the nine ids up in declaration order and stops at the first one that is missing. The private
 * constructor runs only when all nine are found, so every field of a returned holder is non-null.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_locali_dcard.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityLocaliDcardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The six button-prefixed fields are typed ImageView, not Button, so only View and ImageView
     * methods are reachable on them without a cast.
     */
    @NonNull
    public final ImageView buttonGreppia;

    @NonNull
    public final ImageView buttonNds;

    @NonNull
    public final ImageView buttonPc;

    @NonNull
    public final ImageView buttonPdg;

    @NonNull
    public final ImageView buttonRb;

    @NonNull
    public final ImageView buttonVt;

    @NonNull
    public final ImageView lineaArancio;

    @NonNull
    public final TextView scegli;

    @NonNull
    public final TextView scegliLocalePreferito;

    /**
     * Argument order must match the call at the end of bind. Seven of the nine parameters are
     * ImageViews, so swapping two of them would still compile but store the wrong view in each
     * field.
     */
    private ActivityLocaliDcardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView buttonGreppia,
            @NonNull ImageView buttonNds,
            @NonNull ImageView buttonPc,
            @NonNull ImageView buttonPdg,
            @NonNull ImageView buttonRb,
            @NonNull ImageView buttonVt,
            @NonNull ImageView lineaArancio,
            @NonNull TextView scegli,
            @NonNull TextView scegliLocalePreferito) {
        this.rootView = rootView;
        this.buttonGreppia = buttonGreppia;
        this.buttonNds = buttonNds;
        this.buttonPc = buttonPc;
        this.buttonPdg = buttonPdg;
        this.buttonRb = buttonRb;
        this.buttonVt = buttonVt;
        this.lineaArancio = lineaArancio;
        this.scegli = scegli;
        this.scegliLocalePreferito = scegliLocalePreferito;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocaliDcardBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent and nothing attached; the caller must add getRoot to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocaliDcardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, because attaching there would make
        // inflate return the parent and bind would then search the wrong tree. Passing parent
        // still lets the inflater create layout params of the parent's type.
        View root = inflater.inflate(R.layout.activity_locali_dcard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocaliDcardBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        // Lookups run in declaration order, so when several ids are missing the error names only
        // the first. With both buttonPc and scegli absent, only buttonPc is reported.
        missingId:
        {
            id = R.id.buttonGreppia;
            ImageView buttonGreppia = ViewBindings.findChildViewById(rootView, id);
            if (buttonGreppia == null) {
                break missingId;
            }

            id = R.id.buttonNds;
            ImageView buttonNds = ViewBindings.findChildViewById(rootView, id);
            if (buttonNds == null) {
                break missingId;
            }

            id = R.id.buttonPc;
            ImageView buttonPc = ViewBindings.findChildViewById(rootView, id);
            if (buttonPc == null) {
                break missingId;
            }

            id = R.id.buttonPdg;
            ImageView buttonPdg = ViewBindings.findChildViewById(rootView, id);
            if (buttonPdg == null) {
                break missingId;
            }

            id = R.id.buttonRb;
            ImageView buttonRb = ViewBindings.findChildViewById(rootView, id);
            if (buttonRb == null) {
                break missingId;
            }

            id = R.id.buttonVt;
            ImageView buttonVt = ViewBindings.findChildViewById(rootView, id);
            if (buttonVt == null) {
                break missingId;
            }

            id = R.id.lineaArancio;
            ImageView lineaArancio = ViewBindings.findChildViewById(rootView, id);
            if (lineaArancio == null) {
                break missingId;
            }

            id = R.id.scegli;
            TextView scegli = ViewBindings.findChildViewById(rootView, id);
            if (scegli == null) {
                break missingId;
            }

            id = R.id.scegliLocalePreferito;
            TextView scegliLocalePreferito = ViewBindings.findChildViewById(rootView, id);
            if (scegliLocalePreferito == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all lookups succeed, so a root of
            // another type throws ClassCastException instead of the missing-view error.
            return new ActivityLocaliDcardBinding((ConstraintLayout) rootView, buttonGreppia, buttonNds, buttonPc,
                    buttonPdg, buttonRb, buttonVt, lineaArancio, scegli, scegliLocalePreferito);
        }
        // Converts the int id into a readable name of the form package:id/entry, so the message
        // shows id/buttonVt rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
