// Stand-in for an annotation library's target kinds, used by parcel/*.
package hv;

public enum b_2 {
    CLASS, PROPERTY, TYPE
}
