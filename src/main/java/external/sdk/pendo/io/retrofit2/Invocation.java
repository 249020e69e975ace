/*
 * Pairs a reflected method with the arguments it was called with, and prints them as the class
 * name, the method name and then the argument list.
 */
package external.sdk.pendo.io.retrofit2;

import j$.util.DesugarCollections;

import java.lang.reflect.Method;
import java.util.List;

/** Metadata about a method call and its arguments. */
public final class Invocation {
  private final Method method;
  private final List<?> arguments;

  Invocation(Method method, List<?> arguments) {
    this.method = method;
    // The argument list is kept only behind an unmodifiable wrapper.
    this.arguments = DesugarCollections.unmodifiableList(arguments);
  }

  public Method method() {
    return method;
  }

  @Override
  public String toString() {
    return String.format("%s.%s() %s", method.getDeclaringClass().getName(), method.getName(),
        arguments);
  }
}
