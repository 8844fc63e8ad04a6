/*
 * Binds the ingredienti_list_layout layout, which has a delete image, a checkable ingredient name
 * and a section name, to typed final fields. inflate creates the tree and passes it to bind, or a
 * caller binds an existing tree. bind needs all three children and otherwise throws naming the
 * first id it could not find.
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

public final class IngredientiListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteBtt;

  @NonNull
  public final CheckedTextView txtNomeIngrediente;

  @NonNull
  public final TextView txtNomeSezione;

  private IngredientiListLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static IngredientiListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientiListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root for bind; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.ingredienti_list_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientiListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. The first null breaks out with id still set to that
    // view, and any lookups after it are skipped.
    missingId: {
      id = R.id.deleteBtt;
      ImageView deleteBtt = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtt == null) {
        break missingId;
      }

      id = R.id.txtNomeIngrediente;
      CheckedTextView txtNomeIngrediente = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeIngrediente == null) {
        break missingId;
      }

      id = R.id.txtNomeSezione;
      TextView txtNomeSezione = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSezione == null) {
        break missingId;
      }

      // Only reached once deleteBtt, txtNomeIngrediente and txtNomeSezione have all been found.
      return new IngredientiListLayoutBinding((ConstraintLayout) rootView, deleteBtt,
          txtNomeIngrediente, txtNomeSezione);
    }
    // Example: if deleteBtt is missing, the first lookup breaks at once, and the message ends with
    // the resource name for id/deleteBtt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
