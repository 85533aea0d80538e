/*
 * Marks controller methods that AuthInterceptor guards and is kept at runtime; the interceptor
 * doesn't consult its type or length values.
 */
package com.syreren.session;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AuthCheck {
    String type() default "int"; // 权限类型
    int length() default -1;
}
