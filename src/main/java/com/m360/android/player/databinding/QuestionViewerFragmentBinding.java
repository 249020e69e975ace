/*
 * Wraps the question_viewer_fragment layout, a FrameLayout root, holding four typed children: a
 * NestedScrollView, a FrameLayout, a ForumHighlightsView and a PlayerReactionsBar. Both inflate
 * overloads hand the inflated root to bind, which finds each child by id before calling the
 * private constructor, and throws a NullPointerException naming the first id it cannot find.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.forumhighlights.ForumHighlightsView;
import com.m360.android.design.reactions.PlayerReactionsBar;
import com.m360.android.player.R;

/**
 * View binding for question_viewer_fragment.
 */
public final class QuestionViewerFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given view to FrameLayout, so a different root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ForumHighlightsView forumHighlightsView;

  @NonNull
  public final PlayerReactionsBar reactionsBar;

  private QuestionViewerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView content, @NonNull FrameLayout contentContainer,
      @NonNull ForumHighlightsView forumHighlightsView, @NonNull PlayerReactionsBar reactionsBar) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.forumHighlightsView = forumHighlightsView;
    this.reactionsBar = reactionsBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have nothing to generate layout params
    // against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; when attachToParent is
    // true the view is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.question_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionViewerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // content is checked before contentContainer; findChildViewById searches the subtrees below
      // rootView, so either child can sit at any depth under it.
      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.forumHighlightsView;
      ForumHighlightsView forumHighlightsView = ViewBindings.findChildViewById(rootView, id);
      if (forumHighlightsView == null) {
        break missingId;
      }

      id = R.id.reactionsBar;
      PlayerReactionsBar reactionsBar = ViewBindings.findChildViewById(rootView, id);
      if (reactionsBar == null) {
        break missingId;
      }

      return new QuestionViewerFragmentBinding((FrameLayout) rootView, content, contentContainer,
          forumHighlightsView, reactionsBar);
    }
    // The message names the id in package:type/entry form, such as one ending in id/reactionsBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
