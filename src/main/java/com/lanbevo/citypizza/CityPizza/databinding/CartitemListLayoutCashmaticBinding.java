/*
 * Binds the cartitem_list_layout_cashmatic row, exposing its trash image and its title and price
 * text views as typed fields. It uses the same imgTrash, txtItemTitle and txtPriceTitle ids as
 * CartitemListLayoutBinding but has no imageView5 or txtDescrSummary, so code that uses both
 * bindings can rely only on these three. Either inflate overload ends in bind, which checks the
 * ids in order and builds the object only when all are found.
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

public final class CartitemListLayoutCashmaticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTrash;

  @NonNull
  public final TextView txtItemTitle;

  @NonNull
  public final TextView txtPriceTitle;

  private CartitemListLayoutCashmaticBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgTrash, @NonNull TextView txtItemTitle,
      @NonNull TextView txtPriceTitle) {
    this.rootView = rootView;
    this.imgTrash = imgTrash;
    this.txtItemTitle = txtItemTitle;
    this.txtPriceTitle = txtPriceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartitemListLayoutCashmaticBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartitemListLayoutCashmaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only to build the root's LayoutParams. The view is
    // attached by the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.cartitem_list_layout_cashmatic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartitemListLayoutCashmaticBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing; imgTrash is checked
      // first.
      id = R.id.imgTrash;
      ImageView imgTrash = ViewBindings.findChildViewById(rootView, id);
      if (imgTrash == null) {
        break missingId;
      }

      id = R.id.txtItemTitle;
      TextView txtItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTitle == null) {
        break missingId;
      }

      id = R.id.txtPriceTitle;
      TextView txtPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTitle == null) {
        break missingId;
      }

      return new CartitemListLayoutCashmaticBinding((ConstraintLayout) rootView, imgTrash,
          txtItemTitle, txtPriceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
