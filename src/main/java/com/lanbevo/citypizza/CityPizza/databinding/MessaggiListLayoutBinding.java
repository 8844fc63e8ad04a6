/*
 * Holds typed references to the children of the messaggi_list_layout resource: a ConstraintLayout
 * root, three TextViews and one plain View. Both inflate overloads end in bind, and callers can
 * also pass an already inflated root to bind directly. bind looks up each child by id in a fixed
 * order and builds an instance only when all four are found. As a result, every public field of a
 * constructed object is non-null.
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

public final class MessaggiListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView txtDataOra;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewMsg;

  private MessaggiListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblDescr,
      @NonNull TextView txtDataOra, @NonNull TextView txtTitle, @NonNull View viewMsg) {
    this.rootView = rootView;
    this.lblDescr = lblDescr;
    this.txtDataOra = txtDataOra;
    this.txtTitle = txtTitle;
    this.viewMsg = viewMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessaggiListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessaggiListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view yet; the view is added below only on request. If attachToParent is true and parent
    // is null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.messaggi_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessaggiListLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.txtDataOra;
      TextView txtDataOra = ViewBindings.findChildViewById(rootView, id);
      if (txtDataOra == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewMsg;
      View viewMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewMsg == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new MessaggiListLayoutBinding((ConstraintLayout) rootView, lblDescr, txtDataOra,
          txtTitle, viewMsg);
    }
    // Example: if only txtDataOra is absent, the lblDescr lookup succeeds and the second lookup
    // breaks with id still set to R.id.txtDataOra. txtTitle and viewMsg are never searched, and
    // the exception message ends with the resource name of txtDataOra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
