/*
 * Binds the operazioni_list_layout resource: a ConstraintLayout root containing two TextViews,
 * txtIcon and txtInfoOperazione. Either inflate overload leads to bind, which looks up txtIcon
 * first and txtInfoOperazione second. It throws a NullPointerException naming the first id that
 * has no matching view, so a returned binding has both fields set.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class OperazioniListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtIcon;

  @NonNull
  public final TextView txtInfoOperazione;

  private OperazioniListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtIcon,
      @NonNull TextView txtInfoOperazione) {
    this.rootView = rootView;
    this.txtIcon = txtIcon;
    this.txtInfoOperazione = txtInfoOperazione;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperazioniListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperazioniListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout keeps the parent's layout parameters, while whether
    // to add it remains the caller's choice.
    View root = inflater.inflate(R.layout.operazioni_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperazioniListLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtIcon;
      // A view with this id that is not a TextView causes a ClassCastException at this assignment,
      // because the generic lookup result is cast to the declared type.
      TextView txtIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtIcon == null) {
        break missingId;
      }

      id = R.id.txtInfoOperazione;
      TextView txtInfoOperazione = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoOperazione == null) {
        break missingId;
      }

      // The root view passed in must be a ConstraintLayout or this cast throws.
      return new OperazioniListLayoutBinding((ConstraintLayout) rootView, txtIcon,
          txtInfoOperazione);
    }
    // Example: if txtIcon exists but txtInfoOperazione does not, id equals R.id.txtInfoOperazione
    // when the block exits, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
