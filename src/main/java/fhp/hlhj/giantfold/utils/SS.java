/*
 * Holds one process-wide mutable string, which stays null until some code assigns it.
 */
package fhp.hlhj.giantfold.utils;

public class SS {
   public static  String sts ;
}
