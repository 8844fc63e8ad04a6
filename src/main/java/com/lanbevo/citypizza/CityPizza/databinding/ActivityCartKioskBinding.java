/*
 * Binds the views of the activity_cart_kiosk layout to typed final fields, so callers do not need
 * findViewById. inflate builds the layout, optionally attaches it to a parent, and then hands the
 * root to bind; bind can also be used on its own with a tree that is already inflated. bind checks
 * fifteen child ids in a fixed order and throws a NullPointerException naming the first one that
 * is missing, so every field of a returned instance is non-null. The root view itself must be a
 * ConstraintLayout.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCartKioskBinding implements ViewBinding {
    /**
     * Holds the layout's top view; getRoot exposes it, and bind fills it by casting the view it
     * was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button bttAddCoupon;

    @NonNull
    public final Button bttCambiaOra;

    @NonNull
    public final Button bttFinisciTutto;

    @NonNull
    public final Button bttTorna;

    @NonNull
    public final View divider;

    @NonNull
    public final EditText edtNote2;

    @NonNull
    public final EditText edtNoteCarrello;

    @NonNull
    public final FloatingActionButton floatingActionButtonInfo;

    @NonNull
    public final ImageView imgTempo;

    @NonNull
    public final ListView listCartItems;

    @NonNull
    public final TextView txtAttesa;

    @NonNull
    public final TextView txtConsegna;

    @NonNull
    public final TextView txtInfoOrario;

    @NonNull
    public final TextView txtPriceTotal;

    @NonNull
    public final TextView txtTotali;

    /**
     * Only bind calls this private constructor, and only once every required child has been found.
     */
    private ActivityCartKioskBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttAddCoupon,
            @NonNull Button bttCambiaOra, @NonNull Button bttFinisciTutto, @NonNull Button bttTorna,
            @NonNull View divider, @NonNull EditText edtNote2, @NonNull EditText edtNoteCarrello,
            @NonNull FloatingActionButton floatingActionButtonInfo, @NonNull ImageView imgTempo,
            @NonNull ListView listCartItems, @NonNull TextView txtAttesa, @NonNull TextView txtConsegna,
            @NonNull TextView txtInfoOrario, @NonNull TextView txtPriceTotal, @NonNull TextView txtTotali) {
        this.rootView = rootView;
        this.bttAddCoupon = bttAddCoupon;
        this.bttCambiaOra = bttCambiaOra;
        this.bttFinisciTutto = bttFinisciTutto;
        this.bttTorna = bttTorna;
        this.divider = divider;
        this.edtNote2 = edtNote2;
        this.edtNoteCarrello = edtNoteCarrello;
        this.floatingActionButtonInfo = floatingActionButtonInfo;
        this.imgTempo = imgTempo;
        this.listCartItems = listCartItems;
        this.txtAttesa = txtAttesa;
        this.txtConsegna = txtConsegna;
        this.txtInfoOrario = txtInfoOrario;
        this.txtPriceTotal = txtPriceTotal;
        this.txtTotali = txtTotali;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Gives the caller the top view, for example to pass to setContentView.
        return rootView;
    }

    @NonNull
    public static ActivityCartKioskBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is not attached and gets no layout parameters from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCartKioskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only so the inflater can compute layout parameters; attaching is left
        // to the explicit addView below, which runs when attachToParent is true and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_cart_kiosk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run after any attachment, so if a view is missing the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ActivityCartKioskBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Any failed lookup breaks out of this block with id holding the id that was not found;
        // success returns from inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.bttAddCoupon;
            // Searches the descendants of rootView for the id. If both bttAddCoupon and bttTorna
            // were missing, only bttAddCoupon would be reported, because the block exits at the
            // first null.
            Button bttAddCoupon = ViewBindings.findChildViewById(rootView, id);
            if (bttAddCoupon == null) {
                break missingId;
            }

            id = R.id.bttCambiaOra;
            Button bttCambiaOra = ViewBindings.findChildViewById(rootView, id);
            if (bttCambiaOra == null) {
                break missingId;
            }

            id = R.id.bttFinisciTutto;
            Button bttFinisciTutto = ViewBindings.findChildViewById(rootView, id);
            if (bttFinisciTutto == null) {
                break missingId;
            }

            id = R.id.bttTorna;
            Button bttTorna = ViewBindings.findChildViewById(rootView, id);
            if (bttTorna == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.edtNote2;
            EditText edtNote2 = ViewBindings.findChildViewById(rootView, id);
            if (edtNote2 == null) {
                break missingId;
            }

            id = R.id.edtNoteCarrello;
            EditText edtNoteCarrello = ViewBindings.findChildViewById(rootView, id);
            if (edtNoteCarrello == null) {
                break missingId;
            }

            id = R.id.floatingActionButtonInfo;
            FloatingActionButton floatingActionButtonInfo = ViewBindings.findChildViewById(rootView, id);
            if (floatingActionButtonInfo == null) {
                break missingId;
            }

            id = R.id.imgTempo;
            ImageView imgTempo = ViewBindings.findChildViewById(rootView, id);
            if (imgTempo == null) {
                break missingId;
            }

            id = R.id.listCartItems;
            ListView listCartItems = ViewBindings.findChildViewById(rootView, id);
            if (listCartItems == null) {
                break missingId;
            }

            id = R.id.txtAttesa;
            TextView txtAttesa = ViewBindings.findChildViewById(rootView, id);
            if (txtAttesa == null) {
                break missingId;
            }

            id = R.id.txtConsegna;
            TextView txtConsegna = ViewBindings.findChildViewById(rootView, id);
            if (txtConsegna == null) {
                break missingId;
            }

            id = R.id.txtInfoOrario;
            TextView txtInfoOrario = ViewBindings.findChildViewById(rootView, id);
            if (txtInfoOrario == null) {
                break missingId;
            }

            id = R.id.txtPriceTotal;
            TextView txtPriceTotal = ViewBindings.findChildViewById(rootView, id);
            if (txtPriceTotal == null) {
                break missingId;
            }

            id = R.id.txtTotali;
            TextView txtTotali = ViewBindings.findChildViewById(rootView, id);
            if (txtTotali == null) {
                break missingId;
            }

            // The root is cast rather than checked by id, so a root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new ActivityCartKioskBinding((ConstraintLayout) rootView, bttAddCoupon, bttCambiaOra,
                    bttFinisciTutto, bttTorna, divider, edtNote2, edtNoteCarrello, floatingActionButtonInfo,
                    imgTempo, listCartItems, txtAttesa, txtConsegna, txtInfoOrario, txtPriceTotal, txtTotali);
        }
        // Converts the failing id into its full resource name, so the message identifies the
        // missing view by name instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
