// Stand-in for the GrowingIO analytics SDK's marker annotation
// (com.growingio.android.sdk.instrumentation.Instrumented), which no registry serves. It marks
// methods the GrowingIO build plugin has rewritten; it carries no behaviour.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface Instrumented {
}
