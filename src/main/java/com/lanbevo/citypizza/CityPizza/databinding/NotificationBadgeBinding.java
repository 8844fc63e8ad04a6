/*
 * Binds the notification_badge layout after inflating it straight into an existing ViewGroup.
 * Unlike list-row bindings, its root is the caller's parent view itself, so getRoot returns that
 * parent and no ConstraintLayout cast is made.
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

public final class NotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtNotifBadge;

  private NotificationBadgeBinding(@NonNull View rootView, @NonNull TextView txtNotifBadge) {
    this.rootView = rootView;
    this.txtNotifBadge = txtNotifBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so bind then searches the
    // parent for txtNotifBadge.
    inflater.inflate(R.layout.notification_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static NotificationBadgeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtNotifBadge;
      TextView txtNotifBadge = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifBadge == null) {
        break missingId;
      }

      return new NotificationBadgeBinding(rootView, txtNotifBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
