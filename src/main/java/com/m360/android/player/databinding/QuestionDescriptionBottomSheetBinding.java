/*
 * Gives typed, non-null fields for the views of the question_description_bottom_sheet layout,
 * rooted in a CoordinatorLayout. The inflate overloads inflate that layout without attaching it,
 * optionally add it to a parent, and then call bind. bind resolves five child ids in order and
 * builds the instance only if all are present; otherwise it throws, naming the first id that was
 * missing.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.media.ui.mediapreview.view.MediaPreviewView;
import com.m360.android.media.ui.viewer.embed.EmbedMediaView;
import com.m360.android.player.R;
import com.m360.android.richtext.RichTextView;

/**
 * Has no nested bindings; all five fields are direct child lookups.
 */
public final class QuestionDescriptionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RichTextView descriptionView;

  @NonNull
  public final EmbedMediaView mediaEmbedView;

  /**
   * Typed as a plain View because bind looks it up without any more specific class.
   */
  @NonNull
  public final View mediaEmbedViewTapInterceptor;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final MediaPreviewView mediaPreviewView;

  /**
   * Private, so bind's null checks run before any instance exists.
   */
  private QuestionDescriptionBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RichTextView descriptionView, @NonNull EmbedMediaView mediaEmbedView,
      @NonNull View mediaEmbedViewTapInterceptor, @NonNull ImageView mediaImageView,
      @NonNull MediaPreviewView mediaPreviewView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.mediaEmbedView = mediaEmbedView;
    this.mediaEmbedViewTapInterceptor = mediaEmbedViewTapInterceptor;
    this.mediaImageView = mediaImageView;
    this.mediaPreviewView = mediaPreviewView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionDescriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout parameters from the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionDescriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own root; the parent only
    // supplies layout params, and attachment is done by the addView call.
    View root = inflater.inflate(R.layout.question_description_bottom_sheet, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionDescriptionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Only a failed lookup leaves this block without returning, so the code after it handles just
    // the missing-view case.
    missingId: {
      id = R.id.descriptionView;
      // The search covers the subtrees of rootView's children. If descriptionView and
      // mediaImageView were both absent, the message would name descriptionView because it is
      // checked first.
      RichTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.mediaEmbedView;
      EmbedMediaView mediaEmbedView = ViewBindings.findChildViewById(rootView, id);
      if (mediaEmbedView == null) {
        break missingId;
      }

      id = R.id.mediaEmbedViewTapInterceptor;
      View mediaEmbedViewTapInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (mediaEmbedViewTapInterceptor == null) {
        break missingId;
      }

      id = R.id.mediaImageView;
      ImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.mediaPreviewView;
      MediaPreviewView mediaPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, after all five
      // views were found.
      return new QuestionDescriptionBottomSheetBinding((CoordinatorLayout) rootView, descriptionView,
          mediaEmbedView, mediaEmbedViewTapInterceptor, mediaImageView, mediaPreviewView);
    }
    // Converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
