/*
 * Wraps the activity_accedi layout so its root ConstraintLayout and seven child views are reached
 * through typed final fields instead of repeated id lookups. Both inflate overloads end in bind.
 * bind looks up each required child in a fixed order and only then calls the private constructor,
 * so a finished instance never holds a null view. A missing child stops binding with a
 * NullPointerException that names the first absent id.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityAccediBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ConstraintLayout type so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttAccedi;

  @NonNull
  public final Button bttPasswordDimenticata;

  @NonNull
  public final Button bttRegistrati;

  /**
   * Typed as the Facebook SDK LoginButton, so the view with id login_button must be that widget or
   * a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final TextView txtIntro;

  @NonNull
  public final TextView txtOppure;

  /**
   * Private, so instances come only from bind, after every reference has been checked.
   */
  private ActivityAccediBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttAccedi,
      @NonNull Button bttPasswordDimenticata, @NonNull Button bttRegistrati,
      @NonNull LoginButton loginButton, @NonNull ScrollView mainScroll, @NonNull TextView txtIntro,
      @NonNull TextView txtOppure) {
    this.rootView = rootView;
    this.bttAccedi = bttAccedi;
    this.bttPasswordDimenticata = bttPasswordDimenticata;
    this.bttRegistrati = bttRegistrati;
    this.loginButton = loginButton;
    this.mainScroll = mainScroll;
    this.txtIntro = txtIntro;
    this.txtOppure = txtOppure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccediBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccediBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, so the inflater returns the root view itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_accedi, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccediBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the earliest is reported. For
      // example, if bttRegistrati and txtIntro are both missing, id still holds R.id.bttRegistrati
      // when the block is left.
      id = R.id.bttAccedi;
      Button bttAccedi = ViewBindings.findChildViewById(rootView, id);
      if (bttAccedi == null) {
        break missingId;
      }

      id = R.id.bttPasswordDimenticata;
      Button bttPasswordDimenticata = ViewBindings.findChildViewById(rootView, id);
      if (bttPasswordDimenticata == null) {
        break missingId;
      }

      id = R.id.bttRegistrati;
      Button bttRegistrati = ViewBindings.findChildViewById(rootView, id);
      if (bttRegistrati == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      ScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.txtIntro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
        break missingId;
      }

      id = R.id.txtOppure;
      TextView txtOppure = ViewBindings.findChildViewById(rootView, id);
      if (txtOppure == null) {
        break missingId;
      }

      // The bound root must itself be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new ActivityAccediBinding((ConstraintLayout) rootView, bttAccedi,
          bttPasswordDimenticata, bttRegistrati, loginButton, mainScroll, txtIntro, txtOppure);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
