/*
 * Binds the carte_list_layout layout, giving typed access to the ImageView imgCarta, the TextView
 * txtCartaNome and the root. Each inflate overload builds the tree and bind finds both children by
 * id before the private constructor stores them; bind throws for the first one missing.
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

public final class CarteListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCarta;

  @NonNull
  public final TextView txtCartaNome;

  private CarteListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCarta,
      @NonNull TextView txtCartaNome) {
    this.rootView = rootView;
    this.imgCarta = imgCarta;
    this.txtCartaNome = txtCartaNome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root stays detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static CarteListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarteListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching happens below, and attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.carte_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarteListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgCarta;
      ImageView imgCarta = ViewBindings.findChildViewById(rootView, id);
      if (imgCarta == null) {
        break missingId;
      }

      id = R.id.txtCartaNome;
      TextView txtCartaNome = ViewBindings.findChildViewById(rootView, id);
      if (txtCartaNome == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root is not a ConstraintLayout, even
      // after both lookups succeed.
      return new CarteListLayoutBinding((ConstraintLayout) rootView, imgCarta, txtCartaNome);
    }
    // Example: if imgCarta is missing, txtCartaNome is never searched and the message names
    // imgCarta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
