// Stand-in for an annotation library's retention annotation, used by parcel/*.
package hv;

public @interface e_2 {
    a_2 amb();
}
