/*
 * Declares only the nested comment row type. Neither the outer class nor BodyBean has fields of
 * its own.
 */
package com.game.fxhgl.bean;

/**
 * Comment rows of an article.
 */
public class PinlunBean {

    public static class BodyBean {

        public static class RowsBean {
            private String headPic;
            private String content;
            private String userName;
            /**
             * A boxed Long, so a missing time stays null rather than 0, and unboxing it without a
             * check throws NullPointerException.
             */
            private Long createdTime;

            public String getHeadPic() {
                return headPic;
            }

            public String getContent() {
                return content;
            }

            public String getUserName() {
                return userName;
            }

            public Long getCreatedTime() {
                return createdTime;
            }
        }
    }
}
