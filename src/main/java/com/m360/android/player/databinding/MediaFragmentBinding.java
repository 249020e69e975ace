/*
 * Gives typed, non-null fields for the views of the media_fragment layout, whose root is a
 * FrameLayout. The inflate overloads inflate the layout detached and then call bind. bind resolves
 * each required id in turn and builds the instance only when all of them are found; the first
 * missing id ends binding with an exception that names it. The loader entry is exposed as a nested
 * LoaderBinding, and a ConstraintLayout Barrier is listed among the required views beside the
 * visible ones.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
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

/**
 * Every field is final and set once in the private constructor, so one instance stays tied to the
 * tree it was bound from.
 */
public final class MediaFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final EmbedMediaView embedMediaView;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final ForumHighlightsView forumHighlightsView;

  @NonNull
  public final ProgressBar imageMediaProgressView;

  @NonNull
  public final ImageView imageMediaView;

  /**
   * Wraps the included loader through LoaderBinding.bind, so callers reach its children through
   * this nested binding.
   */
  @NonNull
  public final LoaderBinding loader;

  /**
   * A Barrier is still a View, so its id must be present like any other view or bind throws.
   */
  @NonNull
  public final Barrier mediaContentBarrier;

  @NonNull
  public final MediaPreviewView mediaView;

  @NonNull
  public final NoMultiClickButton nextButton;

  @NonNull
  public final PlayerReactionsBar reactions;

  @NonNull
  public final TextView titleView;

  /**
   * Reached only from bind after all lookups succeed; the argument order must match the call
   * there, since several parameters share types and a swap would still compile.
   */
  private MediaFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView contentView, @NonNull EmbedMediaView embedMediaView,
      @NonNull PlaceholderView errorView, @NonNull ForumHighlightsView forumHighlightsView,
      @NonNull ProgressBar imageMediaProgressView, @NonNull ImageView imageMediaView,
      @NonNull LoaderBinding loader, @NonNull Barrier mediaContentBarrier,
      @NonNull MediaPreviewView mediaView, @NonNull NoMultiClickButton nextButton,
      @NonNull PlayerReactionsBar reactions, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.embedMediaView = embedMediaView;
    this.errorView = errorView;
    this.forumHighlightsView = forumHighlightsView;
    this.imageMediaProgressView = imageMediaProgressView;
    this.imageMediaView = imageMediaView;
    this.loader = loader;
    this.mediaContentBarrier = mediaContentBarrier;
    this.mediaView = mediaView;
    this.nextButton = nextButton;
    this.reactions = reactions;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller adds getRoot to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned View is the layout's root
    // and not the parent; attachment is done by addView just below.
    View root = inflater.inflate(R.layout.media_fragment, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentBinding bind(@NonNull View rootView) {
    // Carries the id being resolved so that a failure after the block can report it by name.
    int id;
    // Success leaves this block by returning; any break skips the constructor and falls through to
    // the throw.
    missingId: {
      id = R.id.contentView;
      // Searches inside rootView's children, so a required view may sit at any depth below the
      // root, but rootView itself is not checked against the id.
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.embedMediaView;
      EmbedMediaView embedMediaView = ViewBindings.findChildViewById(rootView, id);
      if (embedMediaView == null) {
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

      id = R.id.imageMediaProgressView;
      ProgressBar imageMediaProgressView = ViewBindings.findChildViewById(rootView, id);
      if (imageMediaProgressView == null) {
        break missingId;
      }

      id = R.id.imageMediaView;
      ImageView imageMediaView = ViewBindings.findChildViewById(rootView, id);
      if (imageMediaView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader's own child lookups happen inside LoaderBinding.bind, after loader was found
      // here.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.mediaContentBarrier;
      Barrier mediaContentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mediaContentBarrier == null) {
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

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The FrameLayout cast is checked only at this point, after every id has resolved.
      return new MediaFragmentBinding((FrameLayout) rootView, contentView, embedMediaView,
          errorView, forumHighlightsView, imageMediaProgressView, imageMediaView, binding_loader,
          mediaContentBarrier, mediaView, nextButton, reactions, titleView);
    }
    // Turns the failing id into its package:type/entry resource name so the message identifies the
    // view; an id unknown to these resources makes getResourceName throw NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
