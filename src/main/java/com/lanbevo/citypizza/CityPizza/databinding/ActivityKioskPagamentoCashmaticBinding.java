/*
 * Binds the Cashmatic payment kiosk layout to typed view fields. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind looks up each required child by id and
 * builds the holder, or throws a NullPointerException that names the first child it could not
 * find. All fields are final and are set once in the private constructor, so one binding always
 * refers to the views of a single tree. mainConstr and the root are the same ConstraintLayout
 * object.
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

public final class ActivityKioskPagamentoCashmaticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null once a binding exists, because bind throws before the
   * constructor runs if any lookup fails.
   */
  @NonNull
  public final Button bttAnnullaPagamento;

  @NonNull
  public final Button bttRiprovaPagamento;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final ImageView imgFreccia;

  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final TextView txtIstruzioni;

  @NonNull
  public final TextView txtLog;

  private ActivityKioskPagamentoCashmaticBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAnnullaPagamento, @NonNull Button bttRiprovaPagamento,
      @NonNull ImageView imgCard, @NonNull ImageView imgFreccia,
      @NonNull ConstraintLayout mainConstr, @NonNull TextView txtIstruzioni,
      @NonNull TextView txtLog) {
    this.rootView = rootView;
    this.bttAnnullaPagamento = bttAnnullaPagamento;
    this.bttRiprovaPagamento = bttRiprovaPagamento;
    this.imgCard = imgCard;
    this.imgFreccia = imgFreccia;
    this.mainConstr = mainConstr;
    this.txtIstruzioni = txtIstruzioni;
    this.txtLog = txtLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKioskPagamentoCashmaticBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater has no container from which to derive layout
    // parameters, and the tree is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskPagamentoCashmaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself. A non-null parent only supplies layout
    // parameters, and attaching happens below through addView, so attachToParent true with a null
    // parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_kiosk_pagamento_cashmatic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskPagamentoCashmaticBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in declaration order, and id always holds the latest one. If imgCard and txtLog
    // are both absent, the message names imgCard.
    missingId: {
      id = R.id.bttAnnullaPagamento;
      Button bttAnnullaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (bttAnnullaPagamento == null) {
        break missingId;
      }

      id = R.id.bttRiprovaPagamento;
      Button bttRiprovaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (bttRiprovaPagamento == null) {
        break missingId;
      }

      id = R.id.imgCard;
      ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.imgFreccia;
      ImageView imgFreccia = ViewBindings.findChildViewById(rootView, id);
      if (imgFreccia == null) {
        break missingId;
      }

      // mainConstr is not looked up: it is the root cast to ConstraintLayout. A root of another
      // class throws ClassCastException here, before txtIstruzioni is checked.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      id = R.id.txtIstruzioni;
      TextView txtIstruzioni = ViewBindings.findChildViewById(rootView, id);
      if (txtIstruzioni == null) {
        break missingId;
      }

      id = R.id.txtLog;
      TextView txtLog = ViewBindings.findChildViewById(rootView, id);
      if (txtLog == null) {
        break missingId;
      }

      return new ActivityKioskPagamentoCashmaticBinding((ConstraintLayout) rootView,
          bttAnnullaPagamento, bttRiprovaPagamento, imgCard, imgFreccia, mainConstr, txtIstruzioni,
          txtLog);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
