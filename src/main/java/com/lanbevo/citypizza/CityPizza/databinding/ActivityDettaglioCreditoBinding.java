/*
 * Binds the credit detail screen: a description label and a ListView of operations under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * searches both views by id in order and builds the binding only when both exist.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityDettaglioCreditoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once from bind's lookup and never null on a built binding.
   */
  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final ListView listOperazioni;

  private ActivityDettaglioCreditoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblDescr, @NonNull ListView listOperazioni) {
    this.rootView = rootView;
    this.lblDescr = lblDescr;
    this.listOperazioni = listOperazioni;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDettaglioCreditoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioCreditoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attaching happens below on request
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dettaglio_credito, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because it is cast to one after both lookups pass.
   */
  @NonNull
  public static ActivityDettaglioCreditoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.listOperazioni;
      ListView listOperazioni = ViewBindings.findChildViewById(rootView, id);
      if (listOperazioni == null) {
        break missingId;
      }

      return new ActivityDettaglioCreditoBinding((ConstraintLayout) rootView, lblDescr,
          listOperazioni);
    }
    // id holds the first id not found; for example, if lblDescr were missing, listOperazioni would
    // never be searched and lblDescr's resource name would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
