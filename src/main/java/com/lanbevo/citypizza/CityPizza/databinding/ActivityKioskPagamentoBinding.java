/*
 * Binds the activity_kiosk_pagamento layout to typed fields: two buttons (bttAnnullaPagamento,
 * bttRiprovaPagamento), two images, two texts, and the root under the name mainConstr. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up six children by
 * ID, reuses the root as mainConstr, and builds one immutable instance. A missing child raises a
 * NullPointerException naming it, and a root that is not a ConstraintLayout raises a
 * ClassCastException.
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

public final class ActivityKioskPagamentoBinding implements ViewBinding {
  /**
   * Refers to the same object as mainConstr, since both come from the single root given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both button fields are public final, so the activity wires their listeners directly on them.
   */
  @NonNull
  public final Button bttAnnullaPagamento;

  @NonNull
  public final Button bttRiprovaPagamento;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final ImageView imgFreccia;

  /**
   * Not looked up by ID. It is the root cast to ConstraintLayout, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainConstr;

  @NonNull
  public final TextView txtIstruzioni;

  /**
   * txtLog and txtIstruzioni are both required. The layout must contain both for bind to succeed.
   */
  @NonNull
  public final TextView txtLog;

  /**
   * Private. bind is the only source of instances, so all seven views are non-null.
   */
  private ActivityKioskPagamentoBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityKioskPagamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskPagamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. Attachment happens only through the addView below,
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_kiosk_pagamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskPagamentoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow field order. For example, if imgCard and txtLog are both missing, imgCard
      // is reported.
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

      // The root is cast before txtIstruzioni and txtLog are searched. A root of the wrong type
      // therefore throws ClassCastException even when those texts are missing too.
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

      // rootView and mainConstr receive the same object.
      return new ActivityKioskPagamentoBinding((ConstraintLayout) rootView, bttAnnullaPagamento,
          bttRiprovaPagamento, imgCard, imgFreccia, mainConstr, txtIstruzioni, txtLog);
    }
    // id is the ID of the lookup that returned null. Converting it to a resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
