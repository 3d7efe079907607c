// Stand-in for an annotation library's target annotation, used by parcel/*.
package hv;

public @interface f_2 {
    b_2[] amc();
}
