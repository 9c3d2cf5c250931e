/*
 * Gson target for the article detail reply: a status code plus a body with author, game type,
 * content and creation time. Fields are filled by reflection, so each name must match its JSON
 * key.
 */
package com.game.fxhgl.bean;

/**
 * Article detail reply; code 200 means success.
 */
public class InfoBean {
    private int code;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String authorUserId;
        private String gameType;
        private String authorUserName;
        private String headPic;
        private String content;
        /**
         * A long, so a missing key leaves it 0.
         */
        private long createdTime;

        public String getAuthorUserId() {
            return authorUserId;
        }

        public String getGameType() {
            return gameType;
        }

        public String getAuthorUserName() {
            return authorUserName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }
}
