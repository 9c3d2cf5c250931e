/*
 * Gson target for the product search reply. Each content record is a flat set of String fields
 * named exactly as the JSON keys, so renaming a field breaks its mapping.
 */
package com.game.fxhgl.bean;

import java.util.List;

/**
 * Product search reply.
 */
public class TuijianBean {
    /**
     * Null when the reply lacks content, so check it before iterating.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String tao_id;
        private String title;
        private String quanhou_jiage;
        private String size;
        private String pict_url;
        private String sellCount;
        private String coupon_info_money;

        public String getTao_id() {
            return tao_id;
        }

        public String getTitle() {
            return title;
        }

        public String getQuanhou_jiage() {
            return quanhou_jiage;
        }

        public String getSize() {
            return size;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getSellCount() {
            return sellCount;
        }

        public String getCoupon_info_money() {
            return coupon_info_money;
        }
    }
}
