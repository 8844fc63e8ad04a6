/*
 * Gives typed access to the nine views of the fragment_home layout. inflate builds the tree and
 * passes the root to bind, which looks up eight children by id and reuses the root itself for the
 * ninth. The first child that can't be found ends bind with a NullPointerException naming its id.
 * A returned instance always has all nine fields set.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttStartPizza;

  @NonNull
  public final ImageView imgCredits;

  @NonNull
  public final ImageView imgLanguage;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgPizza;

  @NonNull
  public final ListView listAggregatore;

  /**
   * This field holds the root view itself, not a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout totalcostrhome;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtInfoHome;

  /**
   * Receives rootView twice, once cast for the root and once as totalcostrhome; both fields point
   * to one object.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button bttStartPizza,
      @NonNull ImageView imgCredits, @NonNull ImageView imgLanguage, @NonNull ImageView imgLogo,
      @NonNull ImageView imgPizza, @NonNull ListView listAggregatore,
      @NonNull ConstraintLayout totalcostrhome, @NonNull TextView txtAddress,
      @NonNull TextView txtInfoHome) {
    this.rootView = rootView;
    this.bttStartPizza = bttStartPizza;
    this.imgCredits = imgCredits;
    this.imgLanguage = imgLanguage;
    this.imgLogo = imgLogo;
    this.imgPizza = imgPizza;
    this.listAggregatore = listAggregatore;
    this.totalcostrhome = totalcostrhome;
    this.txtAddress = txtAddress;
    this.txtInfoHome = txtInfoHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here. When attachToParent is true, the
    // attach happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order below fixes which id is reported when more than one view is missing. For
    // example, with imgLanguage and txtAddress both absent, only imgLanguage is named.
    missingId: {
      id = R.id.bttStartPizza;
      Button bttStartPizza = ViewBindings.findChildViewById(rootView, id);
      if (bttStartPizza == null) {
        break missingId;
      }

      id = R.id.imgCredits;
      ImageView imgCredits = ViewBindings.findChildViewById(rootView, id);
      if (imgCredits == null) {
        break missingId;
      }

      id = R.id.imgLanguage;
      ImageView imgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (imgLanguage == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgPizza;
      ImageView imgPizza = ViewBindings.findChildViewById(rootView, id);
      if (imgPizza == null) {
        break missingId;
      }

      id = R.id.listAggregatore;
      ListView listAggregatore = ViewBindings.findChildViewById(rootView, id);
      if (listAggregatore == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by a child lookup, so this step can never break
      // out of the block. It throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout totalcostrhome = (ConstraintLayout) rootView;

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtInfoHome;
      TextView txtInfoHome = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoHome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, bttStartPizza, imgCredits,
          imgLanguage, imgLogo, imgPizza, listAggregatore, totalcostrhome, txtAddress, txtInfoHome);
    }
    // The resource name for the failing id replaces the bare number in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
