package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the search keyword tags.
 */
public class TagsBean {

    private int code;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
