/*
 * Sets a CourseFragment's presenter, rich text ui model mapper and rich text click listener from
 * providers, after its base fragment's Android injector. The constructor and create only keep the
 * providers. injectMembers asks each provider for a value on every call and assigns it. The static
 * inject methods each write one field and can be called on their own.
 */
package com.m360.android.navigation.course.view;

import com.m360.android.navigation.course.CourseFragmentContract;
import com.m360.android.richtext.RichTextView;
import com.m360.mobile.richtext.RichTextUiModelMapper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a CourseFragment after the platform has created it; the base
 * fragment's Android injector is set first.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CourseFragment_MembersInjector implements MembersInjector<CourseFragment> {
  // Values are fetched at injection time, not when this object is built. Whether fragments share
  // an instance depends on the provider.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<CourseFragmentContract.Presenter> presenterProvider;

  private final Provider<RichTextUiModelMapper> richTextUiModelMapperProvider;

  private final Provider<RichTextView.OnClickListener> richTextViewOnClickListenerProvider;

  public CourseFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CourseFragmentContract.Presenter> presenterProvider,
      Provider<RichTextUiModelMapper> richTextUiModelMapperProvider,
      Provider<RichTextView.OnClickListener> richTextViewOnClickListenerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.richTextUiModelMapperProvider = richTextUiModelMapperProvider;
    this.richTextViewOnClickListenerProvider = richTextViewOnClickListenerProvider;
  }

  // Does the same as the constructor.
  public static MembersInjector<CourseFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CourseFragmentContract.Presenter> presenterProvider,
      Provider<RichTextUiModelMapper> richTextUiModelMapperProvider,
      Provider<RichTextView.OnClickListener> richTextViewOnClickListenerProvider) {
    return new CourseFragment_MembersInjector(androidInjectorProvider, presenterProvider, richTextUiModelMapperProvider, richTextViewOnClickListenerProvider);
  }

  @Override
  public void injectMembers(CourseFragment instance) {
    // Each get happens once per fragment, in this order, so the presenter is obtained after the
    // Android injector is set.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRichTextUiModelMapper(instance, richTextUiModelMapperProvider.get());
    injectRichTextViewOnClickListener(instance, richTextViewOnClickListenerProvider.get());
  }

  public static void injectPresenter(CourseFragment instance, CourseFragmentContract.Presenter presenter) {
    // The field is assigned directly, so it must be visible from this package.
    instance.presenter = presenter;
  }

  public static void injectRichTextUiModelMapper(CourseFragment instance, RichTextUiModelMapper richTextUiModelMapper) {
    instance.richTextUiModelMapper = richTextUiModelMapper;
  }

  public static void injectRichTextViewOnClickListener(CourseFragment instance, RichTextView.OnClickListener richTextViewOnClickListener) {
    instance.richTextViewOnClickListener = richTextViewOnClickListener;
  }
}
