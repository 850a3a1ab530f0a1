/*
 * Declares an empty public class in the utils package with no members.
 */
package fhp.hlhj.giantfold.utils;

public class TaoKlUtil {
}
