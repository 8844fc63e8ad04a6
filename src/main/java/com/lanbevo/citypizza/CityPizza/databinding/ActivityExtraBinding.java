/*
 * Binds the activity_extra layout to typed view fields. Either inflate overload inflates that
 * layout and hands the root to bind. bind looks up the bttCompletato button, the listFilter list
 * and the txtTitle text by ID and wraps them, with the root, in a new immutable instance. A
 * missing child stops binding with a NullPointerException naming that child's resource.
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

public final class ActivityExtraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttCompletato;

  @NonNull
  public final ListView listFilter;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so every instance comes from bind and holds three non-null child views.
   */
  private ActivityExtraBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment. The returned root has to be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from adding the view. Attachment is left to the
    // explicit addView, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The button is looked up first. If it is missing, it is reported even when the other two
      // are missing as well.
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

      // The root is cast rather than looked up. A root of any other type throws ClassCastException
      // here.
      return new ActivityExtraBinding((ConstraintLayout) rootView, bttCompletato, listFilter,
          txtTitle);
    }
    // getResourceName turns the failing numeric ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
