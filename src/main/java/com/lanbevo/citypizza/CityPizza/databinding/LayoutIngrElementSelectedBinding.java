/*
 * Binds an inflated item layout to typed, non-null fields for six child views. The inflate
 * overloads inflate the layout and hand the root to bind, which can also wrap a view inflated
 * elsewhere. bind resolves the children by ID in a fixed order and stops at the first absent one
 * with a NullPointerException naming it. The root is cast to ConstraintLayout only when the
 * binding is built.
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

public final class LayoutIngrElementSelectedBinding implements ViewBinding {
  /**
   * Root handed to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View boxContainer;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtNomeSec;

  @NonNull
  public final TextView viewDiscount;

  /**
   * Private, so instances come only from bind, and only with every argument found.
   */
  private LayoutIngrElementSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View boxContainer, @NonNull CardView cardImage, @NonNull ImageView imgClose,
      @NonNull ImageView imgCover, @NonNull TextView txtNomeSec, @NonNull TextView viewDiscount) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.cardImage = cardImage;
    this.imgClose = imgClose;
    this.imgCover = imgCover;
    this.txtNomeSec = txtNomeSec;
    this.viewDiscount = viewDiscount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngrElementSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngrElementSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ingr_element_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngrElementSelectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out with id still holding that ID. For example, if boxContainer
    // and cardImage are found but imgClose is not, id equals R.id.imgClose.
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

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txtNomeSec;
      TextView txtNomeSec = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSec == null) {
        break missingId;
      }

      id = R.id.viewDiscount;
      TextView viewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (viewDiscount == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes all six lookups and then fails here with
      // ClassCastException.
      return new LayoutIngrElementSelectedBinding((ConstraintLayout) rootView, boxContainer,
          cardImage, imgClose, imgCover, txtNomeSec, viewDiscount);
    }
    // Only a break reaches this; the message carries the resource name of the missing ID, not its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
