/*
 * Binds the ingredienti_list_layout_axon layout, which has a delete image, a checkable ingredient
 * name and a section name, to typed final fields. inflate creates the tree and passes it to bind;
 * bind can also bind a tree already inflated. All three children must be present, or bind throws
 * with the first missing id's resource name.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class IngredientiListLayoutAxonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteBtt;

  @NonNull
  public final CheckedTextView txtNomeIngrediente;

  @NonNull
  public final TextView txtNomeSezione;

  private IngredientiListLayoutAxonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteBtt, @NonNull CheckedTextView txtNomeIngrediente,
      @NonNull TextView txtNomeSezione) {
    this.rootView = rootView;
    this.deleteBtt = deleteBtt;
    this.txtNomeIngrediente = txtNomeIngrediente;
    this.txtNomeSezione = txtNomeSezione;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientiListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientiListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which is the view bind
    // needs. Attaching happens separately afterwards.
    View root = inflater.inflate(R.layout.ingredienti_list_layout_axon, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientiListLayoutAxonBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order deleteBtt, txtNomeIngrediente, txtNomeSezione. id holds the
    // current one, so a break leaves it on the first that was missing.
    missingId: {
      id = R.id.deleteBtt;
      ImageView deleteBtt = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtt == null) {
        break missingId;
      }

      id = R.id.txtNomeIngrediente;
      // A view with the txtNomeIngrediente id that is not a CheckedTextView makes this assignment
      // throw ClassCastException.
      CheckedTextView txtNomeIngrediente = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeIngrediente == null) {
        break missingId;
      }

      id = R.id.txtNomeSezione;
      TextView txtNomeSezione = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSezione == null) {
        break missingId;
      }

      return new IngredientiListLayoutAxonBinding((ConstraintLayout) rootView, deleteBtt,
          txtNomeIngrediente, txtNomeSezione);
    }
    // Example: if only txtNomeSezione is absent, id ends as R.id.txtNomeSezione, and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
