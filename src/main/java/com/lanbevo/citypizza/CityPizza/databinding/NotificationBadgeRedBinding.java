/*
 * Binds the notification_badge_red layout, which is inflated into a caller's ViewGroup. The
 * binding's root is that same ViewGroup, so getRoot returns the parent and bind accepts any View
 * type without casting.
 */
package com.lanbevo.citypizza.CityPizza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbevo.citypizza.CityPizza.R;

import java.util.Objects;

public final class NotificationBadgeRedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtNotifBadge;

  private NotificationBadgeRedBinding(@NonNull View rootView, @NonNull TextView txtNotifBadge) {
    this.rootView = rootView;
    this.txtNotifBadge = txtNotifBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeRedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs before inflating, so a missing parent never triggers a partial inflate.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.notification_badge_red, parent);
    // Passing parent as the root argument attaches the new views to it. The lookup therefore runs
    // on parent, not on a separately returned view.
    return bind(parent);
  }

  @NonNull
  public static NotificationBadgeRedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtNotifBadge;
      TextView txtNotifBadge = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifBadge == null) {
        break missingId;
      }

      return new NotificationBadgeRedBinding(rootView, txtNotifBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when txtNotifBadge is not found anywhere under rootView; the message ends with
    // that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
