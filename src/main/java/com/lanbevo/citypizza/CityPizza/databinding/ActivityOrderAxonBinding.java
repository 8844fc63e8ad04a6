/*
 * Holds typed references to the views of the activity_order_axon layout, so callers can reach each
 * one without repeated lookups. An instance comes either from inflate, which builds the layout
 * from its resource and then hands the new tree to bind, or from bind called directly on a view
 * tree that already exists. bind looks up every required child by ID in a fixed order and stops at
 * the first absent one, so a returned instance always has every view field set to a non-null view.
 * All fields are final and assigned once in the private constructor, and getRoot exposes the top
 * ConstraintLayout that the lookups search beneath.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityOrderAxonBinding implements ViewBinding {
  /**
   * The view the binding was made from; it is the same object as mainConstr, because bind passes
   * rootView cast to ConstraintLayout for both.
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
  public final ScrollView horizontalScrollView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imgClosePDF;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final ImageView imgHeaderKiosk;

  @NonNull
  public final ImageButton imgSearch;

  @NonNull
  public final ImageView imgTempo;

  @NonNull
  public final GridView listPietanze;

  @NonNull
  public final LinearLayout llSectionScroll;

  /**
   * Not found by ID like the other fields: bind fills it with the root view itself, so this field
   * and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final PDFView pdfView;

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
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores them, matching parameters to fields by position.
   */
  private ActivityOrderAxonBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton bttBevande,
      @NonNull Button bttCambiaOra, @NonNull RadioButton bttCibo,
      @NonNull Button bttCreaPersonalizzata, @NonNull CardView cardView, @NonNull View divider,
      @NonNull FloatingActionButton floatingActionButtonInfo,
      @NonNull ScrollView horizontalScrollView, @NonNull ImageView imageView11,
      @NonNull ImageView imageView13, @NonNull ImageView imgClosePDF, @NonNull ImageView imgCoverSez,
      @NonNull ImageView imgHeaderKiosk, @NonNull ImageButton imgSearch, @NonNull ImageView imgTempo,
      @NonNull GridView listPietanze, @NonNull LinearLayout llSectionScroll,
      @NonNull ConstraintLayout mainConstr, @NonNull PDFView pdfView,
      @NonNull SegmentedGroup segmented2, @NonNull TextView txtAttesa, @NonNull TextView txtConsegna,
      @NonNull TextView txtInfoOrario, @NonNull TextView txtPrice, @NonNull TextView txtQuantCart,
      @NonNull TextView txtTitle, @NonNull TextView txtVediCarrello, @NonNull View viewCart) {
    this.rootView = rootView;
    this.bttBevande = bttBevande;
    this.bttCambiaOra = bttCambiaOra;
    this.bttCibo = bttCibo;
    this.bttCreaPersonalizzata = bttCreaPersonalizzata;
    this.cardView = cardView;
    this.divider = divider;
    this.floatingActionButtonInfo = floatingActionButtonInfo;
    this.horizontalScrollView = horizontalScrollView;
    this.imageView11 = imageView11;
    this.imageView13 = imageView13;
    this.imgClosePDF = imgClosePDF;
    this.imgCoverSez = imgCoverSez;
    this.imgHeaderKiosk = imgHeaderKiosk;
    this.imgSearch = imgSearch;
    this.imgTempo = imgTempo;
    this.listPietanze = listPietanze;
    this.llSectionScroll = llSectionScroll;
    this.mainConstr = mainConstr;
    this.pdfView = pdfView;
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

  /**
   * Satisfies ViewBinding by returning the root captured at bind time, not the result of a fresh
   * lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the layout is built with no parent, so its root
   * gets no layout params from a container and the caller must place it itself, for example by
   * passing getRoot() to setContentView.
   */
  @NonNull
  public static ActivityOrderAxonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderAxonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so inflate returns the
    // layout root rather than the parent; the parent, when given, still supplies the layout params
    // for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_order_axon, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding every required ID; nothing is
   * inflated here, so this also suits views inflated elsewhere. Lookups run in the order of the
   * fields, and the first failing one decides the error.
   */
  @NonNull
  public static ActivityOrderAxonBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a single failure exit: each lookup first stores its ID in id, so a
    // break leaves id holding exactly the ID that was not found. Example: if bttBevande and
    // bttCambiaOra are found but bttCibo is not, id is R.id.bttCibo when control reaches the
    // throw.
    missingId: {
      id = R.id.bttBevande;
      // findChildViewById searches beneath rootView and returns null when no view has the ID; the
      // result is assigned to the declared type, so a view with the right ID but another class
      // throws ClassCastException here instead of breaking out.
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
      ScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imgClosePDF;
      ImageView imgClosePDF = ViewBindings.findChildViewById(rootView, id);
      if (imgClosePDF == null) {
        break missingId;
      }

      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.imgHeaderKiosk;
      ImageView imgHeaderKiosk = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderKiosk == null) {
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

      // The root itself stands for mainConstr, so there is no lookup or null check; a root that is
      // not a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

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

      // Reached only when every lookup succeeded, so every argument meets the constructor's
      // non-null annotations.
      return new ActivityOrderAxonBinding((ConstraintLayout) rootView, bttBevande, bttCambiaOra,
          bttCibo, bttCreaPersonalizzata, cardView, divider, floatingActionButtonInfo,
          horizontalScrollView, imageView11, imageView13, imgClosePDF, imgCoverSez, imgHeaderKiosk,
          imgSearch, imgTempo, listPietanze, llSectionScroll, mainConstr, pdfView, segmented2,
          txtAttesa, txtConsegna, txtInfoOrario, txtPrice, txtQuantCart, txtTitle, txtVediCarrello,
          viewCart);
    }
    // Turns the numeric ID into its resource name, in the form package:type/entry, so the message
    // names the missing view; this runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, and callers of either inflate overload get
    // it too, since both end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
