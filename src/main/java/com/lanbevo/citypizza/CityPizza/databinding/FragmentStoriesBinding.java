/*
 * Gives typed access to the six children of the fragment_stories layout that callers need to
 * reach. inflate builds the tree and passes it to bind, or a caller binds a tree it already has.
 * bind looks up every child in a fixed order and returns a new instance only when all six are
 * found; otherwise it throws with the name of the first id missing. The root and every field stay
 * fixed after construction.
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

public final class FragmentStoriesBinding implements ViewBinding {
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

  private FragmentStoriesBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false, so the inflater uses it only to build layout
    // params and returns the layout's own root. That root is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_stories, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up. The first null result breaks out with id
    // still pointing at that missing view.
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

      // The view found under progressBar must be a ProgressBar; a view of another class with that
      // id fails the assignment with ClassCastException.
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

      // Runs only after all six lookups return a view.
      return new FragmentStoriesBinding((ConstraintLayout) rootView, imgContentStory, imgLogo, imgUp,
          progressBar, txtAction, txtNumStories);
    }
    // Example: with txtAction missing, the four earlier lookups succeed and id is R.id.txtAction.
    // The message then ends with the resource name for id/txtAction, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
