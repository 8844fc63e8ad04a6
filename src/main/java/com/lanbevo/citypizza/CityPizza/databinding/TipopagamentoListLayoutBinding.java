/*
 * Binds a row layout with one checkable text view, used for the tipopagamento_list_layout
 * resource. inflate creates the layout and calls bind, and bind can also be used on an existing
 * view. chTxtTipoPag must be present before an instance is built, so the field is never null.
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

public final class TipopagamentoListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView chTxtTipoPag;

  private TipopagamentoListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView chTxtTipoPag) {
    this.rootView = rootView;
    this.chTxtTipoPag = chTxtTipoPag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipopagamentoListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipopagamentoListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens manually, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tipopagamento_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipopagamentoListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // With a single lookup, chTxtTipoPag is the only ID the error can name.
    missingId: {
      id = R.id.chTxtTipoPag;
      CheckedTextView chTxtTipoPag = ViewBindings.findChildViewById(rootView, id);
      if (chTxtTipoPag == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new TipopagamentoListLayoutBinding((ConstraintLayout) rootView, chTxtTipoPag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
