/*
 * Binds the user kiosk screen's views to typed fields: a QR code input and its label, two option
 * entries each made of an image, a text and a plain view, an arrow image, and a text view named
 * txtTorna. inflate produces the tree from the layout resource and passes its root to bind. bind
 * fetches ten children by id in order and throws on the first one that is absent. mainConstr is
 * the root itself, not a separate child.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityKioskUtenteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null in any binding, since bind throws before construction when a
   * view cannot be found.
   */
  @NonNull
  public final EditText edtQrCode;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgOpt1;

  @NonNull
  public final ImageView imgOpt2;

  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final TextView txtOpt1;

  @NonNull
  public final TextView txtOpt2;

  @NonNull
  public final TextView txtQrCode;

  @NonNull
  public final TextView txtTorna;

  /**
   * viewOpt1 and viewOpt2 are declared as plain View, so the lookup accepts any view class that
   * carries these ids.
   */
  @NonNull
  public final View viewOpt1;

  @NonNull
  public final View viewOpt2;

  /**
   * This constructor is private; instances come only from bind, after every reference has been
   * resolved.
   */
  private ActivityKioskUtenteBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtQrCode, @NonNull ImageView imgArrow, @NonNull ImageView imgOpt1,
      @NonNull ImageView imgOpt2, @NonNull ConstraintLayout mainConstr, @NonNull TextView txtOpt1,
      @NonNull TextView txtOpt2, @NonNull TextView txtQrCode, @NonNull TextView txtTorna,
      @NonNull View viewOpt1, @NonNull View viewOpt2) {
    this.rootView = rootView;
    this.edtQrCode = edtQrCode;
    this.imgArrow = imgArrow;
    this.imgOpt1 = imgOpt1;
    this.imgOpt2 = imgOpt2;
    this.mainConstr = mainConstr;
    this.txtOpt1 = txtOpt1;
    this.txtOpt2 = txtOpt2;
    this.txtQrCode = txtQrCode;
    this.txtTorna = txtTorna;
    this.viewOpt1 = viewOpt1;
    this.viewOpt2 = viewOpt2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received as its root, which is the same instance held in mainConstr.
    return rootView;
  }

  @NonNull
  public static ActivityKioskUtenteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskUtenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attachToParent is true, addView does the attaching
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_kiosk_utente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskUtenteBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because id is overwritten before each lookup, the exception reports the earliest gap in this
    // order. For example, if txtQrCode and viewOpt2 are both absent, the message names txtQrCode.
    missingId: {
      id = R.id.edtQrCode;
      // The generic lookup result is assigned to a typed local, so a view with this id but a
      // different class throws ClassCastException here.
      EditText edtQrCode = ViewBindings.findChildViewById(rootView, id);
      if (edtQrCode == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgOpt1;
      ImageView imgOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (imgOpt1 == null) {
        break missingId;
      }

      id = R.id.imgOpt2;
      ImageView imgOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (imgOpt2 == null) {
        break missingId;
      }

      // mainConstr is the root cast to ConstraintLayout, not a searched child. A root of another
      // class fails here, after the first four lookups and before txtOpt1 is checked.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.txtOpt1;
      TextView txtOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOpt1 == null) {
        break missingId;
      }

      id = R.id.txtOpt2;
      TextView txtOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOpt2 == null) {
        break missingId;
      }

      id = R.id.txtQrCode;
      TextView txtQrCode = ViewBindings.findChildViewById(rootView, id);
      if (txtQrCode == null) {
        break missingId;
      }

      id = R.id.txtTorna;
      TextView txtTorna = ViewBindings.findChildViewById(rootView, id);
      if (txtTorna == null) {
        break missingId;
      }

      id = R.id.viewOpt1;
      View viewOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (viewOpt1 == null) {
        break missingId;
      }

      id = R.id.viewOpt2;
      View viewOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (viewOpt2 == null) {
        break missingId;
      }

      return new ActivityKioskUtenteBinding((ConstraintLayout) rootView, edtQrCode, imgArrow,
          imgOpt1, imgOpt2, mainConstr, txtOpt1, txtOpt2, txtQrCode, txtTorna, viewOpt1, viewOpt2);
    }
    // Only a break leads here. The numeric id is turned into its resource name so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
