/*
 * Binds the admin gift card detail screen, exposing ten views: two buttons, several texts, two
 * images and a horizontal scroll view holding the tab labels. Either inflate overload inflates the
 * layout and then calls bind. bind searches each view by id in a fixed order and builds the
 * binding only when all ten exist; otherwise it throws with the first absent id. All fields are
 * final and set once, so a binding reflects the view tree it was built from.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityDettaglioAdminGiftCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so the view found under this id must be a Button or a subclass of it.
   */
  @NonNull
  public final Button aggCredito;

  @NonNull
  public final TextView creditoResiduo;

  @NonNull
  public final TextView descrNumGiftCard;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final Button lstOperazioni;

  @NonNull
  public final TextView numGiftCard;

  @NonNull
  public final TextView tabCoupon;

  @NonNull
  public final TextView tabCredito;

  /**
   * A HorizontalScrollView; bind requires a view of that type under this id.
   */
  @NonNull
  public final HorizontalScrollView tabLayout;

  /**
   * Private, so every instance comes from bind with all arguments already known to be non-null.
   */
  private ActivityDettaglioAdminGiftCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button aggCredito, @NonNull TextView creditoResiduo,
      @NonNull TextView descrNumGiftCard, @NonNull ImageView imageView10,
      @NonNull ImageView imageView9, @NonNull Button lstOperazioni,
      @NonNull TextView numGiftCard, @NonNull TextView tabCoupon, @NonNull TextView tabCredito,
      @NonNull HorizontalScrollView tabLayout) {
    this.rootView = rootView;
    this.aggCredito = aggCredito;
    this.creditoResiduo = creditoResiduo;
    this.descrNumGiftCard = descrNumGiftCard;
    this.imageView10 = imageView10;
    this.imageView9 = imageView9;
    this.lstOperazioni = lstOperazioni;
    this.numGiftCard = numGiftCard;
    this.tabCoupon = tabCoupon;
    this.tabCredito = tabCredito;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: no layout parameters from a container and no attachment.
   */
  @NonNull
  public static ActivityDettaglioAdminGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioAdminGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; a non-null parent here only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_dettaglio_admin_gift_card, parent, false);
    // When attachToParent is true, parent must be non-null, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, since the constructor call casts it after all lookups
   * pass.
   */
  @NonNull
  public static ActivityDettaglioAdminGiftCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aggCredito;
      Button aggCredito = ViewBindings.findChildViewById(rootView, id);
      if (aggCredito == null) {
        break missingId;
      }

      id = R.id.creditoResiduo;
      TextView creditoResiduo = ViewBindings.findChildViewById(rootView, id);
      if (creditoResiduo == null) {
        break missingId;
      }

      id = R.id.descrNumGiftCard;
      TextView descrNumGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (descrNumGiftCard == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.lstOperazioni;
      Button lstOperazioni = ViewBindings.findChildViewById(rootView, id);
      if (lstOperazioni == null) {
        break missingId;
      }

      id = R.id.numGiftCard;
      TextView numGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (numGiftCard == null) {
        break missingId;
      }

      id = R.id.tabCoupon;
      TextView tabCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tabCoupon == null) {
        break missingId;
      }

      id = R.id.tabCredito;
      TextView tabCredito = ViewBindings.findChildViewById(rootView, id);
      if (tabCredito == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      HorizontalScrollView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityDettaglioAdminGiftCardBinding((ConstraintLayout) rootView, aggCredito,
          creditoResiduo, descrNumGiftCard, imageView10, imageView9, lstOperazioni, numGiftCard,
          tabCoupon, tabCredito, tabLayout);
    }
    // The message names the first id not found. For example, if tabCredito were missing, the eight
    // lookups before it would have succeeded, and only its resource name would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
