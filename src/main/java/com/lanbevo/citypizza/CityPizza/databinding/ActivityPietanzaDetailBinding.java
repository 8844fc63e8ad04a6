/*
 * Binds the twelve child views of the activity_pietanza_detail layout to public fields, with the
 * root kept for getRoot. inflate creates the tree from the layout and forwards its root to bind,
 * while bind works on any tree already built. bind searches for every view in a fixed order and
 * stops at the first one absent, throwing an exception that names it. Unlike the other detail
 * bindings, none of the fields here refers to the root itself.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityPietanzaDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. No public field points to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAddToOrder;

  @NonNull
  public final Button bttMinus;

  @NonNull
  public final Button bttMinus2;

  @NonNull
  public final Button bttModificaIngredienti;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView txtPop;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtQuant;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVariazioni;

  @NonNull
  public final TextView vediAllergeni;

  private ActivityPietanzaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAddToOrder, @NonNull Button bttMinus, @NonNull Button bttMinus2,
      @NonNull Button bttModificaIngredienti, @NonNull ImageView imgCoverSez,
      @NonNull TextView lblDescr, @NonNull TextView txtPop, @NonNull TextView txtPrice,
      @NonNull TextView txtQuant, @NonNull TextView txtTitle, @NonNull TextView txtVariazioni,
      @NonNull TextView vediAllergeni) {
    this.rootView = rootView;
    this.bttAddToOrder = bttAddToOrder;
    this.bttMinus = bttMinus;
    this.bttMinus2 = bttMinus2;
    this.bttModificaIngredienti = bttModificaIngredienti;
    this.imgCoverSez = imgCoverSez;
    this.lblDescr = lblDescr;
    this.txtPop = txtPop;
    this.txtPrice = txtPrice;
    this.txtQuant = txtQuant;
    this.txtTitle = txtTitle;
    this.txtVariazioni = txtVariazioni;
    this.vediAllergeni = vediAllergeni;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPietanzaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPietanzaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent only shapes layout parameters, and
    // addView below attaches the view when asked.
    View root = inflater.inflate(R.layout.activity_pietanza_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPietanzaDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the view that caused a break out of the block.
    int id;
    missingId: {
      id = R.id.bttAddToOrder;
      // A null result means no view below the root carries this ID.
      Button bttAddToOrder = ViewBindings.findChildViewById(rootView, id);
      if (bttAddToOrder == null) {
        break missingId;
      }

      id = R.id.bttMinus;
      Button bttMinus = ViewBindings.findChildViewById(rootView, id);
      if (bttMinus == null) {
        break missingId;
      }

      id = R.id.bttMinus2;
      Button bttMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (bttMinus2 == null) {
        break missingId;
      }

      id = R.id.bttModificaIngredienti;
      Button bttModificaIngredienti = ViewBindings.findChildViewById(rootView, id);
      if (bttModificaIngredienti == null) {
        break missingId;
      }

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

      // Each check aborts at once. If txtQuant is missing, for instance, txtTitle, txtVariazioni
      // and vediAllergeni are left unsearched and the error names txtQuant.
      id = R.id.txtQuant;
      TextView txtQuant = ViewBindings.findChildViewById(rootView, id);
      if (txtQuant == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtVariazioni;
      TextView txtVariazioni = ViewBindings.findChildViewById(rootView, id);
      if (txtVariazioni == null) {
        break missingId;
      }

      id = R.id.vediAllergeni;
      TextView vediAllergeni = ViewBindings.findChildViewById(rootView, id);
      if (vediAllergeni == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException even after every lookup succeeded.
      return new ActivityPietanzaDetailBinding((ConstraintLayout) rootView, bttAddToOrder, bttMinus,
          bttMinus2, bttModificaIngredienti, imgCoverSez, lblDescr, txtPop, txtPrice, txtQuant,
          txtTitle, txtVariazioni, vediAllergeni);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
