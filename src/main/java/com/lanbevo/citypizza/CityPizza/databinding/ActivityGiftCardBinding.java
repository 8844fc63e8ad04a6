/*
 * Binds the activity_gift_card layout to typed fields: two buttons (accediCodice, accediQRcode),
 * two images and the titleGcard text. Either inflate overload inflates the layout and hands the
 * root to bind. bind looks up the five children in declaration order and stores them, with the
 * root, in a new immutable instance. The first missing child stops binding with a
 * NullPointerException naming its resource.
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

public final class ActivityGiftCardBinding implements ViewBinding {
  /**
   * Private root of the tree. Callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two button fields are exposed so that the activity can attach listeners.
   */
  @NonNull
  public final Button accediCodice;

  @NonNull
  public final Button accediQRcode;

  /**
   * The image fields are bound like the others, so the layout must contain both images for binding
   * to succeed.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView titleGcard;

  /**
   * Private constructor fed only by bind, after all five lookups have returned non-null views.
   */
  private ActivityGiftCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button accediCodice, @NonNull Button accediQRcode, @NonNull ImageView imageView2,
      @NonNull ImageView imageView4, @NonNull TextView titleGcard) {
    this.rootView = rootView;
    this.accediCodice = accediCodice;
    this.accediQRcode = accediQRcode;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.titleGcard = titleGcard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment. The caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. The addView call below does that, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Declaration order decides which missing view is reported. For example, if accediQRcode and
      // imageView4 are both absent, the message names accediQRcode.
      id = R.id.accediCodice;
      Button accediCodice = ViewBindings.findChildViewById(rootView, id);
      if (accediCodice == null) {
        break missingId;
      }

      id = R.id.accediQRcode;
      Button accediQRcode = ViewBindings.findChildViewById(rootView, id);
      if (accediQRcode == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.titleGcard;
      TextView titleGcard = ViewBindings.findChildViewById(rootView, id);
      if (titleGcard == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ActivityGiftCardBinding((ConstraintLayout) rootView, accediCodice, accediQRcode,
          imageView2, imageView4, titleGcard);
    }
    // id still holds the ID that failed, because each step assigns it immediately before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
