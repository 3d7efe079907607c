package parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files and placed on types only, so processors reading compiled classes can see it.
 */
@hv.e_2(amb = hv.a_2.BINARY)
@hv.f_2(amc = hv.b_2.CLASS)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parcelize {
}
