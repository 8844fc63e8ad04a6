/*
 * Binds citta_list_layout, whose single required child is the CheckedTextView chTxtOrario under a
 * ConstraintLayout root. Every inflate path goes through bind, so a returned binding never has a
 * null chTxtOrario.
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

public final class CittaListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView chTxtOrario;

  private CittaListLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static CittaListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CittaListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root, which bind then casts
    // to ConstraintLayout.
    View root = inflater.inflate(R.layout.citta_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CittaListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // ExtraListLayoutBinding binds the same R.id.chTxtOrario id from extra_list_layout, so the
      // id alone does not tell which layout a view came from.
      id = R.id.chTxtOrario;
      CheckedTextView chTxtOrario = ViewBindings.findChildViewById(rootView, id);
      if (chTxtOrario == null) {
        break missingId;
      }

      return new CittaListLayoutBinding((ConstraintLayout) rootView, chTxtOrario);
    }
    // This line is reached only through the break, so id holds R.id.chTxtOrario, the one id that
    // can be missing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
