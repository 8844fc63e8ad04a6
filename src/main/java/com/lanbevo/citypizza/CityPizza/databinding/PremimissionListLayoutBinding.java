/*
 * Binds a row layout made of one image and three text labels, and holds them with the root as
 * final fields. inflate creates premimission_list_layout and passes its root to bind; bind can
 * also be called alone on a view inflated elsewhere. Each of the four children must be found
 * before the private constructor runs, so a returned binding never has a null field.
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

public final class PremimissionListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMission;

  @NonNull
  public final TextView lblCoinsRimanenti;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView lblNome;

  private PremimissionListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMission, @NonNull TextView lblCoinsRimanenti,
      @NonNull TextView lblDescr, @NonNull TextView lblNome) {
    this.rootView = rootView;
    this.imgMission = imgMission;
    this.lblCoinsRimanenti = lblCoinsRimanenti;
    this.lblDescr = lblDescr;
    this.lblNome = lblNome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremimissionListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremimissionListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.premimission_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremimissionListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run imgMission, lblCoinsRimanenti, lblDescr, lblNome; if lblCoinsRimanenti and
    // lblNome are both missing, the error names lblCoinsRimanenti because id is left at the first
    // failure.
    missingId: {
      id = R.id.imgMission;
      ImageView imgMission = ViewBindings.findChildViewById(rootView, id);
      if (imgMission == null) {
        break missingId;
      }

      id = R.id.lblCoinsRimanenti;
      TextView lblCoinsRimanenti = ViewBindings.findChildViewById(rootView, id);
      if (lblCoinsRimanenti == null) {
        break missingId;
      }

      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.lblNome;
      TextView lblNome = ViewBindings.findChildViewById(rootView, id);
      if (lblNome == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new PremimissionListLayoutBinding((ConstraintLayout) rootView, imgMission,
          lblCoinsRimanenti, lblDescr, lblNome);
    }
    // The absent view is reported through a NullPointerException whose message includes the
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
