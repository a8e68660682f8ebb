package com.vivo.vhome.ui.widget.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link com.vivo.vhome.ui.VivoIocActivity} to be bound to the view with
 * {@link #id()}; the other members name methods of the activity that handle the view's events.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";

    String longClick() default "";

    String itemClick() default "";

    String itemLongClick() default "";

    EventBinding select() default @EventBinding(selected = "");
}
