/*
 * Response that adds one group announcement record to BaseResponse2. The record holds a title, a
 * body, a creation time kept as text and a nested creator with name, image and department fields.
 * Records and Creater are non-static inner classes, so each instance is tied to an enclosing
 * instance.
 */
package com.ixbebex.ZHChat.model;

public class GroupAnnounceDetailResponse extends BaseResponse2 {

    private Records records;

    public Records getRecords() {
        return records;
    }

    public void setRecords(Records records) {
        this.records = records;
    }

    /**
     * Because the class is non-static, code outside the response needs an existing response to
     * create one, for example response.new Records().
     */
    public class Records {

        /**
         * Kept as the raw string, with no parsing or format check here.
         */
        private String createtime;
        private String title;
        private String body;
        private Creater creater;

        public String getBody() {
            return body;
        }

        public Creater getCreater() {
            return creater;
        }

        public String getCreatetime() {
            return createtime;
        }


        public String getTitle() {
            return title;
        }

        public void setBody(String body) {
            this.body = body;
        }


        public void setCreater(Creater creater) {
            this.creater = creater;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints the fields in a different order from their declaration and nests the creater's
         * own toString; a null creater prints as "null".
         */
        @Override
        public String toString() {
            return "Records{" +
                    "title='" + title + '\'' +
                    ", body='" + body + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", creater=" + creater +
                    '}';
        }

        /**
         * Also non-static, so creating one needs an existing Records, for example records.new
         * Creater().
         */
        public class Creater {

            private String deptinfo;
            private String userimg;
            private String username;

            public String getDeptinfo() {
                return deptinfo;
            }

            public String getUserimg() {
                return userimg;
            }

            public String getUsername() {
                return username;
            }

            public void setDeptinfo(String deptinfo) {
                this.deptinfo = deptinfo;
            }

            public void setUserimg(String userimg) {
                this.userimg = userimg;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            @Override
            public String toString() {
                return "Creater{" +
                        "username='" + username + '\'' +
                        ", deptinfo='" + deptinfo + '\'' +
                        ", userimg='" + userimg + '\'' +
                        '}';
            }
        }
    }
}
