package com.ixbebex.agentweb.jsinterface.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method with the checks that must pass before the page may call it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsPermission {
    com.ixbebex.agentweb.jsinterface.model.ElementType[] value();
}
