/*
 * Holds typed references to the views of the activity_set_wifi layout: a submit button, SSID and
 * password fields, the password's TextInputLayout, a label and a nested top-bar binding. Every
 * path converges in bind, whether through an inflate overload or a direct call on an existing
 * view. bind resolves the six ids in a fixed order and returns a holder only when each one is
 * found, keeping the ConstraintLayout it was given as the root that getRoot returns.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySetWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputEditText etWifiPassword;

  @NonNull
  public final EditText etWifiSsid;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  /**
   * Nested binding for the included top bar; its inner views are reached through it rather than as
   * fields of this class.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  @NonNull
  public final TextView tvWifiLabel;

  private ActivitySetWifiBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextInputEditText etWifiPassword, @NonNull EditText etWifiSsid,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TopBarLayoutBinding topBar,
      @NonNull TextView tvWifiLabel) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etWifiPassword = etWifiPassword;
    this.etWifiSsid = etWifiSsid;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.topBar = topBar;
    this.tvWifiLabel = tvWifiLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no layout params from a container and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWifiBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById returns null when no descendant has the id; the assignment casts to
      // Button, so a view of another type under this id fails with ClassCastException instead.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      TextInputEditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.et_wifi_ssid;
      EditText etWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (etWifiSsid == null) {
        break missingId;
      }

      id = R.id.textInputLayout_password;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      id = R.id.tv_wifi_label;
      TextView tvWifiLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiLabel == null) {
        break missingId;
      }

      return new ActivitySetWifiBinding((ConstraintLayout) rootView, btnSubmit, etWifiPassword,
          etWifiSsid, textInputLayoutPassword, binding_topBar, tvWifiLabel);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if
    // et_wifi_ssid is missing after the button and password field were found, id still holds
    // R.id.et_wifi_ssid here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
