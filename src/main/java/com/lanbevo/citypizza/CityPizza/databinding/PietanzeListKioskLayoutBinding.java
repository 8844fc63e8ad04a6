/*
 * Binds the pietanze_list_kiosk_layout resource, whose ConstraintLayout root holds seventeen
 * required children: three ImageViews, nine TextViews and five plain Views. Both inflate overloads
 * finish in bind, which looks up every child by id in a fixed order and throws on the first
 * missing one. The private constructor is only called from bind, after all seventeen lookups have
 * succeeded. Each public field is therefore non-null for the life of the binding.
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

public final class PietanzeListKioskLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is final and assigned once in the constructor, so a binding keeps pointing at
   * the views of the root it was built from even if that root is later reused.
   */
  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final ImageView imgEtichetta;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView txtMENO;

  @NonNull
  public final TextView txtPIU;

  @NonNull
  public final TextView txtPop;

  @NonNull
  public final TextView txtPriceItem;

  @NonNull
  public final TextView txtQuantBox;

  @NonNull
  public final TextView txtScontistica;

  @NonNull
  public final TextView txtSezione;

  @NonNull
  public final TextView txtTitle;

  /**
   * view11, view13, view14, view15 and viewSelected are typed as plain View. Any widget class
   * found under those ids satisfies the lookup, whereas the typed fields fail with
   * ClassCastException on a class mismatch.
   */
  @NonNull
  public final View view11;

  @NonNull
  public final View view13;

  @NonNull
  public final View view14;

  @NonNull
  public final View view15;

  @NonNull
  public final View viewSelected;

  /**
   * Nine TextView parameters sit side by side, so reordering arguments at the call site compiles
   * but silently binds the wrong views. The call in bind must follow this exact order.
   */
  private PietanzeListKioskLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCover, @NonNull ImageView imgCoverSez, @NonNull ImageView imgEtichetta,
      @NonNull TextView lblDescr, @NonNull TextView txtMENO, @NonNull TextView txtPIU,
      @NonNull TextView txtPop, @NonNull TextView txtPriceItem, @NonNull TextView txtQuantBox,
      @NonNull TextView txtScontistica, @NonNull TextView txtSezione, @NonNull TextView txtTitle,
      @NonNull View view11, @NonNull View view13, @NonNull View view14, @NonNull View view15,
      @NonNull View viewSelected) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgCoverSez = imgCoverSez;
    this.imgEtichetta = imgEtichetta;
    this.lblDescr = lblDescr;
    this.txtMENO = txtMENO;
    this.txtPIU = txtPIU;
    this.txtPop = txtPop;
    this.txtPriceItem = txtPriceItem;
    this.txtQuantBox = txtQuantBox;
    this.txtScontistica = txtScontistica;
    this.txtSezione = txtSezione;
    this.txtTitle = txtTitle;
    this.view11 = view11;
    this.view13 = view13;
    this.view14 = view14;
    this.view15 = view15;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PietanzeListKioskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PietanzeListKioskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root rather than parent; with
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pietanze_list_kiosk_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PietanzeListKioskLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields are declared. That order decides which id is
      // reported when several children are missing.
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.imgEtichetta;
      ImageView imgEtichetta = ViewBindings.findChildViewById(rootView, id);
      if (imgEtichetta == null) {
        break missingId;
      }

      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.txtMENO;
      TextView txtMENO = ViewBindings.findChildViewById(rootView, id);
      if (txtMENO == null) {
        break missingId;
      }

      id = R.id.txtPIU;
      TextView txtPIU = ViewBindings.findChildViewById(rootView, id);
      if (txtPIU == null) {
        break missingId;
      }

      id = R.id.txtPop;
      TextView txtPop = ViewBindings.findChildViewById(rootView, id);
      if (txtPop == null) {
        break missingId;
      }

      id = R.id.txtPriceItem;
      TextView txtPriceItem = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceItem == null) {
        break missingId;
      }

      id = R.id.txtQuantBox;
      TextView txtQuantBox = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantBox == null) {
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

      id = R.id.view11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view14;
      View view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; the arguments follow
      // the constructor's parameter order one for one.
      return new PietanzeListKioskLayoutBinding((ConstraintLayout) rootView, imgCover, imgCoverSez,
          imgEtichetta, lblDescr, txtMENO, txtPIU, txtPop, txtPriceItem, txtQuantBox, txtScontistica,
          txtSezione, txtTitle, view11, view13, view14, view15, viewSelected);
    }
    // Example: if only view13 is missing, thirteen lookups from imgCover through view11 succeed
    // and the fourteenth breaks with id set to R.id.view13. view14, view15 and viewSelected are
    // never searched, and the message names view13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
