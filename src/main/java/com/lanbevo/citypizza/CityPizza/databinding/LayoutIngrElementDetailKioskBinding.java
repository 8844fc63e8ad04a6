/*
 * Binds an inflated item layout to typed fields for eight child views, so callers can reach them
 * without searching. The inflate overloads inflate the layout and pass the root to bind, which can
 * also be called directly. bind looks up each child by ID in order and builds the binding only if
 * all are found. Otherwise it throws a NullPointerException naming the first missing ID. The root
 * is cast to ConstraintLayout only at construction.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class LayoutIngrElementDetailKioskBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view type under that ID.
   */
  @NonNull
  public final View boxContainer;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtMENO;

  @NonNull
  public final TextView txtNomeSec;

  @NonNull
  public final TextView txtPIU;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView viewDiscount;

  /**
   * Reachable only from bind, after every lookup has produced a non-null view.
   */
  private LayoutIngrElementDetailKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull View boxContainer, @NonNull CardView cardImage, @NonNull ImageView imgCover,
      @NonNull TextView txtMENO, @NonNull TextView txtNomeSec, @NonNull TextView txtPIU,
      @NonNull TextView txtQuantity, @NonNull TextView viewDiscount) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.cardImage = cardImage;
    this.imgCover = imgCover;
    this.txtMENO = txtMENO;
    this.txtNomeSec = txtNomeSec;
    this.txtPIU = txtPIU;
    this.txtQuantity = txtQuantity;
    this.viewDiscount = viewDiscount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngrElementDetailKioskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngrElementDetailKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only provides layout params. The add
    // below happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_ingr_element_detail_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngrElementDetailKioskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out here with id left at the failing ID. For example, with
    // boxContainer, cardImage and imgCover found but txtMENO missing, id equals R.id.txtMENO.
    missingId: {
      id = R.id.boxContainer;
      View boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.cardImage;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txtMENO;
      TextView txtMENO = ViewBindings.findChildViewById(rootView, id);
      if (txtMENO == null) {
        break missingId;
      }

      id = R.id.txtNomeSec;
      TextView txtNomeSec = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSec == null) {
        break missingId;
      }

      id = R.id.txtPIU;
      TextView txtPIU = ViewBindings.findChildViewById(rootView, id);
      if (txtPIU == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      id = R.id.viewDiscount;
      TextView viewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (viewDiscount == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new LayoutIngrElementDetailKioskBinding((ConstraintLayout) rootView, boxContainer,
          cardImage, imgCover, txtMENO, txtNomeSec, txtPIU, txtQuantity, viewDiscount);
    }
    // Reached only by a break; the resource name of id makes the exception point at the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
