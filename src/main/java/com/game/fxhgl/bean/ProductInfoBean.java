/*
 * Gson target for the product detail reply. content is a list of product records whose field names
 * copy the JSON keys exactly, underscores included. Every value, price and sales count too,
 * arrives as a String, so any arithmetic needs parsing first.
 */
package com.game.fxhgl.bean;

import java.util.List;

/**
 * Product detail reply.
 */
public class ProductInfoBean {
    /**
     * Null when the reply has no content key.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String pict_url;
        /**
         * Kept as one String. Gson fails the whole parse if this key holds a JSON array or object.
         */
        private String small_images;
        private String title;
        private String jianjie;
        private String quanhou_jiage;
        private String sellCount;
        private String shopIcon;
        private String shop_title;
        private String provcity;
        private String pcDescContent;
        private String item_url;

        public String getPict_url() {
            return pict_url;
        }

        public String getSmall_images() {
            return small_images;
        }

        public String getTitle() {
            return title;
        }

        public String getJianjie() {
            return jianjie;
        }

        public String getQuanhou_jiage() {
            return quanhou_jiage;
        }

        public String getSellCount() {
            return sellCount;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public String getShop_title() {
            return shop_title;
        }

        public String getProvcity() {
            return provcity;
        }

        public String getPcDescContent() {
            return pcDescContent;
        }

        public String getItem_url() {
            return item_url;
        }
    }
}
