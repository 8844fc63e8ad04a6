/*
 * Gives typed references to the nine views that bind looks up in the activity_ordini_custom
 * layout. The inflate methods inflate that layout and pass the root to bind. bind checks each id
 * in turn and calls the private constructor only when all are present, throwing with the missing
 * view's resource name otherwise. getRoot returns the top ConstraintLayout.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * Final, and built only through bind, so every public field is set once and non-null afterwards.
 */
public final class ActivityOrdiniCustomBinding implements ViewBinding {
  /**
   * bind casts the root when building the instance, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView lblButtonLastOrd;

  @NonNull
  public final TextView lblNOrdine;

  @NonNull
  public final TextView lblNOrdine2Line;

  @NonNull
  public final TextView lblStatusLastOrdine;

  @NonNull
  public final ProgressBar progressLastOrdine;

  @NonNull
  public final TextView txtTitleScreen;

  /**
   * A ConstraintLayout found by id under the root, so it is a separate view from rootView even
   * though the two share a type.
   */
  @NonNull
  public final ConstraintLayout viewLastOrdine;

  /**
   * Private and reached only from bind. Six parameters are TextView, so the argument order must
   * match the call in bind.
   */
  private ActivityOrdiniCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull ImageView imgBack,
      @NonNull TextView lblButtonLastOrd, @NonNull TextView lblNOrdine,
      @NonNull TextView lblNOrdine2Line, @NonNull TextView lblStatusLastOrdine,
      @NonNull ProgressBar progressLastOrdine, @NonNull TextView txtTitleScreen,
      @NonNull ConstraintLayout viewLastOrdine) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.imgBack = imgBack;
    this.lblButtonLastOrd = lblButtonLastOrd;
    this.lblNOrdine = lblNOrdine;
    this.lblNOrdine2Line = lblNOrdine2Line;
    this.lblStatusLastOrdine = lblStatusLastOrdine;
    this.progressLastOrdine = progressLastOrdine;
    this.txtTitleScreen = txtTitleScreen;
    this.viewLastOrdine = viewLastOrdine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdiniCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called. Inflating
   * with attach false keeps the returned root as the inflated layout rather than the parent.
   */
  @NonNull
  public static ActivityOrdiniCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ordini_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If an id is missing, bind throws even though the root may already be attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrdiniCustomBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with its id, which is then reported.
    int id;
    // id always holds the id being tried. Example: if lblNOrdine is absent, the three lookups
    // before it pass, id equals R.id.lblNOrdine at the break, and that name is reported.
    missingId: {
      id = R.id.frameContent;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.lblButtonLastOrd;
      TextView lblButtonLastOrd = ViewBindings.findChildViewById(rootView, id);
      if (lblButtonLastOrd == null) {
        break missingId;
      }

      id = R.id.lblNOrdine;
      TextView lblNOrdine = ViewBindings.findChildViewById(rootView, id);
      if (lblNOrdine == null) {
        break missingId;
      }

      id = R.id.lblNOrdine2Line;
      TextView lblNOrdine2Line = ViewBindings.findChildViewById(rootView, id);
      if (lblNOrdine2Line == null) {
        break missingId;
      }

      id = R.id.lblStatusLastOrdine;
      TextView lblStatusLastOrdine = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusLastOrdine == null) {
        break missingId;
      }

      id = R.id.progressLastOrdine;
      ProgressBar progressLastOrdine = ViewBindings.findChildViewById(rootView, id);
      if (progressLastOrdine == null) {
        break missingId;
      }

      id = R.id.txtTitleScreen;
      TextView txtTitleScreen = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleScreen == null) {
        break missingId;
      }

      id = R.id.viewLastOrdine;
      ConstraintLayout viewLastOrdine = ViewBindings.findChildViewById(rootView, id);
      if (viewLastOrdine == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityOrdiniCustomBinding((ConstraintLayout) rootView, frameContent, imgBack,
          lblButtonLastOrd, lblNOrdine, lblNOrdine2Line, lblStatusLastOrdine, progressLastOrdine,
          txtTitleScreen, viewLastOrdine);
    }
    // Converts the numeric id left by the break into its resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
