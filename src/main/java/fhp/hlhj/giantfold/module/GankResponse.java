/*
 * A generic serializable response wrapper that pairs an error flag with a typed results payload.
 */
package fhp.hlhj.giantfold.module;

import java.io.Serializable;

public class GankResponse<T> implements Serializable {
    private static final long serialVersionUID = -686453405647539973L;
    public boolean error;
    public T results;
}
