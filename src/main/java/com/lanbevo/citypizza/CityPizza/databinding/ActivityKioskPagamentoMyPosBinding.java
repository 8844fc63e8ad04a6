/*
 * Holds typed references to the views of the MyPos payment kiosk layout. Either inflate the layout
 * resource, which then calls bind, or call bind directly on an existing root. bind fetches seven
 * children by id in a fixed order and stops at the first one that is missing, throwing an
 * exception that carries the id's resource name. The root doubles as mainConstr, so both fields
 * point at one ConstraintLayout.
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

public final class ActivityKioskPagamentoMyPosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These fields are guaranteed non-null: construction happens only after every lookup in bind has
   * succeeded.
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

  private ActivityKioskPagamentoMyPosBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityKioskPagamentoMyPosBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the inflated root gets no layout parameters from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskPagamentoMyPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument to the inflater is fixed at false. Attaching, when requested, is done by
    // addView, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_kiosk_pagamento_my_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskPagamentoMyPosBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because id is overwritten before each lookup, the error reflects the earliest gap in this
    // order. If bttRiprovaPagamento and txtLog are both missing, the message names
    // bttRiprovaPagamento.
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

      // The root itself is reused rather than searched for. A non-ConstraintLayout root raises
      // ClassCastException at this point, after the four earlier lookups and before the two text
      // views are looked up.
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

      return new ActivityKioskPagamentoMyPosBinding((ConstraintLayout) rootView,
          bttAnnullaPagamento, bttRiprovaPagamento, imgCard, imgFreccia, mainConstr,
          txtIstruzioni, txtLog);
    }
    // Control gets here only by breaking out of the labelled block. The id is converted to its
    // full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
