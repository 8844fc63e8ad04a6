/*
 * Gives typed, named access to the thirteen child views of the activity_scopri_attivita layout
 * under a ConstraintLayout root. inflate builds the tree and forwards its root to bind. bind
 * resolves each child by ID in declaration order and either returns a fully populated instance or
 * throws for the first ID it cannot find. All fields are final and set once by the private
 * constructor.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityScopriAttivitaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six ImageViews, six TextViews and one LinearLayout below are each found by the R.id of the
   * same name and are never null in a constructed instance.
   */
  @NonNull
  public final ImageView backLeft;

  @NonNull
  public final TextView couponSA;

  @NonNull
  public final TextView giftCardSA;

  @NonNull
  public final ImageView imgCouponSA;

  @NonNull
  public final ImageView imgGiftCardSA;

  @NonNull
  public final ImageView imgOrdinaOnline;

  @NonNull
  public final ImageView imgPrenotaTavoloSA;

  @NonNull
  public final ImageView imgPuntiDCard;

  @NonNull
  public final LinearLayout linearScopri;

  @NonNull
  public final TextView ordinaOnline;

  @NonNull
  public final TextView prenotaTavoloSA;

  @NonNull
  public final TextView puntiDCard;

  @NonNull
  public final TextView scopriLbl;

  /**
   * Reachable only through bind, which calls it after all thirteen lookups succeed.
   */
  private ActivityScopriAttivitaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backLeft, @NonNull TextView couponSA, @NonNull TextView giftCardSA,
      @NonNull ImageView imgCouponSA, @NonNull ImageView imgGiftCardSA,
      @NonNull ImageView imgOrdinaOnline, @NonNull ImageView imgPrenotaTavoloSA,
      @NonNull ImageView imgPuntiDCard, @NonNull LinearLayout linearScopri,
      @NonNull TextView ordinaOnline, @NonNull TextView prenotaTavoloSA,
      @NonNull TextView puntiDCard, @NonNull TextView scopriLbl) {
    this.rootView = rootView;
    this.backLeft = backLeft;
    this.couponSA = couponSA;
    this.giftCardSA = giftCardSA;
    this.imgCouponSA = imgCouponSA;
    this.imgGiftCardSA = imgGiftCardSA;
    this.imgOrdinaOnline = imgOrdinaOnline;
    this.imgPrenotaTavoloSA = imgPrenotaTavoloSA;
    this.imgPuntiDCard = imgPuntiDCard;
    this.linearScopri = linearScopri;
    this.ordinaOnline = ordinaOnline;
    this.prenotaTavoloSA = prenotaTavoloSA;
    this.puntiDCard = puntiDCard;
    this.scopriLbl = scopriLbl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment, so the returned root has
   * no parent.
   */
  @NonNull
  public static ActivityScopriAttivitaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it when
   * attaching.
   */
  @NonNull
  public static ActivityScopriAttivitaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below so the inflater returns the layout root itself, which
    // bind needs; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_scopri_attivita, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed must itself be a ConstraintLayout and contain every required ID beneath it.
   */
  @NonNull
  public static ActivityScopriAttivitaBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, which the error path turns into a resource name.
    int id;
    // Each failed lookup leaves this block early; leaving it without returning always means one
    // view was missing.
    missingId: {
      id = R.id.backLeft;
      ImageView backLeft = ViewBindings.findChildViewById(rootView, id);
      if (backLeft == null) {
        break missingId;
      }

      id = R.id.couponSA;
      TextView couponSA = ViewBindings.findChildViewById(rootView, id);
      if (couponSA == null) {
        break missingId;
      }

      id = R.id.giftCardSA;
      TextView giftCardSA = ViewBindings.findChildViewById(rootView, id);
      if (giftCardSA == null) {
        break missingId;
      }

      id = R.id.imgCouponSA;
      ImageView imgCouponSA = ViewBindings.findChildViewById(rootView, id);
      if (imgCouponSA == null) {
        break missingId;
      }

      id = R.id.imgGiftCardSA;
      ImageView imgGiftCardSA = ViewBindings.findChildViewById(rootView, id);
      if (imgGiftCardSA == null) {
        break missingId;
      }

      id = R.id.imgOrdinaOnline;
      ImageView imgOrdinaOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOrdinaOnline == null) {
        break missingId;
      }

      id = R.id.imgPrenotaTavoloSA;
      ImageView imgPrenotaTavoloSA = ViewBindings.findChildViewById(rootView, id);
      if (imgPrenotaTavoloSA == null) {
        break missingId;
      }

      id = R.id.imgPuntiDCard;
      ImageView imgPuntiDCard = ViewBindings.findChildViewById(rootView, id);
      if (imgPuntiDCard == null) {
        break missingId;
      }

      id = R.id.linearScopri;
      // The element type is inferred from this declaration, so a view with this ID that is not a
      // LinearLayout fails with ClassCastException here instead of producing null.
      LinearLayout linearScopri = ViewBindings.findChildViewById(rootView, id);
      if (linearScopri == null) {
        break missingId;
      }

      id = R.id.ordinaOnline;
      TextView ordinaOnline = ViewBindings.findChildViewById(rootView, id);
      if (ordinaOnline == null) {
        break missingId;
      }

      id = R.id.prenotaTavoloSA;
      TextView prenotaTavoloSA = ViewBindings.findChildViewById(rootView, id);
      if (prenotaTavoloSA == null) {
        break missingId;
      }

      id = R.id.puntiDCard;
      TextView puntiDCard = ViewBindings.findChildViewById(rootView, id);
      if (puntiDCard == null) {
        break missingId;
      }

      id = R.id.scopriLbl;
      TextView scopriLbl = ViewBindings.findChildViewById(rootView, id);
      if (scopriLbl == null) {
        break missingId;
      }

      // Argument order mirrors the constructor; because the TextViews and ImageViews share types,
      // a reordering would compile yet bind the wrong views.
      return new ActivityScopriAttivitaBinding((ConstraintLayout) rootView, backLeft, couponSA,
          giftCardSA, imgCouponSA, imgGiftCardSA, imgOrdinaOnline, imgPrenotaTavoloSA, imgPuntiDCard,
          linearScopri, ordinaOnline, prenotaTavoloSA, puntiDCard, scopriLbl);
    }
    // getResourceName gives a full name such as package:id/couponSA; if backLeft exists but
    // couponSA does not, that is the name reported and later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
