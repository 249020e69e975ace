/*
 * Holds typed references to the views of the path_header_view layout so callers reach them without
 * repeated lookups. inflate creates the layout from resources and passes its root to bind. bind
 * looks up twenty-one required child views by id in a fixed order and hands them, with the root,
 * to the private constructor. A binding exists only when every view was found: the first absent id
 * stops the lookup and raises an exception naming that id's resource. All fields are final and set
 * once, so a replaced view tree needs a new binding.
 */
package com.m360.android.path.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.offline.ui.DownloadView;
import com.m360.android.path.R;
import com.m360.android.richtext.RichTextView;

public final class PathHeaderViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the given view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorNameView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final Button cancelRegistrationRequestButton;

  @NonNull
  public final DownloadView downloadView;

  @NonNull
  public final Button languageView;

  @NonNull
  public final ProgressBar loadingButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView pathImageOverlay;

  @NonNull
  public final ImageView pathImageView;

  @NonNull
  public final ImageView pathLibraryImageView;

  @NonNull
  public final TextView pathNameView;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView registrationAccessibilityHint;

  @NonNull
  public final Button requestEnrollmentButton;

  @NonNull
  public final RichTextView richTextView;

  @NonNull
  public final LinearLayout sessionBox;

  @NonNull
  public final TextView sessionEndedLabel;

  @NonNull
  public final TextView sessionPeriodLabel;

  @NonNull
  public final TextView sessionTitleLabel;

  @NonNull
  public final Button sessionWithdrawButton;

  /**
   * Private so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private PathHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorNameView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout buttonsContainer, @NonNull Button cancelRegistrationRequestButton,
      @NonNull DownloadView downloadView, @NonNull Button languageView,
      @NonNull ProgressBar loadingButton, @NonNull Button nextButton,
      @NonNull ImageView pathImageOverlay, @NonNull ImageView pathImageView,
      @NonNull ImageView pathLibraryImageView, @NonNull TextView pathNameView,
      @NonNull Button registerButton, @NonNull TextView registrationAccessibilityHint,
      @NonNull Button requestEnrollmentButton, @NonNull RichTextView richTextView,
      @NonNull LinearLayout sessionBox, @NonNull TextView sessionEndedLabel,
      @NonNull TextView sessionPeriodLabel, @NonNull TextView sessionTitleLabel,
      @NonNull Button sessionWithdrawButton) {
    this.rootView = rootView;
    this.authorNameView = authorNameView;
    this.backButton = backButton;
    this.buttonsContainer = buttonsContainer;
    this.cancelRegistrationRequestButton = cancelRegistrationRequestButton;
    this.downloadView = downloadView;
    this.languageView = languageView;
    this.loadingButton = loadingButton;
    this.nextButton = nextButton;
    this.pathImageOverlay = pathImageOverlay;
    this.pathImageView = pathImageView;
    this.pathLibraryImageView = pathLibraryImageView;
    this.pathNameView = pathNameView;
    this.registerButton = registerButton;
    this.registrationAccessibilityHint = registrationAccessibilityHint;
    this.requestEnrollmentButton = requestEnrollmentButton;
    this.richTextView = richTextView;
    this.sessionBox = sessionBox;
    this.sessionEndedLabel = sessionEndedLabel;
    this.sessionPeriodLabel = sessionPeriodLabel;
    this.sessionTitleLabel = sessionTitleLabel;
    this.sessionWithdrawButton = sessionWithdrawButton;
  }

  /**
   * Returns the view that was passed to bind, the top of the tree every public field lives under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a container and is not
   * attached anywhere. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static PathHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PathHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent and uses parent only to build layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.path_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, but the lookups are confined to the inflated subtree either
    // way.
    return bind(root);
  }

  @NonNull
  public static PathHeaderViewBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below. Reaching the
    // return inside it means all twenty-one views were found.
    missingId: {
      id = R.id.authorNameView;
      // findChildViewById searches the descendants of rootView, not the whole window, so a view
      // with the same id elsewhere on screen does not satisfy it.
      TextView authorNameView = ViewBindings.findChildViewById(rootView, id);
      if (authorNameView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cancelRegistrationRequestButton;
      Button cancelRegistrationRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRegistrationRequestButton == null) {
        break missingId;
      }

      id = R.id.downloadView;
      // The lookup result is assigned to the declared type, so a view with this id but of another
      // class fails with ClassCastException here rather than returning null.
      DownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.languageView;
      Button languageView = ViewBindings.findChildViewById(rootView, id);
      if (languageView == null) {
        break missingId;
      }

      id = R.id.loadingButton;
      ProgressBar loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pathImageOverlay;
      ImageView pathImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pathImageOverlay == null) {
        break missingId;
      }

      id = R.id.pathImageView;
      ImageView pathImageView = ViewBindings.findChildViewById(rootView, id);
      if (pathImageView == null) {
        break missingId;
      }

      id = R.id.pathLibraryImageView;
      ImageView pathLibraryImageView = ViewBindings.findChildViewById(rootView, id);
      if (pathLibraryImageView == null) {
        break missingId;
      }

      id = R.id.pathNameView;
      TextView pathNameView = ViewBindings.findChildViewById(rootView, id);
      if (pathNameView == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registrationAccessibilityHint;
      TextView registrationAccessibilityHint = ViewBindings.findChildViewById(rootView, id);
      if (registrationAccessibilityHint == null) {
        break missingId;
      }

      id = R.id.requestEnrollmentButton;
      Button requestEnrollmentButton = ViewBindings.findChildViewById(rootView, id);
      if (requestEnrollmentButton == null) {
        break missingId;
      }

      id = R.id.richTextView;
      RichTextView richTextView = ViewBindings.findChildViewById(rootView, id);
      if (richTextView == null) {
        break missingId;
      }

      id = R.id.sessionBox;
      LinearLayout sessionBox = ViewBindings.findChildViewById(rootView, id);
      if (sessionBox == null) {
        break missingId;
      }

      id = R.id.sessionEndedLabel;
      TextView sessionEndedLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionEndedLabel == null) {
        break missingId;
      }

      id = R.id.sessionPeriodLabel;
      TextView sessionPeriodLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionPeriodLabel == null) {
        break missingId;
      }

      id = R.id.sessionTitleLabel;
      TextView sessionTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionTitleLabel == null) {
        break missingId;
      }

      id = R.id.sessionWithdrawButton;
      Button sessionWithdrawButton = ViewBindings.findChildViewById(rootView, id);
      if (sessionWithdrawButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when that root contains every required id.
      return new PathHeaderViewBinding((ConstraintLayout) rootView, authorNameView, backButton,
          buttonsContainer, cancelRegistrationRequestButton, downloadView, languageView,
          loadingButton, nextButton, pathImageOverlay, pathImageView, pathLibraryImageView,
          pathNameView, registerButton, registrationAccessibilityHint, requestEnrollmentButton,
          richTextView, sessionBox, sessionEndedLabel, sessionPeriodLabel, sessionTitleLabel,
          sessionWithdrawButton);
    }
    // Turns the numeric id into its resource name so the message shows which view is absent. For
    // example, if the tree lacks only downloadView, the five lookups before it succeed and the
    // message names downloadView's id.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a null field that would break later, at whichever
    // call first touches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
