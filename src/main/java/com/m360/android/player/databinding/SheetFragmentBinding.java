/*
 * Gives typed, non-null fields for the views of the sheet_fragment layout, whose root is a
 * FrameLayout. The inflate overloads inflate the layout detached, add it to a parent when asked,
 * and pass the root to bind. bind checks fifteen ids in a fixed order. It builds the instance only
 * if all of them resolve; otherwise it throws on the first missing one. The loader id is wrapped
 * as a nested LoaderBinding. The same lookup from the root also reaches views such as
 * mediaEmbedView, whatever their depth under mediaEmbedContainer.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.forumhighlights.ForumHighlightsView;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.design.reactions.PlayerReactionsBar;
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView;
import com.m360.android.media.ui.viewer.embed.EmbedMediaView;
import com.m360.android.player.R;
import com.m360.android.richtext.RichTextView;

/**
 * Every field is final and assigned once, so a binding refers to one inflated tree for its whole
 * life.
 */
public final class SheetFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final ForumHighlightsView forumHighlightsView;

  /**
   * Stored as LoaderBinding because bind wraps the found loader view with LoaderBinding.bind.
   */
  @NonNull
  public final LoaderBinding loader;

  /**
   * The Barrier must be present like any visible view, since bind checks its id and throws if it
   * is absent.
   */
  @NonNull
  public final Barrier mediaBottomBarrier;

  /**
   * Both this container and the views below it are bound separately from the root, so callers can
   * reach the container itself as well as its children.
   */
  @NonNull
  public final ConstraintLayout mediaEmbedContainer;

  @NonNull
  public final EmbedMediaView mediaEmbedView;

  /**
   * A plain View, because bind requests no more specific type for this id.
   */
  @NonNull
  public final View mediaEmbedViewTapInterceptor;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final MediaPreviewView mediaView;

  @NonNull
  public final NoMultiClickButton nextButton;

  @NonNull
  public final PlayerReactionsBar reactions;

  @NonNull
  public final RichTextView richTextView;

  @NonNull
  public final Button sharePdfButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that bind, after all null checks, is the sole constructor caller; the many
   * same-typed parameters mean argument order in bind must match this list exactly.
   */
  private SheetFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView contentView, @NonNull PlaceholderView errorView,
      @NonNull ForumHighlightsView forumHighlightsView, @NonNull LoaderBinding loader,
      @NonNull Barrier mediaBottomBarrier, @NonNull ConstraintLayout mediaEmbedContainer,
      @NonNull EmbedMediaView mediaEmbedView, @NonNull View mediaEmbedViewTapInterceptor,
      @NonNull ImageView mediaImageView, @NonNull MediaPreviewView mediaView,
      @NonNull NoMultiClickButton nextButton, @NonNull PlayerReactionsBar reactions,
      @NonNull RichTextView richTextView, @NonNull Button sharePdfButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.errorView = errorView;
    this.forumHighlightsView = forumHighlightsView;
    this.loader = loader;
    this.mediaBottomBarrier = mediaBottomBarrier;
    this.mediaEmbedContainer = mediaEmbedContainer;
    this.mediaEmbedView = mediaEmbedView;
    this.mediaEmbedViewTapInterceptor = mediaEmbedViewTapInterceptor;
    this.mediaImageView = mediaImageView;
    this.mediaView = mediaView;
    this.nextButton = nextButton;
    this.reactions = reactions;
    this.richTextView = richTextView;
    this.sharePdfButton = sharePdfButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; inflating with false keeps root as the layout's root, which
    // bind needs, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.sheet_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so that the failure path after the block can name it.
    int id;
    // Any break exits to the throw below; only a complete set of lookups reaches the return
    // inside.
    missingId: {
      id = R.id.contentView;
      // findChildViewById searches every child's subtree, so nested views resolve from the root,
      // but rootView's own id is never matched.
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.errorView;
      PlaceholderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.forumHighlightsView;
      ForumHighlightsView forumHighlightsView = ViewBindings.findChildViewById(rootView, id);
      if (forumHighlightsView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested binding is created immediately after its view is found, before the remaining
      // ids are checked, so a missing view inside the loader is reported before any later id here.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.mediaBottomBarrier;
      Barrier mediaBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mediaBottomBarrier == null) {
        break missingId;
      }

      id = R.id.mediaEmbedContainer;
      // Looked up from the root like the other ids, rather than from inside another container.
      ConstraintLayout mediaEmbedContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaEmbedContainer == null) {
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

      id = R.id.mediaView;
      MediaPreviewView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      NoMultiClickButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.reactions;
      PlayerReactionsBar reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.richTextView;
      RichTextView richTextView = ViewBindings.findChildViewById(rootView, id);
      if (richTextView == null) {
        break missingId;
      }

      id = R.id.sharePdfButton;
      Button sharePdfButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePdfButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all fifteen lookups succeed, so a wrong root type
      // surfaces as ClassCastException at this point.
      return new SheetFragmentBinding((FrameLayout) rootView, contentView, errorView,
          forumHighlightsView, binding_loader, mediaBottomBarrier, mediaEmbedContainer,
          mediaEmbedView, mediaEmbedViewTapInterceptor, mediaImageView, mediaView, nextButton,
          reactions, richTextView, sharePdfButton, titleView);
    }
    // Turns the last attempted id into a package:type/entry name so the exception identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, mirroring the null lookup result that caused the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
