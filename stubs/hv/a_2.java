// Stand-in for an annotation library's retention kinds, used by parcel/*.
package hv;

public enum a_2 {
    SOURCE, BINARY, RUNTIME
}
