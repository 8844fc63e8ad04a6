/*
 * Binds an inflated item layout to typed fields for six child views. Either inflate overload
 * inflates the layout and passes the root to bind. bind finds each child by ID in a fixed order
 * and constructs the binding only when every one is present. The first missing ID ends it with a
 * NullPointerException that names it. A root that is not a ConstraintLayout fails at the final
 * cast.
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

public final class LayoutIngrElementKioskBinding implements ViewBinding {
  /**
   * The view given to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View boxContainer;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgEti;

  @NonNull
  public final TextView txtNomeSec;

  @NonNull
  public final TextView viewDiscount;

  /**
   * Called only from bind once all six views are non-null.
   */
  private LayoutIngrElementKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull View boxContainer, @NonNull CardView cardImage, @NonNull ImageView imgCover,
      @NonNull ImageView imgEti, @NonNull TextView txtNomeSec, @NonNull TextView viewDiscount) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.cardImage = cardImage;
    this.imgCover = imgCover;
    this.imgEti = imgEti;
    this.txtNomeSec = txtNomeSec;
    this.viewDiscount = viewDiscount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngrElementKioskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngrElementKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_ingr_element_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngrElementKioskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves the block with id set to the ID just tried. If imgEti is the first
    // missing view, for example, id equals R.id.imgEti.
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

      id = R.id.imgEti;
      ImageView imgEti = ViewBindings.findChildViewById(rootView, id);
      if (imgEti == null) {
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

      // The cast happens only after every lookup succeeds, so a wrong root type surfaces here as
      // ClassCastException.
      return new LayoutIngrElementKioskBinding((ConstraintLayout) rootView, boxContainer, cardImage,
          imgCover, imgEti, txtNomeSec, viewDiscount);
    }
    // getResourceName turns the failing integer ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
