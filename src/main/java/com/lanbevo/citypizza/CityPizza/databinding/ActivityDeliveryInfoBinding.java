/*
 * Gives typed access to the fourteen views of the delivery information screen: several images,
 * titles and descriptions, a nested panel and three plain views. Either inflate overload ends in
 * bind, which searches thirteen of them by id in a fixed order and reuses the root itself as the
 * fourteenth. A missing view aborts bind with an exception naming it, so a returned binding never
 * holds a null field. Callers then read the public fields directly and show the tree through
 * getRoot.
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

public final class ActivityDeliveryInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgDeliveroo;

  @NonNull
  public final ImageView imgGlovo;

  /**
   * Refers to the same object as rootView, not to a separate child; see how bind fills it.
   */
  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final ConstraintLayout pnlDiretto;

  @NonNull
  public final TextView txtDescr;

  @NonNull
  public final TextView txtDescrPlatform;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleDiretto;

  @NonNull
  public final TextView txtTitlePlatform;

  /**
   * Typed as a plain View, so bind only checks that a view with this id exists, not its concrete
   * class; the same holds for view20 and view21.
   */
  @NonNull
  public final View view19;

  @NonNull
  public final View view20;

  @NonNull
  public final View view21;

  /**
   * Private so every instance passes through bind's checks first.
   */
  private ActivityDeliveryInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3, @NonNull ImageView imgBack, @NonNull ImageView imgDeliveroo,
      @NonNull ImageView imgGlovo, @NonNull ConstraintLayout mainConstr,
      @NonNull ConstraintLayout pnlDiretto, @NonNull TextView txtDescr,
      @NonNull TextView txtDescrPlatform, @NonNull TextView txtTitle,
      @NonNull TextView txtTitleDiretto, @NonNull TextView txtTitlePlatform,
      @NonNull View view19, @NonNull View view20, @NonNull View view21) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.imgBack = imgBack;
    this.imgDeliveroo = imgDeliveroo;
    this.imgGlovo = imgGlovo;
    this.mainConstr = mainConstr;
    this.pnlDiretto = pnlDiretto;
    this.txtDescr = txtDescr;
    this.txtDescrPlatform = txtDescrPlatform;
    this.txtTitle = txtTitle;
    this.txtTitleDiretto = txtTitleDiretto;
    this.txtTitlePlatform = txtTitlePlatform;
    this.view19 = view19;
    this.view20 = view20;
    this.view21 = view21;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters and stays detached.
   */
  @NonNull
  public static ActivityDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; it is attached below only on
    // request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_delivery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDeliveroo;
      ImageView imgDeliveroo = ViewBindings.findChildViewById(rootView, id);
      if (imgDeliveroo == null) {
        break missingId;
      }

      id = R.id.imgGlovo;
      ImageView imgGlovo = ViewBindings.findChildViewById(rootView, id);
      if (imgGlovo == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, so this entry can never trigger the
      // missing-view exception. A root of another type fails here with a ClassCastException,
      // before pnlDiretto is searched.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.pnlDiretto;
      ConstraintLayout pnlDiretto = ViewBindings.findChildViewById(rootView, id);
      if (pnlDiretto == null) {
        break missingId;
      }

      id = R.id.txtDescr;
      TextView txtDescr = ViewBindings.findChildViewById(rootView, id);
      if (txtDescr == null) {
        break missingId;
      }

      id = R.id.txtDescrPlatform;
      TextView txtDescrPlatform = ViewBindings.findChildViewById(rootView, id);
      if (txtDescrPlatform == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleDiretto;
      TextView txtTitleDiretto = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDiretto == null) {
        break missingId;
      }

      id = R.id.txtTitlePlatform;
      TextView txtTitlePlatform = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePlatform == null) {
        break missingId;
      }

      id = R.id.view19;
      View view19 = ViewBindings.findChildViewById(rootView, id);
      if (view19 == null) {
        break missingId;
      }

      id = R.id.view20;
      View view20 = ViewBindings.findChildViewById(rootView, id);
      if (view20 == null) {
        break missingId;
      }

      id = R.id.view21;
      View view21 = ViewBindings.findChildViewById(rootView, id);
      if (view21 == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as mainConstr, so getRoot and mainConstr
      // return the same layout.
      return new ActivityDeliveryInfoBinding((ConstraintLayout) rootView, imageView3, imgBack,
          imgDeliveroo, imgGlovo, mainConstr, pnlDiretto, txtDescr, txtDescrPlatform, txtTitle,
          txtTitleDiretto, txtTitlePlatform, view19, view20, view21);
    }
    // id holds the first id that was not found. For example, if txtTitle were absent, the seven
    // lookups before it would have succeeded and its resource name would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
