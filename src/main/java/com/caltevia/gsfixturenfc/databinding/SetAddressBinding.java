/*
 * Binds the set_address layout: a LinearLayout root holding one EditText and three TextViews, all
 * reachable as final fields. Both inflate overloads inflate the set_address resource and pass the
 * root to bind. bind is the one caller of the private constructor. It looks up the four children
 * in a fixed order below the root and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class SetAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText, so the user-entered text is read from this field; the other three children are
   * plain TextViews.
   */
  @NonNull
  public final EditText editTextAddress;

  @NonNull
  public final TextView menuAddressTitle;

  @NonNull
  public final TextView menuCancelNickname;

  @NonNull
  public final TextView menuConfirm;

  private SetAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextAddress,
      @NonNull TextView menuAddressTitle, @NonNull TextView menuCancelNickname,
      @NonNull TextView menuConfirm) {
    this.rootView = rootView;
    this.editTextAddress = editTextAddress;
    this.menuAddressTitle = menuAddressTitle;
    this.menuCancelNickname = menuCancelNickname;
    this.menuConfirm = menuConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is created detached and without layout parameters
    // resolved from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is the LinearLayout root for bind. A true
    // attachToParent then appends the root to parent with addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.set_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_text_address;
      // If the view with this id is not an EditText, the assignment throws ClassCastException
      // instead of reaching the null check.
      EditText editTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress == null) {
        break missingId;
      }

      id = R.id.menu_address_title;
      TextView menuAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuAddressTitle == null) {
        break missingId;
      }

      id = R.id.menu_cancel_nickname;
      TextView menuCancelNickname = ViewBindings.findChildViewById(rootView, id);
      if (menuCancelNickname == null) {
        break missingId;
      }

      id = R.id.menu_confirm;
      TextView menuConfirm = ViewBindings.findChildViewById(rootView, id);
      if (menuConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new SetAddressBinding((LinearLayout) rootView, editTextAddress, menuAddressTitle,
          menuCancelNickname, menuConfirm);
    }
    // Example: with menu_confirm absent, the first three lookups pass, id is left at
    // R.id.menu_confirm, and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
