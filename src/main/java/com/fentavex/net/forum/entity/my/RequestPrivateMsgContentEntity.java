/*
 * The outer class has no fields or methods of its own. It only encloses the static nested
 * PrivateMsgContentEntity, which carries one message's authorid, icon, message and friendlyDate.
 */
package com.fentavex.net.forum.entity.my;

public class RequestPrivateMsgContentEntity {

    public static class PrivateMsgContentEntity {

        /**
         * authorid reads 0 until set, and the three strings read null; nothing here checks them.
         */
        private int authorid;
        private String icon;
        private String message;
        private String friendlyDate;

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getFriendlyDate() {
            return friendlyDate;
        }

        public void setFriendlyDate(String friendlyDate) {
            this.friendlyDate = friendlyDate;
        }
    }
}
