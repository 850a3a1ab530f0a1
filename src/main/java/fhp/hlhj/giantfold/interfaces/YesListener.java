/*
 * Declares one callback, yes, which is handed an int code.
 */
package fhp.hlhj.giantfold.interfaces;

public interface YesListener {

    void yes(int code);

}
