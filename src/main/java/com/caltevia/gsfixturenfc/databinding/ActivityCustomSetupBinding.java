/*
 * Wraps the activity_custom_setup layout in a holder with a typed final reference to each required
 * view, plus a nested TopBarLayoutBinding for the included top bar. The inflate overloads build
 * the view hierarchy and hand it to bind, which also accepts a hierarchy inflated elsewhere. bind
 * checks the ids one at a time in a fixed order. It either builds the holder with every view found
 * or throws, naming the first id it could not find, so no instance exists with a missing view.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Instances come only from bind through the private constructor, and every view field is final, so
 * a holder keeps pointing at the same views for its whole life; a freshly inflated layout needs a
 * new holder.
 */
public final class ActivityCustomSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout ModePushActivity;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final RelativeLayout channelPushActivity;

  /**
   * Typed as EditText, while every other text field here is a plain TextView, so this is the one
   * field whose type is an editable text widget.
   */
  @NonNull
  public final EditText channelValue;

  @NonNull
  public final ImageView dmxAddressArrow;

  @NonNull
  public final TextView dmxAddressLabel;

  @NonNull
  public final TextView dmxAddressValue;

  @NonNull
  public final RelativeLayout dmxAddressView;

  @NonNull
  public final ImageView fixtureImage;

  @NonNull
  public final ImageView modeArrow;

  @NonNull
  public final RelativeLayout modeChannelView;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final TextView modeValue;

  @NonNull
  public final ImageView offsetArrow;

  @NonNull
  public final TextView offsetLabel;

  @NonNull
  public final RelativeLayout offsetPushActivity;

  @NonNull
  public final TextView offsetlValue;

  @NonNull
  public final ImageView pushOptionArrow;

  @NonNull
  public final TextView pushOptionLabel;

  @NonNull
  public final TextView pushOptionValue;

  @NonNull
  public final RelativeLayout pushOptionsView;

  @NonNull
  public final AppCompatButton pushToFixtureButton;

  @NonNull
  public final TextView startNextLabel;

  @NonNull
  public final RelativeLayout startNextPushActivity;

  @NonNull
  public final SwitchCompat startNextSwitch;

  /**
   * Holds a binding object rather than a View: bind passes the included top_bar view to
   * TopBarLayoutBinding.bind, so the top bar's children are reached through this field's own
   * members.
   */
  @NonNull
  public final TopBarLayoutBinding topBar;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null. The
   * argument order must match the call in bind, because many neighbouring parameters share a type
   * and a swap would still compile.
   */
  private ActivityCustomSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout ModePushActivity, @NonNull TextView channelLabel,
      @NonNull RelativeLayout channelPushActivity, @NonNull EditText channelValue,
      @NonNull ImageView dmxAddressArrow, @NonNull TextView dmxAddressLabel,
      @NonNull TextView dmxAddressValue, @NonNull RelativeLayout dmxAddressView,
      @NonNull ImageView fixtureImage, @NonNull ImageView modeArrow,
      @NonNull RelativeLayout modeChannelView, @NonNull TextView modeLabel,
      @NonNull TextView modeValue, @NonNull ImageView offsetArrow, @NonNull TextView offsetLabel,
      @NonNull RelativeLayout offsetPushActivity, @NonNull TextView offsetlValue,
      @NonNull ImageView pushOptionArrow, @NonNull TextView pushOptionLabel,
      @NonNull TextView pushOptionValue, @NonNull RelativeLayout pushOptionsView,
      @NonNull AppCompatButton pushToFixtureButton, @NonNull TextView startNextLabel,
      @NonNull RelativeLayout startNextPushActivity, @NonNull SwitchCompat startNextSwitch,
      @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.ModePushActivity = ModePushActivity;
    this.channelLabel = channelLabel;
    this.channelPushActivity = channelPushActivity;
    this.channelValue = channelValue;
    this.dmxAddressArrow = dmxAddressArrow;
    this.dmxAddressLabel = dmxAddressLabel;
    this.dmxAddressValue = dmxAddressValue;
    this.dmxAddressView = dmxAddressView;
    this.fixtureImage = fixtureImage;
    this.modeArrow = modeArrow;
    this.modeChannelView = modeChannelView;
    this.modeLabel = modeLabel;
    this.modeValue = modeValue;
    this.offsetArrow = offsetArrow;
    this.offsetLabel = offsetLabel;
    this.offsetPushActivity = offsetPushActivity;
    this.offsetlValue = offsetlValue;
    this.pushOptionArrow = pushOptionArrow;
    this.pushOptionLabel = pushOptionLabel;
    this.pushOptionValue = pushOptionValue;
    this.pushOptionsView = pushOptionsView;
    this.pushToFixtureButton = pushToFixtureButton;
    this.startNextLabel = startNextLabel;
    this.startNextPushActivity = startNextPushActivity;
    this.startNextSwitch = startNextSwitch;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when the caller asked for it, so the parent only shapes the
    // layout parameters. The manual addView below does the attaching, and it needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_custom_setup, parent, false);
    if (attachToParent) {
      // This runs before bind checks the views, so if a view turns out to be missing, the root is
      // already in the parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.Mode_pushActivity;
      RelativeLayout ModePushActivity = ViewBindings.findChildViewById(rootView, id);
      if (ModePushActivity == null) {
        break missingId;
      }

      id = R.id.channelLabel;
      TextView channelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.channel_pushActivity;
      RelativeLayout channelPushActivity = ViewBindings.findChildViewById(rootView, id);
      if (channelPushActivity == null) {
        break missingId;
      }

      id = R.id.channelValue;
      // findChildViewById returns whatever type the variable asks for, so if the view with this id
      // is not an EditText, the assignment throws ClassCastException instead of reaching the null
      // check.
      EditText channelValue = ViewBindings.findChildViewById(rootView, id);
      if (channelValue == null) {
        break missingId;
      }

      id = R.id.dmxAddressArrow;
      ImageView dmxAddressArrow = ViewBindings.findChildViewById(rootView, id);
      if (dmxAddressArrow == null) {
        break missingId;
      }

      id = R.id.dmxAddressLabel;
      TextView dmxAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (dmxAddressLabel == null) {
        break missingId;
      }

      id = R.id.dmxAddressValue;
      TextView dmxAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (dmxAddressValue == null) {
        break missingId;
      }

      id = R.id.dmx_address_view;
      RelativeLayout dmxAddressView = ViewBindings.findChildViewById(rootView, id);
      if (dmxAddressView == null) {
        break missingId;
      }

      id = R.id.fixture_image;
      ImageView fixtureImage = ViewBindings.findChildViewById(rootView, id);
      if (fixtureImage == null) {
        break missingId;
      }

      id = R.id.modeArrow;
      ImageView modeArrow = ViewBindings.findChildViewById(rootView, id);
      if (modeArrow == null) {
        break missingId;
      }

      id = R.id.mode_channel_view;
      RelativeLayout modeChannelView = ViewBindings.findChildViewById(rootView, id);
      if (modeChannelView == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.modeValue;
      TextView modeValue = ViewBindings.findChildViewById(rootView, id);
      if (modeValue == null) {
        break missingId;
      }

      id = R.id.offsetArrow;
      ImageView offsetArrow = ViewBindings.findChildViewById(rootView, id);
      if (offsetArrow == null) {
        break missingId;
      }

      id = R.id.offsetLabel;
      TextView offsetLabel = ViewBindings.findChildViewById(rootView, id);
      if (offsetLabel == null) {
        break missingId;
      }

      id = R.id.offset_pushActivity;
      RelativeLayout offsetPushActivity = ViewBindings.findChildViewById(rootView, id);
      if (offsetPushActivity == null) {
        break missingId;
      }

      id = R.id.offsetlValue;
      TextView offsetlValue = ViewBindings.findChildViewById(rootView, id);
      if (offsetlValue == null) {
        break missingId;
      }

      id = R.id.pushOptionArrow;
      ImageView pushOptionArrow = ViewBindings.findChildViewById(rootView, id);
      if (pushOptionArrow == null) {
        break missingId;
      }

      id = R.id.pushOptionLabel;
      TextView pushOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushOptionLabel == null) {
        break missingId;
      }

      id = R.id.pushOptionValue;
      TextView pushOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (pushOptionValue == null) {
        break missingId;
      }

      id = R.id.push_options_view;
      RelativeLayout pushOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (pushOptionsView == null) {
        break missingId;
      }

      id = R.id.push_to_fixture_button;
      AppCompatButton pushToFixtureButton = ViewBindings.findChildViewById(rootView, id);
      if (pushToFixtureButton == null) {
        break missingId;
      }

      id = R.id.start_next_Label;
      TextView startNextLabel = ViewBindings.findChildViewById(rootView, id);
      if (startNextLabel == null) {
        break missingId;
      }

      id = R.id.start_next_pushActivity;
      RelativeLayout startNextPushActivity = ViewBindings.findChildViewById(rootView, id);
      if (startNextPushActivity == null) {
        break missingId;
      }

      id = R.id.start_next_switch;
      SwitchCompat startNextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (startNextSwitch == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Fetched as a plain View because it is not stored directly; it goes next to
      // TopBarLayoutBinding.bind.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // This is the last step before construction, so any exception from the nested bind leaves
      // this method only after every other view here was already found.
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child lookup succeeded.
      return new ActivityCustomSetupBinding((ConstraintLayout) rootView, ModePushActivity,
          channelLabel, channelPushActivity, channelValue, dmxAddressArrow, dmxAddressLabel,
          dmxAddressValue, dmxAddressView, fixtureImage, modeArrow, modeChannelView, modeLabel,
          modeValue, offsetArrow, offsetLabel, offsetPushActivity, offsetlValue, pushOptionArrow,
          pushOptionLabel, pushOptionValue, pushOptionsView, pushToFixtureButton, startNextLabel,
          startNextPushActivity, startNextSwitch, binding_topBar);
    }
    // getResourceName turns the stored int back into its package:type/entry name, so the message
    // ends in, for instance, id/channelLabel rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
