/*
 * Binds the activity_filter_agg layout to typed view fields. Inflation and binding follow the same
 * steps as ActivityExtraBinding, with the same three child IDs (bttCompletato, listFilter,
 * txtTitle), but the views come from a different layout resource. bind either returns a complete
 * instance or throws, naming the first child it could not find.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityFilterAggBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttCompletato;

  @NonNull
  public final ListView listFilter;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private constructor. bind is the only path in, and it passes only non-null views.
   */
  private ActivityFilterAggBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttCompletato, @NonNull ListView listFilter, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttCompletato = bttCompletato;
    this.listFilter = listFilter;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterAggBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. Layout params are then left for the eventual
    // container to supply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterAggBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching, so the root is added to parent at most once, through
    // the addView call below.
    View root = inflater.inflate(R.layout.activity_filter_agg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterAggBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The first failed lookup ends the labeled block. The lookups after it are skipped.
      id = R.id.bttCompletato;
      Button bttCompletato = ViewBindings.findChildViewById(rootView, id);
      if (bttCompletato == null) {
        break missingId;
      }

      id = R.id.listFilter;
      ListView listFilter = ViewBindings.findChildViewById(rootView, id);
      if (listFilter == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException instead of
      // the missing-view error.
      return new ActivityFilterAggBinding((ConstraintLayout) rootView, bttCompletato, listFilter,
          txtTitle);
    }
    // Converts the failing numeric ID to its resource name, giving a readable message such as one
    // ending in id/txtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
