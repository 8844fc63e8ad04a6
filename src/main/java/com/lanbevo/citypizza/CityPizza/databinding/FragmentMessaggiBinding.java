/*
 * Gives typed access to the fragment_messaggi layout: its root, a ListView and a TextView. inflate
 * creates the tree and passes the root to bind. bind looks up both children by id and throws a
 * NullPointerException naming the first one that is absent. Otherwise it returns the filled-in
 * binding.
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

/**
 * The constructor is private, so every instance comes from bind with both child fields found.
 */
public final class FragmentMessaggiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listMessaggi;

  @NonNull
  public final TextView txtTitle;

  private FragmentMessaggiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listMessaggi, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.listMessaggi = listMessaggi;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessaggiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessaggiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater never attaches the root itself. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messaggi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessaggiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // listMessaggi is checked before txtTitle. If both are missing, only listMessaggi is reported.
    missingId: {
      id = R.id.listMessaggi;
      ListView listMessaggi = ViewBindings.findChildViewById(rootView, id);
      if (listMessaggi == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, so a non-ConstraintLayout root fails with
      // ClassCastException after both children are found.
      return new FragmentMessaggiBinding((ConstraintLayout) rootView, listMessaggi, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
