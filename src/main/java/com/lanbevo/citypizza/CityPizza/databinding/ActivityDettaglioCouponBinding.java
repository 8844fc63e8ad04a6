/*
 * Binds the coupon detail screen, whose only child kept is a ListView of cards. Either inflate
 * overload ends in bind, which requires that list to exist and the root to be a ConstraintLayout.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityDettaglioCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor; bind guarantees it is non-null.
   */
  @NonNull
  public final ListView listCardCoupon;

  private ActivityDettaglioCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listCardCoupon) {
    this.rootView = rootView;
    this.listCardCoupon = listCardCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDettaglioCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dettaglio_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only after the list is found, so a root of another type
   * fails with a ClassCastException.
   */
  @NonNull
  public static ActivityDettaglioCouponBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.listCardCoupon;
      ListView listCardCoupon = ViewBindings.findChildViewById(rootView, id);
      if (listCardCoupon == null) {
        break missingId;
      }

      return new ActivityDettaglioCouponBinding((ConstraintLayout) rootView, listCardCoupon);
    }
    // With a single lookup, reaching this line always means listCardCoupon was not found, and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
