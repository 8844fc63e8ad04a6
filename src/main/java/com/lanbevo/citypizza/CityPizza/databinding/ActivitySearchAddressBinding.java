/*
 * Gives typed access to the five child views of the activity_search_address layout: a Button, an
 * EditText, a ListView and two TextViews under a ConstraintLayout root. inflate creates the tree
 * and hands its root to bind. bind resolves each child by ID and returns an instance only when all
 * five exist, otherwise throwing for the first missing one.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * Fields are assigned once by the private constructor and keep the view references found at bind
 * time.
 */
public final class ActivitySearchAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttCompletato;

  @NonNull
  public final EditText edtSearchAddress;

  @NonNull
  public final ListView listFilter;

  @NonNull
  public final TextView txtInfoHome;

  @NonNull
  public final TextView txtTitle;

  private ActivitySearchAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttCompletato, @NonNull EditText edtSearchAddress,
      @NonNull ListView listFilter, @NonNull TextView txtInfoHome, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttCompletato = bttCompletato;
    this.edtSearchAddress = edtSearchAddress;
    this.listFilter = listFilter;
    this.txtInfoHome = txtInfoHome;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ActivitySearchAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent, while parent still
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_search_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run bttCompletato, edtSearchAddress, listFilter, txtInfoHome, txtTitle; the first
   * absent one ends the search.
   */
  @NonNull
  public static ActivitySearchAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bttCompletato;
      Button bttCompletato = ViewBindings.findChildViewById(rootView, id);
      if (bttCompletato == null) {
        break missingId;
      }

      id = R.id.edtSearchAddress;
      EditText edtSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchAddress == null) {
        break missingId;
      }

      id = R.id.listFilter;
      ListView listFilter = ViewBindings.findChildViewById(rootView, id);
      if (listFilter == null) {
        break missingId;
      }

      id = R.id.txtInfoHome;
      TextView txtInfoHome = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoHome == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the bound root is of
      // another type.
      return new ActivitySearchAddressBinding((ConstraintLayout) rootView, bttCompletato,
          edtSearchAddress, listFilter, txtInfoHome, txtTitle);
    }
    // Builds the message from the resource name of the last assigned id, for example
    // package:id/listFilter when only listFilter is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
