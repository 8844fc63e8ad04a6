/*
 * Binds the my_custom_item layout to a ConstraintLayout root holding a TextView and an ImageView.
 * The one-argument inflate delegates to the three-argument one, which inflates the layout and
 * passes the result to bind. bind resolves both children in order and throws on the first one it
 * cannot find. A returned binding therefore always carries both views.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class MyCustomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeFilter;

  @NonNull
  public final ImageView imgFilter;

  private MyCustomItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeFilter,
      @NonNull ImageView imgFilter) {
    this.rootView = rootView;
    this.badgeFilter = badgeFilter;
    this.imgFilter = imgFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout parameters during inflation; attaching is done
    // separately so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.my_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCustomItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.badgeFilter;
      // findChildViewById is generic, so a view found under this id that is not a TextView fails
      // with ClassCastException on assignment rather than yielding null.
      TextView badgeFilter = ViewBindings.findChildViewById(rootView, id);
      if (badgeFilter == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a ConstraintLayout, matching the type getRoot
      // declares.
      return new MyCustomItemBinding((ConstraintLayout) rootView, badgeFilter, imgFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
