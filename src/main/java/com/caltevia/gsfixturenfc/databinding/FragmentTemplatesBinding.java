/*
 * Binds the fragment_templates layout: a ConstraintLayout root with an ImageButton, two TextViews,
 * a RelativeLayout and a RecyclerView, each exposed as a public final field. inflate builds the
 * tree unattached, adds it to the parent only if asked, and passes it to bind. bind resolves the
 * five ids in a fixed order. It then either builds the binding or throws a NullPointerException
 * naming the first id it did not find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FragmentTemplatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addNewTemplatesButton;

  @NonNull
  public final TextView myTemplatesLabel;

  @NonNull
  public final TextView templatesLabel;

  @NonNull
  public final RelativeLayout templatesLayout;

  @NonNull
  public final RecyclerView templatesRecycler;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private FragmentTemplatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addNewTemplatesButton, @NonNull TextView myTemplatesLabel,
      @NonNull TextView templatesLabel, @NonNull RelativeLayout templatesLayout,
      @NonNull RecyclerView templatesRecycler) {
    this.rootView = rootView;
    this.addNewTemplatesButton = addNewTemplatesButton;
    this.myTemplatesLabel = myTemplatesLabel;
    this.templatesLabel = templatesLabel;
    this.templatesLayout = templatesLayout;
    this.templatesRecycler = templatesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where getRoot() goes.
   */
  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so the returned view is the layout's root,
    // which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; otherwise the cast in the return throws a
   * ClassCastException.
   */
  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup; with only templates_recycler absent, the first four
      // lookups pass, and the message names templates_recycler.
      id = R.id.add_new_templates_button;
      ImageButton addNewTemplatesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewTemplatesButton == null) {
        break missingId;
      }

      id = R.id.my_templates_label;
      TextView myTemplatesLabel = ViewBindings.findChildViewById(rootView, id);
      if (myTemplatesLabel == null) {
        break missingId;
      }

      id = R.id.templates_label;
      TextView templatesLabel = ViewBindings.findChildViewById(rootView, id);
      if (templatesLabel == null) {
        break missingId;
      }

      id = R.id.templates_layout;
      RelativeLayout templatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (templatesLayout == null) {
        break missingId;
      }

      id = R.id.templates_recycler;
      RecyclerView templatesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (templatesRecycler == null) {
        break missingId;
      }

      return new FragmentTemplatesBinding((ConstraintLayout) rootView, addNewTemplatesButton,
          myTemplatesLabel, templatesLabel, templatesLayout, templatesRecycler);
    }
    // The resource name is used only to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
