package rxbus.ecaray.com.rxbuslib.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered on RxBus as a receiver of the posts under tag. With
 * clazz left at Void (the default) the method takes no argument and gets post(tag); otherwise it
 * takes one argument of clazz and gets post(event, tag) for events that are instances of clazz.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxBusReact {

    Class<?> clazz() default Void.class;

    String tag();
}
