package fhp.hlhj.giantfold.javaBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean for the goods categories of the supermarket; a DataBean travels in a Bundle.
 */
public class TypesBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so it can go into a Bundle. Its fields are Strings, which serialise as well.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String classname;

        public String getId() {
            return id;
        }

        public String getClassname() {
            return classname;
        }
    }
}
