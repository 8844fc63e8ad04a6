/*
 * Binds extra_list_layout, a ConstraintLayout holding one required CheckedTextView, chTxtOrario.
 * Its shape matches CittaListLayoutBinding, but it inflates a different layout resource, so the
 * two classes are not interchangeable even though their fields agree.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ExtraListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView chTxtOrario;

  private ExtraListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView chTxtOrario) {
    this.rootView = rootView;
    this.chTxtOrario = chTxtOrario;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root's layout_* attributes from the XML are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.extra_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The CheckedTextView type here means a plain TextView with this id would throw
      // ClassCastException.
      id = R.id.chTxtOrario;
      CheckedTextView chTxtOrario = ViewBindings.findChildViewById(rootView, id);
      if (chTxtOrario == null) {
        break missingId;
      }

      // bind also works on a view inflated elsewhere, as long as its root is a ConstraintLayout
      // containing this child.
      return new ExtraListLayoutBinding((ConstraintLayout) rootView, chTxtOrario);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
