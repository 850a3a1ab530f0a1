/*
 * A generic serializable response envelope holding a numeric error code, an error message and a
 * typed data payload.
 */
package fhp.hlhj.giantfold.module;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable
{
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;         //错误码
    public String msg;       //错误信息
    public T data;            //数据
    @Override
    public String toString() {
        // Produces a multi-line, tab-indented form for logging, and data prints through its own
        // toString or as null.
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
