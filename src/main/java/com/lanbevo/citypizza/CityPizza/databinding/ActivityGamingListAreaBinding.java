/*
 * Binds the activity_gaming_list_area layout to two typed fields: the lblTitle text and the
 * listGame list. inflate builds the tree from that layout and passes the root to bind. bind
 * resolves both children by ID and returns an immutable holder with the root. If either child is
 * missing, bind throws a NullPointerException naming it.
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

public final class ActivityGamingListAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ListView listGame;

  /**
   * Private, so each instance comes from a bind call in which both lookups succeeded.
   */
  private ActivityGamingListAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblTitle, @NonNull ListView listGame) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.listGame = listGame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGamingListAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGamingListAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so attachment depends solely on attachToParent and the
    // addView that follows.
    View root = inflater.inflate(R.layout.activity_gaming_list_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGamingListAreaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // lblTitle is checked before listGame. If both are absent, lblTitle is the one reported.
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.listGame;
      ListView listGame = ViewBindings.findChildViewById(rootView, id);
      if (listGame == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityGamingListAreaBinding((ConstraintLayout) rootView, lblTitle, listGame);
    }
    // id is left at the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
