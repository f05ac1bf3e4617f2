/*
 * Binds the activity_template_view layout, giving typed fields for an add-template button, an
 * alias container with a template-name EditText, model name and NFC version texts, a product
 * image, a progress bar, a menu RecyclerView, a divider and a nested top-bar binding. The inflate
 * overloads create the tree and bind resolves the eleven ids in a fixed order, returning a holder
 * only when all are present. Any missing id stops the lookups and raises a NullPointerException
 * naming it.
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

public final class ActivityTemplateViewBinding implements ViewBinding {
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

  /**
   * Typed as a bare View, so any view class under red_divider satisfies the lookup.
   */
  @NonNull
  public final View redDivider;

  /**
   * Nested binding for the included top bar, built from the view under top_bar.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  private ActivityTemplateViewBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityTemplateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the root is added afterwards with
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_template_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.add_new_template_button;
      // The assignment casts the found view to AppCompatButton, so a view of an unrelated type
      // under this id throws ClassCastException rather than breaking out.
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
      // The include's root is fetched as a View and handed to TopBarLayoutBinding.bind, whose
      // result is what gets stored.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityTemplateViewBinding((ConstraintLayout) rootView, addNewTemplateButton,
          editAliasView, editTextTemplateName, modelName, modelNfcVView, nfcVersion, productImage,
          progressBar, recyclerTemplateViewMenus, redDivider, binding_topBar);
    }
    // If progress_bar is the first absent id, the seven lookups before it have passed and id still
    // holds R.id.progress_bar when control lands here, so the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
