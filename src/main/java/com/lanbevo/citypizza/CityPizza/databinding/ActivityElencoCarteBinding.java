/*
 * Binds the activity_elenco_carte layout to typed view fields. Either inflate overload builds the
 * view tree from that layout and passes its root to bind. bind finds the empty text, the
 * listFilter list and the txtTitle text by ID, then stores them with the root in a new instance
 * whose fields never change. The root must be a ConstraintLayout.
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

public final class ActivityElencoCarteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in every instance, because bind throws before construction when this view cannot be
   * found.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView listFilter;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so an instance only comes from bind, after every child lookup has succeeded.
   */
  private ActivityElencoCarteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView empty,
      @NonNull ListView listFilter, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.listFilter = listFilter;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElencoCarteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater gets no container to derive layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElencoCarteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment happens only through the addView call
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_elenco_carte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElencoCarteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityElencoCarteBinding((ConstraintLayout) rootView, empty, listFilter,
          txtTitle);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null. For example,
    // if listFilter is absent, the message names the listFilter resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
