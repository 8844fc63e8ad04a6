/*
 * Gives typed references to the views of the activity_order_kiosk layout. It is built the same way
 * as ActivityOrderBinding: inflate inflates the layout and passes the root to bind, bind checks
 * each required id in turn, and only a complete set reaches the private constructor. Unlike that
 * class, it exposes no txtPrice2 and no mainConstr field. Its root cast happens only in the final
 * constructor call, after all 22 lookups. getRoot returns the ConstraintLayout to hand to
 * setContentView or a container.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Final, and built only through bind, so each public field is assigned once and is non-null
 * afterwards.
 */
public final class ActivityOrderKioskBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts it when building the instance. getRoot
   * returns it, and no public field exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton bttBevande;

  @NonNull
  public final Button bttCambiaOra;

  @NonNull
  public final RadioButton bttCibo;

  @NonNull
  public final Button bttCreaPersonalizzata;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final View divider;

  @NonNull
  public final FloatingActionButton floatingActionButtonInfo;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final ImageButton imgSearch;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final GridView listPietanze;

  @NonNull
  public final LinearLayout llSectionScroll;

  @NonNull
  public final SegmentedGroup segmented2;

  @NonNull
  public final TextView txtAttesa;

  @NonNull
  public final TextView txtConsegna;

  @NonNull
  public final TextView txtInfoOrario;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtQuantCart;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVediCarrello;

  @NonNull
  public final View viewCart;

  /**
   * Private and called only from bind once every lookup has succeeded. Many parameters share the
   * type TextView, so the argument order here must match the call in bind or views would be
   * silently swapped.
   */
  private ActivityOrderKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton bttBevande, @NonNull Button bttCambiaOra, @NonNull RadioButton bttCibo,
      @NonNull Button bttCreaPersonalizzata, @NonNull CardView cardView, @NonNull View divider,
      @NonNull FloatingActionButton floatingActionButtonInfo,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView imgCoverSez,
      @NonNull ImageButton imgSearch, @NonNull ImageView imgTempo, @NonNull GridView listPietanze,
      @NonNull LinearLayout llSectionScroll, @NonNull SegmentedGroup segmented2,
      @NonNull TextView txtAttesa, @NonNull TextView txtConsegna, @NonNull TextView txtInfoOrario,
      @NonNull TextView txtPrice, @NonNull TextView txtQuantCart, @NonNull TextView txtTitle,
      @NonNull TextView txtVediCarrello, @NonNull View viewCart) {
    this.rootView = rootView;
    this.bttBevande = bttBevande;
    this.bttCambiaOra = bttCambiaOra;
    this.bttCibo = bttCibo;
    this.bttCreaPersonalizzata = bttCreaPersonalizzata;
    this.cardView = cardView;
    this.divider = divider;
    this.floatingActionButtonInfo = floatingActionButtonInfo;
    this.horizontalScrollView = horizontalScrollView;
    this.imgCoverSez = imgCoverSez;
    this.imgSearch = imgSearch;
    this.imgTempo = imgTempo;
    this.listPietanze = listPietanze;
    this.llSectionScroll = llSectionScroll;
    this.segmented2 = segmented2;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtInfoOrario = txtInfoOrario;
    this.txtPrice = txtPrice;
    this.txtQuantCart = txtQuantCart;
    this.txtTitle = txtTitle;
    this.txtVediCarrello = txtVediCarrello;
    this.viewCart = viewCart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container supplies layout params, and the root
   * comes back detached.
   */
  @NonNull
  public static ActivityOrderKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView runs on it.
   */
  @NonNull
  public static ActivityOrderKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false for attach keeps parent-based layout
    // params but leaves attaching to the step below.
    View root = inflater.inflate(R.layout.activity_order_kiosk, parent, false);
    if (attachToParent) {
      // Adding the view here, rather than through the inflater, keeps bind working on the inflated
      // root. LayoutInflater.inflate with attach true would return the parent.
      parent.addView(root);
    }
    // A missing id makes bind throw after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any root that is a ConstraintLayout containing all 22 ids below. The ids are tried in
   * a fixed order, and the first one missing is the one reported.
   */
  @NonNull
  public static ActivityOrderKioskBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with its id, which is then reported.
    int id;
    // id is reassigned before every lookup, so after a break it names the failed view. Example: if
    // divider is absent, the five lookups before it pass, id equals R.id.divider, and that name is
    // reported.
    missingId: {
      id = R.id.bttBevande;
      // The result's type comes from the variable. A view of another class under this id causes a
      // ClassCastException, not the missing-view message.
      RadioButton bttBevande = ViewBindings.findChildViewById(rootView, id);
      if (bttBevande == null) {
        break missingId;
      }

      id = R.id.bttCambiaOra;
      Button bttCambiaOra = ViewBindings.findChildViewById(rootView, id);
      if (bttCambiaOra == null) {
        break missingId;
      }

      id = R.id.bttCibo;
      RadioButton bttCibo = ViewBindings.findChildViewById(rootView, id);
      if (bttCibo == null) {
        break missingId;
      }

      id = R.id.bttCreaPersonalizzata;
      Button bttCreaPersonalizzata = ViewBindings.findChildViewById(rootView, id);
      if (bttCreaPersonalizzata == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.floatingActionButtonInfo;
      FloatingActionButton floatingActionButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButtonInfo == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageButton imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.imgTempo;
      ImageView imgTempo = ViewBindings.findChildViewById(rootView, id);
      if (imgTempo == null) {
        break missingId;
      }

      id = R.id.listPietanze;
      GridView listPietanze = ViewBindings.findChildViewById(rootView, id);
      if (listPietanze == null) {
        break missingId;
      }

      id = R.id.llSectionScroll;
      LinearLayout llSectionScroll = ViewBindings.findChildViewById(rootView, id);
      if (llSectionScroll == null) {
        break missingId;
      }

      // No root cast precedes this lookup, unlike in ActivityOrderBinding, so a root of the wrong
      // type is only detected after every id has been found.
      id = R.id.segmented2;
      SegmentedGroup segmented2 = ViewBindings.findChildViewById(rootView, id);
      if (segmented2 == null) {
        break missingId;
      }

      id = R.id.txtAttesa;
      TextView txtAttesa = ViewBindings.findChildViewById(rootView, id);
      if (txtAttesa == null) {
        break missingId;
      }

      id = R.id.txtConsegna;
      TextView txtConsegna = ViewBindings.findChildViewById(rootView, id);
      if (txtConsegna == null) {
        break missingId;
      }

      id = R.id.txtInfoOrario;
      TextView txtInfoOrario = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoOrario == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtQuantCart;
      TextView txtQuantCart = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantCart == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtVediCarrello;
      TextView txtVediCarrello = ViewBindings.findChildViewById(rootView, id);
      if (txtVediCarrello == null) {
        break missingId;
      }

      id = R.id.viewCart;
      View viewCart = ViewBindings.findChildViewById(rootView, id);
      if (viewCart == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned views. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityOrderKioskBinding((ConstraintLayout) rootView, bttBevande, bttCambiaOra,
          bttCibo, bttCreaPersonalizzata, cardView, divider, floatingActionButtonInfo,
          horizontalScrollView, imgCoverSez, imgSearch, imgTempo, listPietanze, llSectionScroll,
          segmented2, txtAttesa, txtConsegna, txtInfoOrario, txtPrice, txtQuantCart, txtTitle,
          txtVediCarrello, viewCart);
    }
    // getResourceName converts the numeric id kept at the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
