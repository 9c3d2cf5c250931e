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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String contentFirstImg;
        private String contentText;
        private long publishTime;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentFirstImg() {
            return contentFirstImg;
        }

        public void setContentFirstImg(String contentFirstImg) {
            this.contentFirstImg = contentFirstImg;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
