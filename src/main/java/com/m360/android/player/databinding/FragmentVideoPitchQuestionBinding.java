/*
 * Gives typed, non-null fields for the views of the fragment_video_pitch_question layout. Both
 * inflate overloads inflate that layout and pass its root to bind. bind looks up each required
 * child by id in a fixed order. If every lookup succeeds, bind builds one instance holding all of
 * them; otherwise it throws an exception naming the first id it could not find. The loader id is
 * wrapped through LoaderBinding.bind rather than kept as a bare View, so this binding nests that
 * one. Every field is final, so an instance describes exactly one inflated view tree and is never
 * re-pointed.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.m360.android.design.AttachmentView;
import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * Instances exist only through bind, so holding one means every listed view was found under a
 * single root.
 */
public final class FragmentVideoPitchQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachmentErrorView;

  @NonNull
  public final AttachmentView attachmentView;

  @NonNull
  public final ComposeView banner;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final Button descriptionMediaButtonUnavailable;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  /**
   * Typed as LoaderBinding because bind wraps the view found under the loader id with
   * LoaderBinding.bind instead of storing the View itself.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final FloatingActionButton paperClipImageButton;

  /**
   * Both questionContent and questionUnavailable are required at once; nothing here chooses which
   * one is visible, so the caller does that after binding.
   */
  @NonNull
  public final NestedScrollView questionContent;

  @NonNull
  public final NestedScrollView questionUnavailable;

  @NonNull
  public final TextView questionUnavailableText;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView questionViewUnavailable;

  @NonNull
  public final NoMultiClickButton sendButton;

  @NonNull
  public final TextView uxGuidelinesView;

  @NonNull
  public final TextView uxGuidelinesViewUnavailable;

  @NonNull
  public final FloatingActionButton videoCameraImageButton;

  @NonNull
  public final ViewFlipper viewFlipper;

  private FragmentVideoPitchQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachmentErrorView, @NonNull AttachmentView attachmentView,
      @NonNull ComposeView banner, @NonNull Button descriptionMediaButton,
      @NonNull Button descriptionMediaButtonUnavailable, @NonNull PlaceholderView errorPlaceholder,
      @NonNull LoaderBinding loader, @NonNull FloatingActionButton paperClipImageButton,
      @NonNull NestedScrollView questionContent, @NonNull NestedScrollView questionUnavailable,
      @NonNull TextView questionUnavailableText, @NonNull TextView questionView,
      @NonNull TextView questionViewUnavailable, @NonNull NoMultiClickButton sendButton,
      @NonNull TextView uxGuidelinesView, @NonNull TextView uxGuidelinesViewUnavailable,
      @NonNull FloatingActionButton videoCameraImageButton, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.attachmentErrorView = attachmentErrorView;
    this.attachmentView = attachmentView;
    this.banner = banner;
    this.descriptionMediaButton = descriptionMediaButton;
    this.descriptionMediaButtonUnavailable = descriptionMediaButtonUnavailable;
    this.errorPlaceholder = errorPlaceholder;
    this.loader = loader;
    this.paperClipImageButton = paperClipImageButton;
    this.questionContent = questionContent;
    this.questionUnavailable = questionUnavailable;
    this.questionUnavailableText = questionUnavailableText;
    this.questionView = questionView;
    this.questionViewUnavailable = questionViewUnavailable;
    this.sendButton = sendButton;
    this.uxGuidelinesView = uxGuidelinesView;
    this.uxGuidelinesViewUnavailable = uxGuidelinesViewUnavailable;
    this.videoCameraImageButton = videoCameraImageButton;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPitchQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPitchQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false while still passing parent, so the parent is used only to build the
    // root's layout params; attachment happens below. This keeps root pointing at the layout's own
    // root, which bind needs, instead of the parent that inflate(..., true) would return.
    View root = inflater.inflate(R.layout.fragment_video_pitch_question, parent, false);
    // A true attachToParent needs a non-null parent even though the parameter allows null, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPitchQuestionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name the
    // view that was missing.
    int id;
    // Each failed lookup breaks out of this block and lands on the throw below; a full success
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.attachmentErrorView;
      // findChildViewById searches the subtrees of rootView's children for the id. For example, if
      // both banner and sendButton are absent, the exception names banner, because lookups stop at
      // the first miss in this order.
      TextView attachmentErrorView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentErrorView == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      AttachmentView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.banner;
      ComposeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButtonUnavailable;
      Button descriptionMediaButtonUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButtonUnavailable == null) {
        break missingId;
      }

      id = R.id.errorPlaceholder;
      PlaceholderView errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looked up as a plain View because the next step, not this one, gives it its typed wrapper.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.paperClipImageButton;
      FloatingActionButton paperClipImageButton = ViewBindings.findChildViewById(rootView, id);
      if (paperClipImageButton == null) {
        break missingId;
      }

      id = R.id.questionContent;
      NestedScrollView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.questionUnavailable;
      NestedScrollView questionUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (questionUnavailable == null) {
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

      id = R.id.questionViewUnavailable;
      TextView questionViewUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (questionViewUnavailable == null) {
        break missingId;
      }

      id = R.id.sendButton;
      NoMultiClickButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.uxGuidelinesView;
      TextView uxGuidelinesView = ViewBindings.findChildViewById(rootView, id);
      if (uxGuidelinesView == null) {
        break missingId;
      }

      id = R.id.uxGuidelinesViewUnavailable;
      TextView uxGuidelinesViewUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (uxGuidelinesViewUnavailable == null) {
        break missingId;
      }

      id = R.id.videoCameraImageButton;
      FloatingActionButton videoCameraImageButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCameraImageButton == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a root of another type fails with
      // ClassCastException only once every id has been found.
      return new FragmentVideoPitchQuestionBinding((ConstraintLayout) rootView,
          attachmentErrorView, attachmentView, banner, descriptionMediaButton,
          descriptionMediaButtonUnavailable, errorPlaceholder, binding_loader, paperClipImageButton,
          questionContent, questionUnavailable, questionUnavailableText, questionView,
          questionViewUnavailable, sendButton, uxGuidelinesView, uxGuidelinesViewUnavailable,
          videoCameraImageButton, viewFlipper);
    }
    // Turns the numeric id left in id into its full package:type/entry name for the message;
    // Resources.getResourceName throws NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, matching the null that findChildViewById returned for
    // the required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
