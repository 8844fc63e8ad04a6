/*
 * Binds the ordini_list_layout resource: a ConstraintLayout root with one ImageView and four
 * TextViews. Callers inflate through one of the two inflate methods or pass an existing root to
 * bind. bind resolves imgPaypal, txtAddress, txtDataOra, txtPrice and txtStatus in that order.
 * Only when all five resolve does it call the private constructor, so no partially filled binding
 * is ever returned.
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

public final class OrdiniListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPaypal;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtDataOra;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtStatus;

  /**
   * The four TextView parameters are adjacent and share a type, so swapping two of them in a call
   * compiles but binds the wrong views; the call in bind must keep this order.
   */
  private OrdiniListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgPaypal,
      @NonNull TextView txtAddress, @NonNull TextView txtDataOra, @NonNull TextView txtPrice,
      @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.imgPaypal = imgPaypal;
    this.txtAddress = txtAddress;
    this.txtDataOra = txtDataOra;
    this.txtPrice = txtPrice;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdiniListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdiniListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; attaching
    // to parent is a separate optional step.
    View root = inflater.inflate(R.layout.ordini_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdiniListLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.imgPaypal;
      ImageView imgPaypal = ViewBindings.findChildViewById(rootView, id);
      if (imgPaypal == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtDataOra;
      TextView txtDataOra = ViewBindings.findChildViewById(rootView, id);
      if (txtDataOra == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter order, and the root must be a
      // ConstraintLayout for the cast to succeed.
      return new OrdiniListLayoutBinding((ConstraintLayout) rootView, imgPaypal, txtAddress,
          txtDataOra, txtPrice, txtStatus);
    }
    // Example: if txtPrice is missing, three lookups succeed and the fourth breaks with id equal
    // to R.id.txtPrice. txtStatus is never searched, and the exception names txtPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
