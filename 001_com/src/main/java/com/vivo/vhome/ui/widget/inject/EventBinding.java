package com.vivo.vhome.ui.widget.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Item selection handlers of a list view: the names of the methods to call. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventBinding {
    String selected();

    String noSelected() default "";
}
