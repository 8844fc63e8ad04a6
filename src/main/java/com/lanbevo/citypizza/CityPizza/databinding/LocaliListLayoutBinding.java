/*
 * Binds an inflated list row layout to typed fields for nine child views so callers fill the row
 * without searching it. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each child by ID in a fixed order and creates the binding only when all nine are found.
 * The first missing ID aborts with a NullPointerException naming it. The root must be a
 * ConstraintLayout, which is checked by a cast at construction.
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

public final class LocaliListLayoutBinding implements ViewBinding {
  /**
   * View received by bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgCoverSez;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtNome;

  @NonNull
  public final TextView txtSep;

  @NonNull
  public final TextView txtStatusBullet;

  @NonNull
  public final TextView txtTags;

  /**
   * Called only from bind after all nine lookups succeed, so every public field is non-null.
   */
  private LocaliListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imageView, @NonNull ImageView imgCoverSez,
      @NonNull TextView txtAddress, @NonNull TextView txtDistance, @NonNull TextView txtNome,
      @NonNull TextView txtSep, @NonNull TextView txtStatusBullet, @NonNull TextView txtTags) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.imgCoverSez = imgCoverSez;
    this.txtAddress = txtAddress;
    this.txtDistance = txtDistance;
    this.txtNome = txtNome;
    this.txtSep = txtSep;
    this.txtStatusBullet = txtStatusBullet;
    this.txtTags = txtTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocaliListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocaliListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent, when given, only shapes the root's layout
    // params. Attaching is done below on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.locali_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocaliListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out with id holding the ID that failed. For example, if
    // cardView, imageView and imgCoverSez are found but txtAddress is not, id equals
    // R.id.txtAddress and no later lookups run.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgCoverSez;
      ImageView imgCoverSez = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverSez == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtNome;
      TextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      id = R.id.txtSep;
      TextView txtSep = ViewBindings.findChildViewById(rootView, id);
      if (txtSep == null) {
        break missingId;
      }

      id = R.id.txtStatusBullet;
      TextView txtStatusBullet = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusBullet == null) {
        break missingId;
      }

      id = R.id.txtTags;
      TextView txtTags = ViewBindings.findChildViewById(rootView, id);
      if (txtTags == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root of another type fails here with
      // ClassCastException, not with the missing-view message.
      return new LocaliListLayoutBinding((ConstraintLayout) rootView, cardView, imageView,
          imgCoverSez, txtAddress, txtDistance, txtNome, txtSep, txtStatusBullet, txtTags);
    }
    // Reached only by a break; turning id into its resource name makes the exception name the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
