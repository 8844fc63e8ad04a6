/*
 * Binds the cartitem_list_layout_axon layout, exposing a trash image, an item title label, a price
 * label and the root through typed fields. Each inflate overload builds the tree and hands it to
 * bind. bind looks up imgTrash, txtItemTitle and txtPriceTitle in that order and only constructs
 * the binding once all three are found.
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

public final class CartitemListLayoutAxonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTrash;

  @NonNull
  public final TextView txtItemTitle;

  @NonNull
  public final TextView txtPriceTitle;

  private CartitemListLayoutAxonBinding(@NonNull ConstraintLayout rootView,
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
  public static CartitemListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartitemListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters; the attach below throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.cartitem_list_layout_axon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartitemListLayoutAxonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // The unchecked cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new CartitemListLayoutAxonBinding((ConstraintLayout) rootView, imgTrash, txtItemTitle,
          txtPriceTitle);
    }
    // Example: if only txtPriceTitle is missing, id holds R.id.txtPriceTitle at the break and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
