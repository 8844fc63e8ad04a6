/*
 * Binds the activity_user_logged layout, exposing three action buttons, a ListView of user
 * details, a Facebook SDK LoginButton, a title label and the root. Each inflate overload builds
 * the tree and hands it to bind. bind looks up each child in field order and builds the binding
 * through the private constructor only when all of them are found.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.lanbevo.citypizza.CityPizza.R;

public final class ActivityUserLoggedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttCambiaPwd;

  @NonNull
  public final Button bttEliminaAccount;

  @NonNull
  public final Button bttEsci;

  @NonNull
  public final ListView listUserDetail;

  /**
   * Holds the Facebook SDK LoginButton found under the layout id login_button, whose name differs
   * from this field's.
   */
  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private: instances come only from bind, after every lookup has returned a view.
   */
  private ActivityUserLoggedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttCambiaPwd, @NonNull Button bttEliminaAccount, @NonNull Button bttEsci,
      @NonNull ListView listUserDetail, @NonNull LoginButton loginButton,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bttCambiaPwd = bttCambiaPwd;
    this.bttEliminaAccount = bttEliminaAccount;
    this.bttEsci = bttEsci;
    this.listUserDetail = listUserDetail;
    this.loginButton = loginButton;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLoggedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLoggedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; parent only supplies layout parameters,
    // and the attach happens below, where a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_logged, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLoggedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttCambiaPwd;
      Button bttCambiaPwd = ViewBindings.findChildViewById(rootView, id);
      if (bttCambiaPwd == null) {
        break missingId;
      }

      id = R.id.bttEliminaAccount;
      Button bttEliminaAccount = ViewBindings.findChildViewById(rootView, id);
      if (bttEliminaAccount == null) {
        break missingId;
      }

      id = R.id.bttEsci;
      Button bttEsci = ViewBindings.findChildViewById(rootView, id);
      if (bttEsci == null) {
        break missingId;
      }

      id = R.id.listUserDetail;
      ListView listUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (listUserDetail == null) {
        break missingId;
      }

      // The id here is R.id.login_button, so a missing LoginButton is reported under that resource
      // name rather than loginButton.
      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException even when
      // all six children were found.
      return new ActivityUserLoggedBinding((ConstraintLayout) rootView, bttCambiaPwd,
          bttEliminaAccount, bttEsci, listUserDetail, loginButton, txtTitle);
    }
    // Example: if bttEsci is missing, the lookups stop there, listUserDetail and later ids are
    // never searched, and the message names bttEsci.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
