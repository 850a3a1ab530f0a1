package fhp.hlhj.giantfold.module;

import java.io.Serializable;

/**
 * A reply that carries only code and msg, read in place of an LzyResponse whose data is Void.
 */
public class SimpleResponse implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the fields keep their shape.
     */
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String msg;

    /**
     * Copies code and msg only; the new LzyResponse carries no data.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
