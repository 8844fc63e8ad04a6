/*
 * Wraps the cartitem_list_layout view tree so callers reach its two images and three text views
 * through typed final fields instead of repeated lookups. Both inflate overloads end in bind,
 * which resolves every child by id before building the binding, so an instance always has every
 * field set. getRoot returns the ConstraintLayout root that the caller places on screen.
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

public final class CartitemListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgTrash;

  @NonNull
  public final TextView txtDescrSummary;

  @NonNull
  public final TextView txtItemTitle;

  @NonNull
  public final TextView txtPriceTitle;

  /**
   * Private, so instances come only from bind, which has already checked that all five views
   * exist.
   */
  private CartitemListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView5, @NonNull ImageView imgTrash,
      @NonNull TextView txtDescrSummary, @NonNull TextView txtItemTitle,
      @NonNull TextView txtPriceTitle) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.imgTrash = imgTrash;
    this.txtDescrSummary = txtDescrSummary;
    this.txtItemTitle = txtItemTitle;
    this.txtPriceTitle = txtPriceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartitemListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Because parent is null, the root's layout_* attributes from the XML are not turned into
    // LayoutParams, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartitemListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. Attaching is done by hand below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.cartitem_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartitemListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.imageView5;
      // If the view with this id is not an ImageView, the assignment throws a ClassCastException
      // instead of the missing-view error.
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imgTrash;
      ImageView imgTrash = ViewBindings.findChildViewById(rootView, id);
      if (imgTrash == null) {
        break missingId;
      }

      id = R.id.txtDescrSummary;
      TextView txtDescrSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtDescrSummary == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CartitemListLayoutBinding((ConstraintLayout) rootView, imageView5, imgTrash,
          txtDescrSummary, txtItemTitle, txtPriceTitle);
    }
    // Example: if imageView5 and imgTrash are found but txtDescrSummary is absent, id still holds
    // R.id.txtDescrSummary, and getResourceName gives its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
