/*
 * Binds the orari_list_layout resource, a ConstraintLayout root holding a CheckedTextView and a
 * TextView. The inflate overloads create the view and hand it to bind, and bind may also be called
 * on a root inflated elsewhere. bind requires chTxtOrario and then txtPromo, and fails on the
 * first id it cannot resolve. A constructed instance therefore holds non-null references to both.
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

public final class OrariListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CheckedTextView, so the view under this id must be that class or a subclass for the
   * lookup in bind to succeed without a ClassCastException.
   */
  @NonNull
  public final CheckedTextView chTxtOrario;

  @NonNull
  public final TextView txtPromo;

  private OrariListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView chTxtOrario, @NonNull TextView txtPromo) {
    this.rootView = rootView;
    this.chTxtOrario = chTxtOrario;
    this.txtPromo = txtPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrariListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrariListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent may be null; when it is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.orari_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrariListLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.chTxtOrario;
      CheckedTextView chTxtOrario = ViewBindings.findChildViewById(rootView, id);
      if (chTxtOrario == null) {
        break missingId;
      }

      id = R.id.txtPromo;
      TextView txtPromo = ViewBindings.findChildViewById(rootView, id);
      if (txtPromo == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new OrariListLayoutBinding((ConstraintLayout) rootView, chTxtOrario, txtPromo);
    }
    // Example: a missing chTxtOrario stops the block at the first lookup, so txtPromo is never
    // searched and the message names chTxtOrario.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
