/*
 * Maps the fragment_stories_kiosk layout onto six typed fields plus its root. inflate produces the
 * view tree and then calls bind, or a caller binds a tree it already inflated. bind walks the
 * required ids in order, stops at the first one not found and throws with its resource name. When
 * all are found it returns an instance whose fields never change.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

public final class FragmentStoriesKioskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgContentStory;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgUp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAction;

  @NonNull
  public final TextView txtNumStories;

  private FragmentStoriesKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgContentStory, @NonNull ImageView imgLogo, @NonNull ImageView imgUp,
      @NonNull ProgressBar progressBar, @NonNull TextView txtAction,
      @NonNull TextView txtNumStories) {
    this.rootView = rootView;
    this.imgContentStory = imgContentStory;
    this.imgLogo = imgLogo;
    this.imgUp = imgUp;
    this.progressBar = progressBar;
    this.txtAction = txtAction;
    this.txtNumStories = txtNumStories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoriesKioskBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout's own root, the view bind
    // expects. The parent, if any, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_stories_kiosk, parent, false);
    if (attachToParent) {
      // This call requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesKioskBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching. The first null result breaks out with id still
    // naming that view, and the later ids are never checked.
    missingId: {
      id = R.id.imgContentStory;
      ImageView imgContentStory = ViewBindings.findChildViewById(rootView, id);
      if (imgContentStory == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgUp;
      ImageView imgUp = ViewBindings.findChildViewById(rootView, id);
      if (imgUp == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAction;
      TextView txtAction = ViewBindings.findChildViewById(rootView, id);
      if (txtAction == null) {
        break missingId;
      }

      id = R.id.txtNumStories;
      TextView txtNumStories = ViewBindings.findChildViewById(rootView, id);
      if (txtNumStories == null) {
        break missingId;
      }

      // Reached only if all six lookups returned a view.
      return new FragmentStoriesKioskBinding((ConstraintLayout) rootView, imgContentStory, imgLogo,
          imgUp, progressBar, txtAction, txtNumStories);
    }
    // Example: with imgUp absent, imgContentStory and imgLogo are found and id is R.id.imgUp. The
    // message reports the full resource name ending in id/imgUp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
