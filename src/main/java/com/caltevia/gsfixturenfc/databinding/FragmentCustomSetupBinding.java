/*
 * Binds the fragment_custom_setup layout into final fields. The layout is a ConstraintLayout root
 * with seven required children, among them two buttons, a label, a RecyclerView and a progress
 * bar. Callers either inflate the layout, optionally attaching it to a parent, or bind a view that
 * already exists. Both paths meet in bind, which resolves the children in a fixed order and hands
 * them to the private constructor only when every one was found. The fields are final and set
 * once, so a binding always refers to the views it was built from.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FragmentCustomSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button customSetupCreatebutton;

  @NonNull
  public final Button customSetupEditbutton;

  @NonNull
  public final TextView customSetupLabel;

  @NonNull
  public final RecyclerView customSetupRecycler;

  @NonNull
  public final LinearLayout customSetupView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is typed as AppCompatButton, unlike the two plain Button fields, so the view under
   * this id must be an AppCompatButton or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatButton setWifiForIot;

  private FragmentCustomSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button customSetupCreatebutton, @NonNull Button customSetupEditbutton,
      @NonNull TextView customSetupLabel, @NonNull RecyclerView customSetupRecycler,
      @NonNull LinearLayout customSetupView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton setWifiForIot) {
    this.rootView = rootView;
    this.customSetupCreatebutton = customSetupCreatebutton;
    this.customSetupEditbutton = customSetupEditbutton;
    this.customSetupLabel = customSetupLabel;
    this.customSetupRecycler = customSetupRecycler;
    this.customSetupView = customSetupView;
    this.progressBar = progressBar;
    this.setWifiForIot = setWifiForIot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, leaving the root detached and without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the ConstraintLayout root itself rather
    // than the parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_custom_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSetupBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    // Suppose custom_setup_label is absent. The two button lookups succeed, id is then set to the
    // label's id, and the break skips the remaining four lookups. The message therefore names only
    // the label, even if later children are also missing.
    missingId: {
      id = R.id.custom_setup_createbutton;
      Button customSetupCreatebutton = ViewBindings.findChildViewById(rootView, id);
      if (customSetupCreatebutton == null) {
        break missingId;
      }

      id = R.id.custom_setup_editbutton;
      Button customSetupEditbutton = ViewBindings.findChildViewById(rootView, id);
      if (customSetupEditbutton == null) {
        break missingId;
      }

      id = R.id.custom_setup_label;
      TextView customSetupLabel = ViewBindings.findChildViewById(rootView, id);
      if (customSetupLabel == null) {
        break missingId;
      }

      id = R.id.custom_setup_recycler;
      RecyclerView customSetupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (customSetupRecycler == null) {
        break missingId;
      }

      id = R.id.custom_setup_view;
      LinearLayout customSetupView = ViewBindings.findChildViewById(rootView, id);
      if (customSetupView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.set_wifi_for_iot;
      AppCompatButton setWifiForIot = ViewBindings.findChildViewById(rootView, id);
      if (setWifiForIot == null) {
        break missingId;
      }

      return new FragmentCustomSetupBinding((ConstraintLayout) rootView, customSetupCreatebutton,
          customSetupEditbutton, customSetupLabel, customSetupRecycler, customSetupView,
          progressBar, setWifiForIot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
