/*
 * Binds the activity_tipo_ordine_kiosk layout, exposing two option images, two option labels, two
 * option views, a txtTorna label and the root through typed fields. Each inflate overload builds
 * the tree and passes it to bind. bind checks each required child before the private constructor
 * stores them, so a binding is only returned when every lookup has found a view.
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

public final class ActivityTipoOrdineKioskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView txtTorna;

  /**
   * viewOpt1 and viewOpt2 are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View viewOpt1;

  @NonNull
  public final View viewOpt2;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ActivityTipoOrdineKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgOpt1, @NonNull ImageView imgOpt2, @NonNull ConstraintLayout mainConstr,
      @NonNull TextView txtOpt1, @NonNull TextView txtOpt2, @NonNull TextView txtTorna,
      @NonNull View viewOpt1, @NonNull View viewOpt2) {
    this.rootView = rootView;
    this.imgOpt1 = imgOpt1;
    this.imgOpt2 = imgOpt2;
    this.mainConstr = mainConstr;
    this.txtOpt1 = txtOpt1;
    this.txtOpt2 = txtOpt2;
    this.txtTorna = txtTorna;
    this.viewOpt1 = viewOpt1;
    this.viewOpt2 = viewOpt2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipoOrdineKioskBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipoOrdineKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to compute the root's layout parameters; attaching happens in the
    // next lines, and attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_tipo_ordine_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipoOrdineKioskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // mainConstr is taken from the root between lookups, needs no null check and is the same
      // object getRoot() returns; a root that is not a ConstraintLayout throws ClassCastException
      // here, before txtOpt1 is looked up.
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

      return new ActivityTipoOrdineKioskBinding((ConstraintLayout) rootView, imgOpt1, imgOpt2,
          mainConstr, txtOpt1, txtOpt2, txtTorna, viewOpt1, viewOpt2);
    }
    // Example: if only viewOpt2 is missing, every earlier lookup succeeds, id still holds
    // R.id.viewOpt2 at the break, and the message names it as package:id/viewOpt2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
