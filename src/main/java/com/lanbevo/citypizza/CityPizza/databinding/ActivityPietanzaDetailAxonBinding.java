/*
 * Gives typed access to the eighteen views of the activity_pietanza_detail_axon layout, plus its
 * root. Callers get an instance either from inflate, which creates the tree and passes its root
 * on, or from bind on a tree they already hold. bind searches the tree for each view in a fixed
 * order. The first view it cannot find aborts the whole binding with an exception naming that
 * view, and views after it are never searched. Only when every lookup succeeds does bind call the
 * private constructor, which stores each view in a public final field.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityPietanzaDetailAxonBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as mainParent, cast from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAddToOrder;

  @NonNull
  public final Button bttAddToOrder3;

  @NonNull
  public final Button bttMinus;

  @NonNull
  public final Button bttMinus2;

  @NonNull
  public final Button bttModificaIngredienti;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final ImageView imgTornaFreccia;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final ConstraintLayout mainParent;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TableLayout tableLayout;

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

  /**
   * A ConstraintLayout nested inside the tree and found by its own ID. It is distinct from the
   * root, unlike mainParent.
   */
  @NonNull
  public final ConstraintLayout viewContentAction;

  private ActivityPietanzaDetailAxonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAddToOrder, @NonNull Button bttAddToOrder3, @NonNull Button bttMinus,
      @NonNull Button bttMinus2, @NonNull Button bttModificaIngredienti,
      @NonNull ImageView imgCoverSez, @NonNull ImageView imgTornaFreccia,
      @NonNull TextView lblDescr, @NonNull ConstraintLayout mainParent,
      @NonNull ScrollView scrollView2, @NonNull TableLayout tableLayout, @NonNull TextView txtPop,
      @NonNull TextView txtPrice, @NonNull TextView txtQuant, @NonNull TextView txtTitle,
      @NonNull TextView txtVariazioni, @NonNull TextView vediAllergeni,
      @NonNull ConstraintLayout viewContentAction) {
    this.rootView = rootView;
    this.bttAddToOrder = bttAddToOrder;
    this.bttAddToOrder3 = bttAddToOrder3;
    this.bttMinus = bttMinus;
    this.bttMinus2 = bttMinus2;
    this.bttModificaIngredienti = bttModificaIngredienti;
    this.imgCoverSez = imgCoverSez;
    this.imgTornaFreccia = imgTornaFreccia;
    this.lblDescr = lblDescr;
    this.mainParent = mainParent;
    this.scrollView2 = scrollView2;
    this.tableLayout = tableLayout;
    this.txtPop = txtPop;
    this.txtPrice = txtPrice;
    this.txtQuant = txtQuant;
    this.txtTitle = txtTitle;
    this.txtVariazioni = txtVariazioni;
    this.vediAllergeni = vediAllergeni;
    this.viewContentAction = viewContentAction;
  }

  /**
   * Returns the same root on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPietanzaDetailAxonBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the inflated root has no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPietanzaDetailAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // is done separately below, after inflation.
    View root = inflater.inflate(R.layout.activity_pietanza_detail_axon, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPietanzaDetailAxonBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. The labelled block below is left by break as soon as
    // one lookup returns null, so the code after it can report that ID.
    int id;
    missingId: {
      id = R.id.bttAddToOrder;
      // findChildViewById searches the views below the root, and returns null if none has this ID.
      Button bttAddToOrder = ViewBindings.findChildViewById(rootView, id);
      if (bttAddToOrder == null) {
        break missingId;
      }

      id = R.id.bttAddToOrder3;
      Button bttAddToOrder3 = ViewBindings.findChildViewById(rootView, id);
      if (bttAddToOrder3 == null) {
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

      id = R.id.imgTornaFreccia;
      ImageView imgTornaFreccia = ViewBindings.findChildViewById(rootView, id);
      if (imgTornaFreccia == null) {
        break missingId;
      }

      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      // mainParent is not looked up: the root is taken as is. A root that is not a
      // ConstraintLayout throws ClassCastException here, before scrollView2 is searched.
      ConstraintLayout mainParent = (ConstraintLayout) rootView;

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      // For example, if tableLayout is absent, the nine lookups before it succeed, id is left at
      // R.id.tableLayout, and the exception names tableLayout. txtPop and the views after it are
      // never searched.
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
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

      id = R.id.viewContentAction;
      ConstraintLayout viewContentAction = ViewBindings.findChildViewById(rootView, id);
      if (viewContentAction == null) {
        break missingId;
      }

      // Reached only if all seventeen lookups succeeded. The root is cast again for the rootView
      // field, so rootView and mainParent are the same view.
      return new ActivityPietanzaDetailAxonBinding((ConstraintLayout) rootView, bttAddToOrder,
          bttAddToOrder3, bttMinus, bttMinus2, bttModificaIngredienti, imgCoverSez, imgTornaFreccia,
          lblDescr, mainParent, scrollView2, tableLayout, txtPop, txtPrice, txtQuant, txtTitle,
          txtVariazioni, vediAllergeni, viewContentAction);
    }
    // Runs only after a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
