/*
 * Binds coupon_list_layout, giving typed access to the imgTicket image and the txtCopia,
 * txtInfoCoupon and txtTitle text views under a ConstraintLayout root. Both inflate overloads pass
 * the inflated root to bind. bind looks the four ids up in declaration order and throws on the
 * first one absent, so no partly filled binding is returned.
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

public final class CouponListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTicket;

  @NonNull
  public final TextView txtCopia;

  @NonNull
  public final TextView txtInfoCoupon;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; only bind calls it, after finding every argument non-null.
   */
  private CouponListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTicket,
      @NonNull TextView txtCopia, @NonNull TextView txtInfoCoupon, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgTicket = imgTicket;
    this.txtCopia = txtCopia;
    this.txtInfoCoupon = txtInfoCoupon;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false and parent is non-null, the root gets LayoutParams of the
    // parent's type but stays detached for the caller to add.
    View root = inflater.inflate(R.layout.coupon_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.imgTicket;
      ImageView imgTicket = ViewBindings.findChildViewById(rootView, id);
      if (imgTicket == null) {
        break missingId;
      }

      // Each later lookup runs only if every earlier one succeeded; if imgTicket is missing,
      // txtCopia is never searched.
      id = R.id.txtCopia;
      TextView txtCopia = ViewBindings.findChildViewById(rootView, id);
      if (txtCopia == null) {
        break missingId;
      }

      id = R.id.txtInfoCoupon;
      TextView txtInfoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCoupon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CouponListLayoutBinding((ConstraintLayout) rootView, imgTicket, txtCopia,
          txtInfoCoupon, txtTitle);
    }
    // The thrown NullPointerException carries the resource name, for example the txtInfoCoupon
    // entry if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
