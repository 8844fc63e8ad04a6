/*
 * Binds the activity_admin_gift_card layout: a ConstraintLayout root holding two buttons, a text
 * view and two image views. Each is exposed as a typed final field. inflate builds the view tree
 * and hands its root to bind. bind checks the five children in order and constructs the binding
 * only when all are present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing one.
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

public final class ActivityAdminGiftCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button creaGcard;

  @NonNull
  public final TextView descrMod;

  @NonNull
  public final Button gestisciGcard;

  /**
   * The two image views are required like the buttons, so removing either from the layout makes
   * bind fail.
   */
  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  /**
   * Reachable only from bind, which guarantees every argument is non-null.
   */
  private ActivityAdminGiftCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button creaGcard, @NonNull TextView descrMod, @NonNull Button gestisciGcard,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8) {
    this.rootView = rootView;
    this.creaGcard = creaGcard;
    this.descrMod = descrMod;
    this.gestisciGcard = gestisciGcard;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the inflated root and not the
    // parent. The optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.activity_admin_gift_card, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminGiftCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the report. If descrMod and imageView8 are both absent, the break
      // happens at descrMod and that id is the one named.
      id = R.id.creaGcard;
      Button creaGcard = ViewBindings.findChildViewById(rootView, id);
      if (creaGcard == null) {
        break missingId;
      }

      id = R.id.descrMod;
      TextView descrMod = ViewBindings.findChildViewById(rootView, id);
      if (descrMod == null) {
        break missingId;
      }

      id = R.id.gestisciGcard;
      Button gestisciGcard = ViewBindings.findChildViewById(rootView, id);
      if (gestisciGcard == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new ActivityAdminGiftCardBinding((ConstraintLayout) rootView, creaGcard, descrMod,
          gestisciGcard, imageView7, imageView8);
    }
    // Reached only through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
