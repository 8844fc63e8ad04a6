/*
 * Gives typed access to the seven required child views of the fragment_home_kiosk layout plus its
 * root. inflate creates the tree from that layout and passes the root to bind. bind finds each
 * child by id in a fixed order and builds the instance only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first id it failed to find.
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
 * The public fields are final and set once by the private constructor, so the references never
 * change after bind returns.
 */
public final class FragmentHomeKioskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bttStartPizza;

  @NonNull
  public final ImageView imgCredits;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgPizza;

  @NonNull
  public final ListView listAggregatore;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtInfoHome;

  /**
   * Only bind calls this, and only once every argument has been found non-null.
   */
  private FragmentHomeKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bttStartPizza, @NonNull ImageView imgCredits, @NonNull ImageView imgLogo,
      @NonNull ImageView imgPizza, @NonNull ListView listAggregatore, @NonNull TextView txtAddress,
      @NonNull TextView txtInfoHome) {
    this.rootView = rootView;
    this.bttStartPizza = bttStartPizza;
    this.imgCredits = imgCredits;
    this.imgLogo = imgLogo;
    this.imgPizza = imgPizza;
    this.listAggregatore = listAggregatore;
    this.txtAddress = txtAddress;
    this.txtInfoHome = txtInfoHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater never attaches by itself. Attaching
    // happens only through the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeKioskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each search. After a break it still holds the id of the lookup that
    // just failed, and the code after the block uses that value.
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

      // The cast to ConstraintLayout comes only after all seven children are found. A root of
      // another type fails here with ClassCastException rather than with the missing-view error.
      return new FragmentHomeKioskBinding((ConstraintLayout) rootView, bttStartPizza, imgCredits,
          imgLogo, imgPizza, listAggregatore, txtAddress, txtInfoHome);
    }
    // The failing id is turned into its resource name, such as one ending in id/imgLogo, so the
    // exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
