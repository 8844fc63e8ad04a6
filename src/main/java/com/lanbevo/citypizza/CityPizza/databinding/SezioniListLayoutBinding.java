/*
 * Binds a row layout of a card, a cover image and two text labels, keeping them with the root as
 * final fields. inflate creates sezioni_list_layout and passes it to bind, and bind can also take
 * a view inflated elsewhere. All four children are found before construction, so an instance never
 * holds a null field.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class SezioniListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final TextView txtScontistica;

  @NonNull
  public final TextView txtSezName;

  private SezioniListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgCoverSez, @NonNull TextView txtScontistica,
      @NonNull TextView txtSezName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgCoverSez = imgCoverSez;
    this.txtScontistica = txtScontistica;
    this.txtSezName = txtSezName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SezioniListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SezioniListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attachment follows by hand, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sezioni_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SezioniListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups go cardView, imgCoverSez, txtScontistica, txtSezName; a root lacking both
    // imgCoverSez and txtSezName yields an error about imgCoverSez, since id stays at the first
    // failure.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.txtScontistica;
      TextView txtScontistica = ViewBindings.findChildViewById(rootView, id);
      if (txtScontistica == null) {
        break missingId;
      }

      id = R.id.txtSezName;
      TextView txtSezName = ViewBindings.findChildViewById(rootView, id);
      if (txtSezName == null) {
        break missingId;
      }

      // Only reached once all four lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new SezioniListLayoutBinding((ConstraintLayout) rootView, cardView, imgCoverSez,
          txtScontistica, txtSezName);
    }
    // The message names the missing view by its resource name, and the failure is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
