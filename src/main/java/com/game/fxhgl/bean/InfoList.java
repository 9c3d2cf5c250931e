/*
 * Gson target for the article list reply. Page rows sit under body.page.rows and pinned rows under
 * body.topSetList, both typed as RowsBean.
 */
package com.game.fxhgl.bean;

import java.util.List;

/**
 * Article list reply: one page of rows plus the pinned rows.
 */
public class InfoList {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private PageBean page;
        /**
         * Gson leaves either list null when its key is absent from the JSON.
         */
        private List<RowsBean> topSetList;

        public PageBean getPage() {
            return page;
        }

        public List<RowsBean> getTopSetList() {
            return topSetList;
        }
    }

    public static class PageBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }
}
