/*
 * Gives typed references to the views of the activity_order layout, so callers need neither
 * findViewById nor casts. The inflate methods inflate the layout and hand its root to bind.
 * Callers that already hold an inflated root can call bind directly. bind looks up each required
 * id under that root and calls the private constructor only once every lookup has succeeded. The
 * finished instance holds only final references. getRoot returns the top ConstraintLayout, which
 * is the view to pass to setContentView or to place in a container.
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
 * Final, and built only through bind, so each public field is set once and is non-null from then
 * on.
 */
public final class ActivityOrderBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts it. This same object is also exposed
   * as mainConstr.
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

  /**
   * Same object as the root: bind takes it from the cast root rather than from a child lookup by
   * id.
   */
  @NonNull
  public final ConstraintLayout mainConstr;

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
  public final TextView txtPrice2;

  @NonNull
  public final TextView txtQuantCart;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVediCarrello;

  @NonNull
  public final View viewCart;

  /**
   * Private and reached only from bind after all lookups succeed. The argument order must match
   * the call in bind, because many parameters share the type TextView and swapping two of them
   * would still compile.
   */
  private ActivityOrderBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton bttBevande,
      @NonNull Button bttCambiaOra, @NonNull RadioButton bttCibo,
      @NonNull Button bttCreaPersonalizzata, @NonNull CardView cardView, @NonNull View divider,
      @NonNull FloatingActionButton floatingActionButtonInfo,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView imgCoverSez,
      @NonNull ImageButton imgSearch, @NonNull ImageView imgTempo, @NonNull GridView listPietanze,
      @NonNull LinearLayout llSectionScroll, @NonNull ConstraintLayout mainConstr,
      @NonNull SegmentedGroup segmented2, @NonNull TextView txtAttesa, @NonNull TextView txtConsegna,
      @NonNull TextView txtInfoOrario, @NonNull TextView txtPrice, @NonNull TextView txtPrice2,
      @NonNull TextView txtQuantCart, @NonNull TextView txtTitle,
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
    this.mainConstr = mainConstr;
    this.segmented2 = segmented2;
    this.txtAttesa = txtAttesa;
    this.txtConsegna = txtConsegna;
    this.txtInfoOrario = txtInfoOrario;
    this.txtPrice = txtPrice;
    this.txtPrice2 = txtPrice2;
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
   * Shortcut for inflate(inflater, null, false). With no parent, the root gets no layout params
   * from a container and is returned detached.
   */
  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * below.
   */
  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params that suit the
    // parent type, and it keeps the view detached so attaching stays a separate step.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      // Attaching here, rather than through the inflater, keeps the binding's root equal to the
      // inflated layout. LayoutInflater.inflate with attach true would return the parent instead.
      parent.addView(root);
    }
    // If bind throws because an id is missing, a root attached above stays in parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, provided it is a ConstraintLayout that contains all 23 ids
   * looked up below. Lookups run in a fixed order, so when several views are absent, the first one
   * in this order is the one reported.
   */
  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with its id, which is then reported.
    int id;
    // id always holds the id currently being tried. Example: if bttCibo is absent, bttBevande and
    // bttCambiaOra pass, id is R.id.bttCibo at the break, and the message names that resource.
    missingId: {
      id = R.id.bttBevande;
      // The generic result takes the variable's type. If a view of another class carries this id,
      // the failure is a ClassCastException here, not the missing-view message.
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

      // mainConstr is not searched for, because it is the root itself. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before segmented2 and the later
      // ids are checked.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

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

      id = R.id.txtPrice2;
      TextView txtPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice2 == null) {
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

      // Reached only when all 23 lookups returned views. The root goes in twice, once as rootView
      // and once as mainConstr.
      return new ActivityOrderBinding((ConstraintLayout) rootView, bttBevande, bttCambiaOra,
          bttCibo, bttCreaPersonalizzata, cardView, divider, floatingActionButtonInfo,
          horizontalScrollView, imgCoverSez, imgSearch, imgTempo, listPietanze, llSectionScroll,
          mainConstr, segmented2, txtAttesa, txtConsegna, txtInfoOrario, txtPrice, txtPrice2,
          txtQuantCart, txtTitle, txtVediCarrello, viewCart);
    }
    // getResourceName turns the numeric id left by the break into its full resource name, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null, so its @NonNull return holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
