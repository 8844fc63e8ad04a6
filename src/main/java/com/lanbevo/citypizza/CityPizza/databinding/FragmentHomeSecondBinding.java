/*
 * Gives typed access to the fragment_home_second layout: its root plus one Button and one
 * TextView. inflate builds the tree from that layout and calls bind, which looks up the two
 * children by id. bind throws a NullPointerException naming the first one it can't find.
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

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentHomeSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonHomeSecond;

  @NonNull
  public final TextView textviewHomeSecond;

  private FragmentHomeSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonHomeSecond, @NonNull TextView textviewHomeSecond) {
    this.rootView = rootView;
    this.buttonHomeSecond = buttonHomeSecond;
    this.textviewHomeSecond = textviewHomeSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, the parent must be
    // non-null because it is attached explicitly next.
    View root = inflater.inflate(R.layout.fragment_home_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSecondBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource ids use underscores while the fields are camel-cased, so the exception
      // message shows the underscore form, ending in id/button_home_second.
      id = R.id.button_home_second;
      Button buttonHomeSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonHomeSecond == null) {
        break missingId;
      }

      id = R.id.textview_home_second;
      TextView textviewHomeSecond = ViewBindings.findChildViewById(rootView, id);
      if (textviewHomeSecond == null) {
        break missingId;
      }

      return new FragmentHomeSecondBinding((ConstraintLayout) rootView, buttonHomeSecond,
          textviewHomeSecond);
    }
    // This is reached only by a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
