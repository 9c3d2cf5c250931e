/*
 * Gson target for the news list reply, whose items sit under data.
 */
package com.game.fxhgl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * News list reply; items are passed between screens, hence Serializable.
 */
public class YaowenBeans {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String or a long, so default Java serialization covers the whole item. A
     * field of a non-serializable type would make serializing it fail.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String contentFirstImg;
        private String contentText;
        private long publishTime;
        /**
         * publishTime and createTime are separate values, and either is 0 when its key is missing.
         */
        private long createTime;

        public String getTitle() {
            return title;
        }

        public String getContentFirstImg() {
            return contentFirstImg;
        }

        public String getContentText() {
            return contentText;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
