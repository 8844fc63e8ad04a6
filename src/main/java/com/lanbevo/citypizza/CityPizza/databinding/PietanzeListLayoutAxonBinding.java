/*
 * Keeps direct references to the root and nine required children of one list-row layout, so row
 * code can use imgCoverSez, txtPrice and the rest as final fields instead of searching the view
 * tree each time. An instance comes from an inflate method, which inflates
 * pietanze_list_layout_axon and then calls bind, or from bind alone when the view was inflated
 * elsewhere. bind finds every child before the private constructor runs, so an existing instance
 * never has a null field.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class PietanzeListLayoutAxonBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; its ConstraintLayout type depends on the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView txtPop;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtScontistica;

  @NonNull
  public final TextView txtSezione;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView vediAllergeniPL;

  @NonNull
  public final View viewSelected;

  /**
   * Private so that bind is the only caller, which is what guarantees every argument was already
   * found non-null.
   */
  private PietanzeListLayoutAxonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCoverSez, @NonNull TextView lblDescr, @NonNull TextView txtPop,
      @NonNull TextView txtPrice, @NonNull TextView txtScontistica, @NonNull TextView txtSezione,
      @NonNull TextView txtTitle, @NonNull TextView vediAllergeniPL, @NonNull View viewSelected) {
    this.rootView = rootView;
    this.imgCoverSez = imgCoverSez;
    this.lblDescr = lblDescr;
    this.txtPop = txtPop;
    this.txtPrice = txtPrice;
    this.txtScontistica = txtScontistica;
    this.txtSezione = txtSezione;
    this.txtTitle = txtTitle;
    this.vediAllergeniPL = vediAllergeniPL;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PietanzeListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PietanzeListLayoutAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // always done by hand just below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pietanze_list_layout_axon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PietanzeListLayoutAxonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks to the code after this block while id still holds the ID being
    // sought. Lookups run in field order, so if lblDescr and txtPop are both absent the message
    // names lblDescr.
    missingId: {
      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.txtPop;
      TextView txtPop = ViewBindings.findChildViewById(rootView, id);
      if (txtPop == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtScontistica;
      TextView txtScontistica = ViewBindings.findChildViewById(rootView, id);
      if (txtScontistica == null) {
        break missingId;
      }

      id = R.id.txtSezione;
      TextView txtSezione = ViewBindings.findChildViewById(rootView, id);
      if (txtSezione == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.vediAllergeniPL;
      TextView vediAllergeniPL = ViewBindings.findChildViewById(rootView, id);
      if (vediAllergeniPL == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException when the
      // given root is not a ConstraintLayout.
      return new PietanzeListLayoutAxonBinding((ConstraintLayout) rootView, imgCoverSez, lblDescr,
          txtPop, txtPrice, txtScontistica, txtSezione, txtTitle, vediAllergeniPL, viewSelected);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message, and the absence is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
