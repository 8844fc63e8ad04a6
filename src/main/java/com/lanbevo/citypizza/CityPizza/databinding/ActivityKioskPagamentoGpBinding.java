/*
 * Wraps the root ConstraintLayout of the GP payment kiosk layout, with no child views exposed.
 * inflate builds the tree from the layout resource, optionally adds it to a parent, and passes the
 * root to bind, which only checks the root and casts it.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityKioskPagamentoGpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityKioskPagamentoGpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKioskPagamentoGpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskPagamentoGpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the tree; addView below does. Passing attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_kiosk_pagamento_gp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskPagamentoGpBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    return new ActivityKioskPagamentoGpBinding((ConstraintLayout) rootView);
  }
}
