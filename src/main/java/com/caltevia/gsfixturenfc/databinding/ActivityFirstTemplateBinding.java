/*
 * Binds the activity_first_template layout into one object, so callers use typed fields instead of
 * repeated id lookups. The inflate methods build the layout and pass the new tree to bind; callers
 * that already have the tree call bind directly. bind looks up eleven children in a fixed order
 * and wraps the top_bar child in its own TopBarLayoutBinding. It builds the instance only when
 * every lookup succeeds; the first missing view ends the lookups with a NullPointerException that
 * names that id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * same view tree for its whole life.
 */
public final class ActivityFirstTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addNewTemplateButton;

  @NonNull
  public final RelativeLayout editAliasView;

  @NonNull
  public final EditText editTextTemplateName;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final RelativeLayout modelNfcVView;

  @NonNull
  public final TextView nfcVersion;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerTemplateViewMenus;

  @NonNull
  public final View redDivider;

  @NonNull
  public final TopBarLayoutBinding topBar;

  private ActivityFirstTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addNewTemplateButton, @NonNull RelativeLayout editAliasView,
      @NonNull EditText editTextTemplateName, @NonNull TextView modelName,
      @NonNull RelativeLayout modelNfcVView, @NonNull TextView nfcVersion,
      @NonNull ImageView productImage, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerTemplateViewMenus, @NonNull View redDivider,
      @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.addNewTemplateButton = addNewTemplateButton;
    this.editAliasView = editAliasView;
    this.editTextTemplateName = editTextTemplateName;
    this.modelName = modelName;
    this.modelNfcVView = modelNfcVView;
    this.nfcVersion = nfcVersion;
    this.productImage = productImage;
    this.progressBar = progressBar;
    this.recyclerTemplateViewMenus = recyclerTemplateViewMenus;
    this.redDivider = redDivider;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
    // one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params for the root;
    // attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_first_template, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstTemplateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block lets each failed lookup jump past the return to the error code, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.add_new_template_button;
      // ViewBindings.findChildViewById searches below the root and returns null when no view there
      // has this id.
      AppCompatButton addNewTemplateButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewTemplateButton == null) {
        break missingId;
      }

      id = R.id.edit_alias_view;
      RelativeLayout editAliasView = ViewBindings.findChildViewById(rootView, id);
      if (editAliasView == null) {
        break missingId;
      }

      id = R.id.edit_text_template_name;
      EditText editTextTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTemplateName == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.model_nfcV_view;
      RelativeLayout modelNfcVView = ViewBindings.findChildViewById(rootView, id);
      if (modelNfcVView == null) {
        break missingId;
      }

      id = R.id.nfc_version;
      TextView nfcVersion = ViewBindings.findChildViewById(rootView, id);
      if (nfcVersion == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerTemplateViewMenus;
      RecyclerView recyclerTemplateViewMenus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTemplateViewMenus == null) {
        break missingId;
      }

      id = R.id.red_divider;
      View redDivider = ViewBindings.findChildViewById(rootView, id);
      if (redDivider == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Taken as a plain View because it is only handed to TopBarLayoutBinding.bind and is never
      // stored itself.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Runs only after all ten earlier lookups have passed; the field receives this nested
      // binding, not the View.
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ActivityFirstTemplateBinding((ConstraintLayout) rootView, addNewTemplateButton,
          editAliasView, editTextTemplateName, modelName, modelNfcVView, nfcVersion, productImage,
          progressBar, recyclerTemplateViewMenus, redDivider, binding_topBar);
    }
    // id still holds the lookup that failed, so the message names it, for example
    // "com.caltevia.gsfixturenfc:id/top_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
