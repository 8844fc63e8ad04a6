/*
 * Binds the giochi_list_layout layout, which holds a button, a cover image, two labels and a plain
 * view, to typed final fields. inflate builds the tree and passes it to bind; bind can also be
 * used on an existing tree. bind requires all five children and throws with the name of the first
 * one it cannot find.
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

public final class GiochiListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttEntra;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView lblDescr;

  @NonNull
  public final TextView lblTitleGame;

  @NonNull
  public final View view;

  private GiochiListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttEntra,
      @NonNull ImageView imgCover, @NonNull TextView lblDescr, @NonNull TextView lblTitleGame,
      @NonNull View view) {
    this.rootView = rootView;
    this.bttEntra = bttEntra;
    this.imgCover = imgCover;
    this.lblDescr = lblDescr;
    this.lblTitleGame = lblTitleGame;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiochiListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiochiListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root and not the parent. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.giochi_list_layout, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent set to true is not supported here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiochiListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. Breaking out at the first null leaves it on the missing
    // view for the message below.
    missingId: {
      id = R.id.bttEntra;
      // The bttEntra id must belong to a Button, or this assignment throws ClassCastException.
      Button bttEntra = ViewBindings.findChildViewById(rootView, id);
      if (bttEntra == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.lblDescr;
      TextView lblDescr = ViewBindings.findChildViewById(rootView, id);
      if (lblDescr == null) {
        break missingId;
      }

      id = R.id.lblTitleGame;
      TextView lblTitleGame = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleGame == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new GiochiListLayoutBinding((ConstraintLayout) rootView, bttEntra, imgCover, lblDescr,
          lblTitleGame, view);
    }
    // Example: if lblDescr is missing, bttEntra and imgCover are found first. id is R.id.lblDescr,
    // and the message ends with the resource name for id/lblDescr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
