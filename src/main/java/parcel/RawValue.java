package parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files, with no declared targets.
 */
@hv.e_2(amb = hv.a_2.BINARY)
@hv.f_2(amc = hv.b_2.TYPE)
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface RawValue {
}
