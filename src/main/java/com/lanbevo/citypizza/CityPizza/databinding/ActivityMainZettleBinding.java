/*
 * Keeps references to the buttons, status text and layouts of an inflated activity_main_zettle
 * tree, whose root is a ScrollView. Inflation goes through bind, which searches for eight ids in a
 * fixed order and takes mainParentScroll as the root itself. If any searched id is missing, bind
 * throws naming the first one. Otherwise all nine public fields and the root are set once and stay
 * fixed.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * A view binding class for the layout {@code activity_main_zettle.xml}.
 *
 * <p>
 * This class provides type-safe access to the View objects within the XML
 * layout.
 */
public final class ActivityMainZettleBinding implements ViewBinding {
    /**
     * getRoot exposes this with its ScrollView type, so callers must not assume a ConstraintLayout
     * root for this layout.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button loginBtn;

    @NonNull
    public final TextView loginState;

    @NonNull
    public final Button logoutBtn;

    @NonNull
    public final LinearLayout mainContentZettle;

    @NonNull
    public final LinearLayout mainContentZettleGeneral;

    /**
     * A ConstraintLayout found by id below the root, distinct from it; bind throws if it is
     * absent.
     */
    @NonNull
    public final ConstraintLayout mainParent;

    /**
     * Same object as rootView; bind assigns it by cast, never by search.
     */
    @NonNull
    public final ScrollView mainParentScroll;

    @NonNull
    public final Button openCardReaderBtn;

    @NonNull
    public final Button openPaypalBtn;

    private ActivityMainZettleBinding(
            @NonNull ScrollView rootView,
            @NonNull Button loginBtn,
            @NonNull TextView loginState,
            @NonNull Button logoutBtn,
            @NonNull LinearLayout mainContentZettle,
            @NonNull LinearLayout mainContentZettleGeneral,
            @NonNull ConstraintLayout mainParent,
            @NonNull ScrollView mainParentScroll,
            @NonNull Button openCardReaderBtn,
            @NonNull Button openPaypalBtn) {
        this.rootView = rootView;
        this.loginBtn = loginBtn;
        this.loginState = loginState;
        this.logoutBtn = logoutBtn;
        this.mainContentZettle = mainContentZettle;
        this.mainContentZettleGeneral = mainContentZettleGeneral;
        this.mainParent = mainParent;
        this.mainParentScroll = mainParentScroll;
        this.openCardReaderBtn = openCardReaderBtn;
        this.openPaypalBtn = openPaypalBtn;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainZettleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving placement of getRoot to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainZettleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in the inflater so the ScrollView root, not the parent, reaches bind.
        // The parent is still used for layout params, and it must be non-null if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_main_zettle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainZettleBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the block with its id left in "id".
        int id;
        missingId:
        {
            // Fields are camel case while ids such as login_btn use underscores; the lookup
            // follows the id.
            id = R.id.login_btn;
            Button loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.login_state;
            TextView loginState = ViewBindings.findChildViewById(rootView, id);
            if (loginState == null) {
                break missingId;
            }

            id = R.id.logout_btn;
            Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (logoutBtn == null) {
                break missingId;
            }

            id = R.id.mainContentZettle;
            LinearLayout mainContentZettle = ViewBindings.findChildViewById(rootView, id);
            if (mainContentZettle == null) {
                break missingId;
            }

            id = R.id.mainContentZettleGeneral;
            LinearLayout mainContentZettleGeneral = ViewBindings.findChildViewById(rootView, id);
            if (mainContentZettleGeneral == null) {
                break missingId;
            }

            id = R.id.mainParent;
            ConstraintLayout mainParent = ViewBindings.findChildViewById(rootView, id);
            if (mainParent == null) {
                break missingId;
            }

            // This line changes no id. If the root is not a ScrollView it throws
            // ClassCastException, and only after the six earlier lookups succeeded.
            ScrollView mainParentScroll = (ScrollView) rootView;

            id = R.id.open_card_reader_btn;
            Button openCardReaderBtn = ViewBindings.findChildViewById(rootView, id);
            if (openCardReaderBtn == null) {
                break missingId;
            }

            id = R.id.open_paypal_btn;
            Button openPaypalBtn = ViewBindings.findChildViewById(rootView, id);
            if (openPaypalBtn == null) {
                break missingId;
            }

            return new ActivityMainZettleBinding((ScrollView) rootView, loginBtn, loginState, logoutBtn,
                    mainContentZettle, mainContentZettleGeneral, mainParent, mainParentScroll, openCardReaderBtn,
                    openPaypalBtn);
        }
        // id names the first missing searched view. With open_card_reader_btn absent,
        // open_paypal_btn is never searched and the message names id/open_card_reader_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
