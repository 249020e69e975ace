/*
 * Inflates or wraps the challenge_creation_expirydate_bottomsheet layout and resolves its single
 * calendarView child. Both inflate overloads funnel into bind, which either builds the binding or
 * throws naming the missing id.
 */
package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;

/**
 * Typed handles to the views of the challenge_creation_expirydate_bottomsheet layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeCreationExpirydateBottomsheetBinding implements ViewBinding {
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCreationExpirydateBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached with no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCreationExpirydateBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.challenge_creation_expirydate_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCreationExpirydateBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.calendarView;
      // If the lookup fails, the break jumps past the return to the throw below, with id still set
      // to R.id.calendarView.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ChallengeCreationExpirydateBottomsheetBinding((FrameLayout) rootView, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeCreationExpirydateBottomsheetBinding(@NonNull FrameLayout rootView, @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CalendarView calendarView;
}
