/*
 * Holds direct references to the views of the activity_pietanza_detail_kiosk layout, so callers
 * read fields instead of calling findViewById each time. A caller either passes an already
 * inflated root to bind, or lets inflate create the tree from the layout resource and then bind
 * it. bind looks up each required child by id in a fixed order and builds the instance only when
 * all of them are present; otherwise it throws, naming the first missing id. Fields are final and
 * set once in the private constructor.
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

public final class ActivityPietanzaDetailKioskBinding implements ViewBinding {
  /**
   * The inflated root, also exposed publicly as mainParent, because bind takes both from the same
   * rootView object.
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
  public final ImageView imgTornaFreccia;

  @NonNull
  public final TextView lblDescr;

  /**
   * Same object as rootView, not a separate child: bind casts the root rather than searching for
   * it.
   */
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

  /**
   * Private so instances come only from bind, which passes a non-null value for every argument.
   */
  private ActivityPietanzaDetailKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAddToOrder, @NonNull Button bttMinus, @NonNull Button bttMinus2,
      @NonNull Button bttModificaIngredienti, @NonNull ImageView imgCoverSez,
      @NonNull ImageView imgTornaFreccia, @NonNull TextView lblDescr,
      @NonNull ConstraintLayout mainParent, @NonNull ScrollView scrollView2,
      @NonNull TableLayout tableLayout, @NonNull TextView txtPop, @NonNull TextView txtPrice,
      @NonNull TextView txtQuant, @NonNull TextView txtTitle, @NonNull TextView txtVariazioni) {
    this.rootView = rootView;
    this.bttAddToOrder = bttAddToOrder;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityPietanzaDetailKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the returned view the inflated layout root; with true,
   * LayoutInflater would return parent instead, which bind could not use. The parent is still
   * passed so the root's layout params come from it. When attachToParent is true, parent must be
   * non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityPietanzaDetailKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pietanza_detail_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup jump straight to the error path with id still holding
   * the id that failed; reaching the return means every view was found.
   */
  @NonNull
  public static ActivityPietanzaDetailKioskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so if both bttMinus and txtPop are
    // absent, only bttMinus is reported.
    missingId: {
      id = R.id.bttAddToOrder;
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

      // ViewBindings.findChildViewById searches only the root's descendants, not the root itself,
      // so the root is cast here instead; a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout mainParent = (ConstraintLayout) rootView;

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tableLayout;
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

      return new ActivityPietanzaDetailKioskBinding((ConstraintLayout) rootView, bttAddToOrder,
          bttMinus, bttMinus2, bttModificaIngredienti, imgCoverSez, imgTornaFreccia, lblDescr,
          mainParent, scrollView2, tableLayout, txtPop, txtPrice, txtQuant, txtTitle, txtVariazioni
          );
    }
    // getResourceName gives the full package:type/entry name, so a missing bttMinus produces a
    // message ending in id/bttMinus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
