/*
 * Binds the activity_invita_amico layout to four typed fields: the bttNuovoInvito button, the
 * empty text, the listFilter list and the txtTitle text. inflate builds the tree from the layout
 * and passes the root to bind. bind resolves each child by ID in that order and returns an
 * immutable holder. The first missing child ends binding with a NullPointerException that names
 * it.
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

public final class ActivityInvitaAmicoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttNuovoInvito;

  /**
   * A text view bound under the ID empty, separate from the list. Showing or hiding it is left to
   * the caller.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView listFilter;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private. Only bind creates instances, and only once all four views have been found.
   */
  private ActivityInvitaAmicoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttNuovoInvito, @NonNull TextView empty, @NonNull ListView listFilter,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttNuovoInvito = bttNuovoInvito;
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
  public static ActivityInvitaAmicoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. Adding the returned root to the screen is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitaAmicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the explicit addView below is the only place the root joins
    // parent.
    View root = inflater.inflate(R.layout.activity_invita_amico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitaAmicoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The button is checked first. A layout missing both the button and the list reports only
      // the button.
      id = R.id.bttNuovoInvito;
      Button bttNuovoInvito = ViewBindings.findChildViewById(rootView, id);
      if (bttNuovoInvito == null) {
        break missingId;
      }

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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityInvitaAmicoBinding((ConstraintLayout) rootView, bttNuovoInvito, empty,
          listFilter, txtTitle);
    }
    // getResourceName maps the failing ID to its package:id/name form, for example one ending in
    // id/empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
