package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for an error reply of the goods service: {"error":{"message":...}}.
 */
public class ErroBean {

    private ErrorBean error;

    /**
     * Gson uses this one. error stays null if the reply has no error key.
     */
    public ErroBean() {
    }

    /** The error of a request that got no such reply, e.g. no connection. */
    public ErroBean(String message) {
        // Built here so getError().getMessage() works the same for a local failure as for a parsed
        // reply.
        error = new ErrorBean();
        error.message = message;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
