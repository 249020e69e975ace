/*
 * Provides typed references to the views of the fragment_open_question layout, whose root is a
 * FrameLayout. inflate builds the tree and calls bind. bind looks up eighteen required children by
 * id in alphabetical order, wraps the loader entry in a LoaderBinding, and passes everything to
 * the private constructor. The fields mix plain widgets, ConstraintLayout Groups, a RecyclerView,
 * a ComposeView and a RoundedImageView. If any id is missing, bind throws with that id's resource
 * name, so a binding never holds a null field.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentOpenQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addFile;

  @NonNull
  public final ImageView addPicture;

  @NonNull
  public final ImageView addVideo;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility to the views it references
   * rather than a container of them. Hiding it hides those views.
   */
  @NonNull
  public final Group attachmentGroup;

  @NonNull
  public final RecyclerView attachments;

  /**
   * ComposeView hosts Jetpack Compose content inside this view tree. What it shows must be set
   * through its content before anything appears.
   */
  @NonNull
  public final ComposeView banner;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final Button descriptionMediaButton;

  /**
   * Kept as a plain View, so only generic View operations are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  /**
   * A nested binding rather than a view; the loader's own views are reached through it.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final EditText messageView;

  @NonNull
  public final TextView questionUnavailableText;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final NoMultiClickButton sendButton;

  /**
   * A second Group, so the text input views and the attachment views can be shown or hidden as
   * separate sets.
   */
  @NonNull
  public final Group textInputGroup;

  @NonNull
  public final RoundedImageView userImage;

  @NonNull
  public final TextView uxGuidelinesView;

  /**
   * Private; only bind calls it, after every argument has been checked non-null.
   */
  private FragmentOpenQuestionBinding(@NonNull FrameLayout rootView, @NonNull ImageView addFile,
      @NonNull ImageView addPicture, @NonNull ImageView addVideo,
      @NonNull Group attachmentGroup, @NonNull RecyclerView attachments,
      @NonNull ComposeView banner, @NonNull NestedScrollView contentView,
      @NonNull Button descriptionMediaButton, @NonNull View divider,
      @NonNull PlaceholderView errorPlaceholder, @NonNull LoaderBinding loader,
      @NonNull EditText messageView, @NonNull TextView questionUnavailableText,
      @NonNull TextView questionView, @NonNull NoMultiClickButton sendButton,
      @NonNull Group textInputGroup, @NonNull RoundedImageView userImage,
      @NonNull TextView uxGuidelinesView) {
    this.rootView = rootView;
    this.addFile = addFile;
    this.addPicture = addPicture;
    this.addVideo = addVideo;
    this.attachmentGroup = attachmentGroup;
    this.attachments = attachments;
    this.banner = banner;
    this.contentView = contentView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.divider = divider;
    this.errorPlaceholder = errorPlaceholder;
    this.loader = loader;
    this.messageView = messageView;
    this.questionUnavailableText = questionUnavailableText;
    this.questionView = questionView;
    this.sendButton = sendButton;
    this.textInputGroup = textInputGroup;
    this.userImage = userImage;
    this.uxGuidelinesView = uxGuidelinesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned. Parent only shapes the
    // layout params, and attaching follows below.
    View root = inflater.inflate(R.layout.fragment_open_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenQuestionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path after the block can report it.
    int id;
    // Any null lookup breaks out of this block. The order is fixed, so with several ids missing
    // the earliest in this sequence is reported; for example, with addVideo and userImage both
    // absent, only addVideo is named.
    missingId: {
      id = R.id.addFile;
      ImageView addFile = ViewBindings.findChildViewById(rootView, id);
      if (addFile == null) {
        break missingId;
      }

      id = R.id.addPicture;
      ImageView addPicture = ViewBindings.findChildViewById(rootView, id);
      if (addPicture == null) {
        break missingId;
      }

      id = R.id.addVideo;
      ImageView addVideo = ViewBindings.findChildViewById(rootView, id);
      if (addVideo == null) {
        break missingId;
      }

      id = R.id.attachmentGroup;
      // A Group is a View subclass placed in the tree, so it is found by id like any widget and is
      // equally required.
      Group attachmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroup == null) {
        break missingId;
      }

      id = R.id.attachments;
      RecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.banner;
      ComposeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.contentView;
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorPlaceholder;
      PlaceholderView errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Built in the middle of the lookups, so an exception from LoaderBinding.bind escapes before
      // messageView and the later views are checked.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.messageView;
      EditText messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.questionUnavailableText;
      TextView questionUnavailableText = ViewBindings.findChildViewById(rootView, id);
      if (questionUnavailableText == null) {
        break missingId;
      }

      id = R.id.questionView;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      NoMultiClickButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textInputGroup;
      Group textInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (textInputGroup == null) {
        break missingId;
      }

      id = R.id.userImage;
      RoundedImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.uxGuidelinesView;
      TextView uxGuidelinesView = ViewBindings.findChildViewById(rootView, id);
      if (uxGuidelinesView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new FragmentOpenQuestionBinding((FrameLayout) rootView, addFile, addPicture, addVideo,
          attachmentGroup, attachments, banner, contentView, descriptionMediaButton, divider,
          errorPlaceholder, binding_loader, messageView, questionUnavailableText, questionView,
          sendButton, textInputGroup, userImage, uxGuidelinesView);
    }
    // Converts the failing numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of handing out a binding with a null field that would break on
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
