/*
 * Binds filtri_list_layout, whose ConstraintLayout root contains a CheckedTextView
 * txtNomeIngrediente and a TextView txtNomeSezione. Both inflate overloads hand the new root to
 * bind, which requires both views and otherwise throws with the name of the first one absent.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class FiltriListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView txtNomeIngrediente;

  @NonNull
  public final TextView txtNomeSezione;

  /**
   * Private, so the only way in is bind, and both view fields are therefore never null.
   */
  private FiltriListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView txtNomeIngrediente, @NonNull TextView txtNomeSezione) {
    this.rootView = rootView;
    this.txtNomeIngrediente = txtNomeIngrediente;
    this.txtNomeSezione = txtNomeSezione;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltriListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltriListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row root; parent, if given, only shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.filtri_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltriListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // txtNomeIngrediente is checked first; if it is missing, txtNomeSezione is not looked up,
      // and the error names txtNomeIngrediente even when both are absent.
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

      return new FiltriListLayoutBinding((ConstraintLayout) rootView, txtNomeIngrediente,
          txtNomeSezione);
    }
    // Example: a layout lacking only txtNomeSezione breaks out with id equal to
    // R.id.txtNomeSezione, and the message ends with that resource's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
