/*
 * Inflates or wraps the video player screen's layout and looks up its back button, player view and
 * progress bar by id, so callers hold typed fields instead of calling findViewById. Both inflate
 * overloads end in bind, which checks the views in a fixed order and throws on the first one
 * missing. The root must be a FrameLayout, because bind casts it.
 */
package com.m360.android.media.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.media.ui.R;

/**
 * Typed handles to the views of the video_player_activity layout, all required to be
 * present.
 */
public final class VideoPlayerActivityBinding implements ViewBinding {
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards hands bind the layout's
    // own root. Inflating with attach set to true would return the parent instead. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.video_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one error path, with id still holding the
    // missing resource. Only the first missing view is reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new VideoPlayerActivityBinding((FrameLayout) rootView, backButton, playerView,
          progressView);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private VideoPlayerActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull StyledPlayerView playerView,
      @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.playerView = playerView;
    this.progressView = progressView;
  }

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ProgressBar progressView;
}
