/*
 * Keeps typed references to the views of the coupon list item layout so callers reach them without
 * repeated id searches. Callers either inflate the layout through one of the inflate overloads or
 * pass an already inflated view to bind, and both paths end in bind. bind looks up each of the
 * seven child views by id in a fixed order and builds an instance only once all are found. A
 * missing view makes bind throw rather than return a partly filled object, so every public field
 * is non-null once an instance exists.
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

public final class ActivityCouponListAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataRiscattoCoup;

  @NonNull
  public final TextView idgcCoupon;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final LinearLayout itemCoupon;

  @NonNull
  public final TextView scadenzaGiorni;

  @NonNull
  public final TextView statoCoup;

  @NonNull
  public final TextView valoreCoup;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the fields are final and never reassigned.
   */
  private ActivityCouponListAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataRiscattoCoup, @NonNull TextView idgcCoupon,
      @NonNull ImageView imageView12, @NonNull LinearLayout itemCoupon,
      @NonNull TextView scadenzaGiorni, @NonNull TextView statoCoup,
      @NonNull TextView valoreCoup) {
    this.rootView = rootView;
    this.dataRiscattoCoup = dataRiscattoCoup;
    this.idgcCoupon = idgcCoupon;
    this.imageView12 = imageView12;
    this.itemCoupon = itemCoupon;
    this.scadenzaGiorni = scadenzaGiorni;
    this.statoCoup = statoCoup;
    this.valoreCoup = valoreCoup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityCouponListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, yet passing the parent still lets it supply the root's layout
    // parameters; attaching, when asked for, is done separately just below.
    View root = inflater.inflate(R.layout.activity_coupon_list_adapter, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, since it is cast to one when the binding is built; any
   * other type fails with a ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityCouponListAdapterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dataRiscattoCoup;
      TextView dataRiscattoCoup = ViewBindings.findChildViewById(rootView, id);
      if (dataRiscattoCoup == null) {
        break missingId;
      }

      id = R.id.idgcCoupon;
      TextView idgcCoupon = ViewBindings.findChildViewById(rootView, id);
      if (idgcCoupon == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.itemCoupon;
      LinearLayout itemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (itemCoupon == null) {
        break missingId;
      }

      id = R.id.scadenzaGiorni;
      TextView scadenzaGiorni = ViewBindings.findChildViewById(rootView, id);
      if (scadenzaGiorni == null) {
        break missingId;
      }

      id = R.id.statoCoup;
      TextView statoCoup = ViewBindings.findChildViewById(rootView, id);
      if (statoCoup == null) {
        break missingId;
      }

      id = R.id.valoreCoup;
      TextView valoreCoup = ViewBindings.findChildViewById(rootView, id);
      if (valoreCoup == null) {
        break missingId;
      }

      return new ActivityCouponListAdapterBinding((ConstraintLayout) rootView, dataRiscattoCoup,
          idgcCoupon, imageView12, itemCoupon, scadenzaGiorni, statoCoup, valoreCoup);
    }
    // id still holds the last value assigned before the break, so the message names the first
    // absent view. For example, if statoCoup were missing, the five earlier lookups would succeed
    // and the resource name of R.id.statoCoup, in package:type/entry form, would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
