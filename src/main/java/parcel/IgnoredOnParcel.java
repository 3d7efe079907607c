package parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept only in source; it has no target types of its own.
 */
@hv.e_2(amb = hv.a_2.SOURCE)
@hv.f_2(amc = hv.b_2.PROPERTY)
@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface IgnoredOnParcel {
}
