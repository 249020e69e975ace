package com.m360.android.search.data.api.mapper;

import dagger.internal.Factory;

/**
 * Stateless factory for SearchResultsMapper; one shared factory object serves every request and each get()
 * builds a new SearchResultsMapper.
 */
public final class SearchResultsMapper_Factory implements Factory<SearchResultsMapper> {
  @Override
  public SearchResultsMapper get() {
    return newInstance();
  }

  public static SearchResultsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchResultsMapper newInstance() {
    return new SearchResultsMapper();
  }

  private static final class InstanceHolder {
    private static final SearchResultsMapper_Factory INSTANCE = new SearchResultsMapper_Factory();
  }
}
