/*
 * Binds the activity_test_pay layout so callers reach its three buttons, its info label and its
 * root through typed fields. Each inflate overload builds the view tree and passes it to bind.
 * bind looks up every required child in a fixed order and only then calls the private constructor.
 * bind also works on its own, on a tree inflated elsewhere.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityTestPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAnnullaOrdine;

  @NonNull
  public final Button bttPaga;

  @NonNull
  public final Button bttRiprovaPagamento;

  @NonNull
  public final TextView lblInfoMsg;

  @NonNull
  public final ConstraintLayout mainConstr;

  private ActivityTestPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttAnnullaOrdine, @NonNull Button bttPaga,
      @NonNull Button bttRiprovaPagamento, @NonNull TextView lblInfoMsg,
      @NonNull ConstraintLayout mainConstr) {
    this.rootView = rootView;
    this.bttAnnullaOrdine = bttAnnullaOrdine;
    this.bttPaga = bttPaga;
    this.bttRiprovaPagamento = bttRiprovaPagamento;
    this.lblInfoMsg = lblInfoMsg;
    this.mainConstr = mainConstr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that parent, when given, still supplies the root's
    // layout parameters; attachToParent true with a null parent ends in a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_test_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttAnnullaOrdine;
      Button bttAnnullaOrdine = ViewBindings.findChildViewById(rootView, id);
      if (bttAnnullaOrdine == null) {
        break missingId;
      }

      id = R.id.bttPaga;
      Button bttPaga = ViewBindings.findChildViewById(rootView, id);
      if (bttPaga == null) {
        break missingId;
      }

      id = R.id.bttRiprovaPagamento;
      Button bttRiprovaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (bttRiprovaPagamento == null) {
        break missingId;
      }

      id = R.id.lblInfoMsg;
      TextView lblInfoMsg = ViewBindings.findChildViewById(rootView, id);
      if (lblInfoMsg == null) {
        break missingId;
      }

      // mainConstr is the root itself, not a child, so it and getRoot() return the same object; a
      // root of any other type fails here with ClassCastException.
      ConstraintLayout mainConstr = (ConstraintLayout) rootView;

      return new ActivityTestPayBinding((ConstraintLayout) rootView, bttAnnullaOrdine, bttPaga,
          bttRiprovaPagamento, lblInfoMsg, mainConstr);
    }
    // Example: if bttPaga is absent, id still holds R.id.bttPaga when the break fires, so the
    // message names that id in the form package:id/bttPaga.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
