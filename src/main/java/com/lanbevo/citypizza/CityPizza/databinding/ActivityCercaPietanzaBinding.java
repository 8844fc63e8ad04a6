/*
 * Wraps the activity_cerca_pietanza layout in typed references to its seven child views and its
 * root. inflate builds the layout, attaches it when asked, and delegates to bind. bind looks up
 * each child by id in order and throws a NullPointerException naming the first one it does not
 * find, so any instance it returns has every field set.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityCercaPietanzaBinding implements ViewBinding {
    /**
     * The layout's top view, exposed through getRoot; it is obtained by casting the view passed to
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button bttSearch;

    @NonNull
    public final EditText edtSearch;

    @NonNull
    public final ListView listPietanze;

    @NonNull
    public final TextView txtPrice;

    @NonNull
    public final TextView txtQuantCart;

    @NonNull
    public final TextView txtVediCarrello;

    @NonNull
    public final View viewCart;

    /**
     * Private, so the only way to create an instance is through bind, after all seven lookups have
     * succeeded.
     */
    private ActivityCercaPietanzaBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttSearch,
            @NonNull EditText edtSearch, @NonNull ListView listPietanze, @NonNull TextView txtPrice,
            @NonNull TextView txtQuantCart, @NonNull TextView txtVediCarrello, @NonNull View viewCart) {
        this.rootView = rootView;
        this.bttSearch = bttSearch;
        this.edtSearch = edtSearch;
        this.listPietanze = listPietanze;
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
    public static ActivityCercaPietanzaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: the root is left detached and gets no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCercaPietanzaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed so the inflater can create layout parameters that suit it, but
        // attaching is done explicitly below; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_cerca_pietanza, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCercaPietanzaBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // A null lookup breaks out of this block with id naming the missing view; success returns
        // from inside, so the throw after the block runs only on failure.
        missingId: {
            id = R.id.bttSearch;
            // Each lookup searches below rootView. For example, if txtQuantCart were absent, the
            // first four lookups would succeed and the error would name txtQuantCart.
            Button bttSearch = ViewBindings.findChildViewById(rootView, id);
            if (bttSearch == null) {
                break missingId;
            }

            id = R.id.edtSearch;
            EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.listPietanze;
            ListView listPietanze = ViewBindings.findChildViewById(rootView, id);
            if (listPietanze == null) {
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

            // The cast means the root must be a ConstraintLayout; any other type fails here with
            // ClassCastException, not with the missing-view error.
            return new ActivityCercaPietanzaBinding((ConstraintLayout) rootView, bttSearch, edtSearch, listPietanze,
                    txtPrice, txtQuantCart, txtVediCarrello, viewCart);
        }
        // Turns the integer id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
