/*
 * Maps the correction forum layout onto typed fields: a scrollable correction area with rich text,
 * forum highlights, a read-more text and a title, all under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind, which resolves six child ids in order and throws
 * naming the first one absent; the root itself needs no lookup.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.forumhighlights.ForumHighlightsView;
import com.m360.android.richtext.RichTextView;
import com.m360.android.player.R;

/**
 * View binding for correction_forum_view; the root carries the id rootView, so it is also exposed as rootView.
 */
public final class CorrectionForumViewBinding implements ViewBinding {
  /**
   * The trailing underscore keeps the getRoot field apart from the public rootView field; both
   * hold the same object after bind.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LinearLayout correctionContainer;

  @NonNull
  public final NestedScrollView correctionScrollView;

  @NonNull
  public final RichTextView correctionView;

  @NonNull
  public final ForumHighlightsView forumHighlightsView;

  @NonNull
  public final TextView readMoreView;

  /**
   * Filled from the root passed to bind rather than from a child lookup, since findChildViewById
   * searches only beneath the root and would never return the root itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  private CorrectionForumViewBinding(@NonNull ConstraintLayout rootView_, @NonNull LinearLayout correctionContainer, @NonNull NestedScrollView correctionScrollView, @NonNull RichTextView correctionView, @NonNull ForumHighlightsView forumHighlightsView, @NonNull TextView readMoreView, @NonNull ConstraintLayout rootView, @NonNull TextView titleView) {
    this.rootView_ = rootView_;
    this.correctionContainer = correctionContainer;
    this.correctionScrollView = correctionScrollView;
    this.correctionView = correctionView;
    this.forumHighlightsView = forumHighlightsView;
    this.readMoreView = readMoreView;
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CorrectionForumViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorrectionForumViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; a true attachToParent with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.correction_forum_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorrectionForumViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // rootView is absent from this chain: it is the root, so there is nothing to find and
      // nothing that can be missing.
      id = R.id.correctionContainer;
      LinearLayout correctionContainer = ViewBindings.findChildViewById(rootView, id);
      if (correctionContainer == null) {
        break missingId;
      }

      id = R.id.correctionScrollView;
      NestedScrollView correctionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (correctionScrollView == null) {
        break missingId;
      }

      id = R.id.correctionView;
      RichTextView correctionView = ViewBindings.findChildViewById(rootView, id);
      if (correctionView == null) {
        break missingId;
      }

      id = R.id.forumHighlightsView;
      ForumHighlightsView forumHighlightsView = ViewBindings.findChildViewById(rootView, id);
      if (forumHighlightsView == null) {
        break missingId;
      }

      id = R.id.readMoreView;
      TextView readMoreView = ViewBindings.findChildViewById(rootView, id);
      if (readMoreView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The same cast root is passed twice, once for getRoot and once for the id-bearing rootView
      // field; a root of another type throws ClassCastException here.
      return new CorrectionForumViewBinding((ConstraintLayout) rootView, correctionContainer, correctionScrollView, correctionView, forumHighlightsView, readMoreView, (ConstraintLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
