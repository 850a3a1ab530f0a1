package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the Taobao material search reply. coupon_info reads "满X元减Y元".
 */
public class SuperSearchBean {

    /**
     * Mirrors the reply's nesting. Any level is null when its key is absent, so guard each step
     * down to map_data.
     */
    private TbkScMaterialOptionalResponseBean tbk_sc_material_optional_response;

    public TbkScMaterialOptionalResponseBean getTbk_sc_material_optional_response() {
        return tbk_sc_material_optional_response;
    }

    public static class TbkScMaterialOptionalResponseBean {

        private ResultListBean result_list;

        public ResultListBean getResult_list() {
            return result_list;
        }

        public static class ResultListBean {

            private List<MapDataBean> map_data;

            public List<MapDataBean> getMap_data() {
                return map_data;
            }

            public static class MapDataBean {

                /**
                 * A string id, kept as text so a large value is never parsed into a number.
                 */
                private String num_iid;
                private String title;
                private String pict_url;
                /**
                 * A string. Parse it before comparing it with reserve_price.
                 */
                private String zk_final_price;
                private String reserve_price;
                /**
                 * Free text, so the threshold and discount must be parsed out of it. It may be
                 * null when an item has no coupon.
                 */
                private String coupon_info;

                public String getNum_iid() {
                    return num_iid;
                }

                public String getTitle() {
                    return title;
                }

                public String getPict_url() {
                    return pict_url;
                }

                public String getZk_final_price() {
                    return zk_final_price;
                }

                public String getReserve_price() {
                    return reserve_price;
                }

                public String getCoupon_info() {
                    return coupon_info;
                }
            }
        }
    }
}
