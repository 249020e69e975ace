package external.sdk.pendo.io.retrofit2;

import j$.util.Optional;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import sdk.pendo.io.okhttp3.ResponseBody;

/**
 * A {@linkplain Converter.Factory converter factory} for {@link Optional} response bodies.
 * <p>
 * The body is converted by the converter of the inner type; a {@code null} result becomes an
 * empty {@code Optional}.
 */
final class OptionalConverterFactory extends Converter.Factory {
  /**
   * Stateless, so one shared instance serves every lookup.
   */
  static final Converter.Factory FACTORY = new OptionalConverterFactory();

  @Override
  public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Returning null tells the caller this factory does not handle the type, letting other
    // factories try.
    if (getRawType(type) != Optional.class) return null;

    // Takes the upper bound of Optional's single type argument, for example Optional<? extends
    // User> yields User.
    Type innerType = getParameterUpperBound(0, (ParameterizedType) type);
    Converter<ResponseBody, Object> delegate = retrofit.b(innerType, annotations);
    return new OptionalBodyConverter<>(delegate);
  }

  static final class OptionalBodyConverter<T> implements Converter<ResponseBody, Optional<T>> {
    final Converter<ResponseBody, T> delegate;

    OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    /**
     * A null from the inner converter becomes an empty Optional rather than a null result; its
     * IOException passes through.
     */
    @Override public Optional<T> convert(ResponseBody value) throws IOException {
      return Optional.ofNullable(delegate.convert(value));
    }
  }

}
