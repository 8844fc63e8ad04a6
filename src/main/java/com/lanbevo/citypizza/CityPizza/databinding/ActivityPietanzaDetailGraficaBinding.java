/*
 * Holds the nine views of the activity_pietanza_detail_grafica layout, with the root also exposed
 * as mainConstr. inflate creates the tree from the layout and delegates to bind, which can also
 * bind a tree created elsewhere. bind walks a fixed list of IDs. It gives up at the first one it
 * cannot find and throws an exception naming it, and the constructor is reached only when all
 * views are present.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityPietanzaDetailGraficaBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as mainConstr.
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
  public final LinearLayout linearScroll;

  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtQuant;

  @NonNull
  public final TextView txtTitle;

  private ActivityPietanzaDetailGraficaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAddToOrder, @NonNull Button bttMinus, @NonNull Button bttMinus2,
      @NonNull LinearLayout linearScroll, @NonNull ConstraintLayout mainConstr,
      @NonNull ScrollView mainScrollView, @NonNull TextView txtPrice, @NonNull TextView txtQuant,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttAddToOrder = bttAddToOrder;
    this.bttMinus = bttMinus;
    this.bttMinus2 = bttMinus2;
    this.linearScroll = linearScroll;
    this.mainConstr = mainConstr;
    this.mainScrollView = mainScrollView;
    this.txtPrice = txtPrice;
    this.txtQuant = txtQuant;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPietanzaDetailGraficaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPietanzaDetailGraficaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The root is attached by addView below rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.activity_pietanza_detail_grafica, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPietanzaDetailGraficaBinding bind(@NonNull View rootView) {
    // Kept in step with the lookup in progress, so the code after the block knows which ID was
    // missing.
    int id;
    missingId: {
      id = R.id.bttAddToOrder;
      // Searches below the root for this ID and returns null when no view has it.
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

      id = R.id.linearScroll;
      LinearLayout linearScroll = ViewBindings.findChildViewById(rootView, id);
      if (linearScroll == null) {
        break missingId;
      }

      // The root itself, cast without a search. Any other root type throws ClassCastException at
      // this step.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.mainScrollView;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      // For example, if txtQuant is absent, six lookups have already succeeded, txtTitle is never
      // searched, and the message names txtQuant.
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

      // Both rootView and mainConstr receive the same root view.
      return new ActivityPietanzaDetailGraficaBinding((ConstraintLayout) rootView, bttAddToOrder,
          bttMinus, bttMinus2, linearScroll, mainConstr, mainScrollView, txtPrice, txtQuant,
          txtTitle);
    }
    // Converts the failed ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
