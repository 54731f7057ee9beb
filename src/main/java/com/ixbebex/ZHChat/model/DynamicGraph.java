/*
 * Response extending BaseResponse whose data is a ResultBean with two lists: system entries, each
 * a SystemBean owning its own ExpressionBeansBean list, and user entries, whose type adds no
 * fields to ExpressionBeansBean. UploadBean is a further ExpressionBeansBean subclass that keeps
 * colId and reports it as the expression id. Every nested class is static, so each can be created
 * without an outer instance, and ResultBean, SystemBean and ExpressionBeansBean implement
 * Serializable directly.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class DynamicGraph extends BaseResponse {
    private ResultBean data;

    /**
     * Inherits Serializable and every field from ExpressionBeansBean and adds only colId.
     */
    public static class UploadBean extends ResultBean.SystemBean.ExpressionBeansBean {
        private String colId;

        public String getColId() {
            return colId;
        }

        @Override
        public String getExpressionId() {
            // The id always comes from colId. A value stored only through setExpressionId is kept
            // in the parent field but not returned: setExpressionId("a") with colId unset still
            // makes this return null.
            return colId;
        }

        public void setColId(String colId) {
            this.colId = colId;

            // Copies colId into the inherited field too, so code reading the parent field sees the
            // same id as colId.
            setExpressionId(colId);
        }
    }

    public static class ResultBean implements Serializable {

        private List<SystemBean> system;
        private List<UserBean> user;

        public List<SystemBean> getSystem() {
            return system;
        }

        public List<UserBean> getUser() {
            return user;
        }


        public void setSystem(List<SystemBean> system) {
            this.system = system;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        /**
         * Adds nothing to ExpressionBeansBean; it gives the user list a distinct type while
         * sharing every field and accessor.
         */
        public static class UserBean extends SystemBean.ExpressionBeansBean {
        }

        public static class SystemBean implements Serializable {

            private String comments;
            private String packageId;
            private String sortTime;
            private String topicUrl;
            /**
             * Each SystemBean owns its entry list; packageId and sortTime appear both here and on
             * each entry, and the two are not kept in step by this code.
             */
            private List<ExpressionBeansBean> expressionBeans;

            public String getComments() {
                return comments;
            }

            public List<ExpressionBeansBean> getExpressionBeans() {
                return expressionBeans;
            }

            public String getPackageId() {
                return packageId;
            }

            public String getSortTime() {
                return sortTime;
            }

            public String getTopicUrl() {
                return topicUrl;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setExpressionBeans(List<ExpressionBeansBean> expressionBeans) {
                this.expressionBeans = expressionBeans;
            }

            public void setPackageId(String packageId) {
                this.packageId = packageId;
            }

            public void setSortTime(String sortTime) {
                this.sortTime = sortTime;
            }

            public void setTopicUrl(String topicUrl) {
                this.topicUrl = topicUrl;
            }

            public static class ExpressionBeansBean implements Serializable {

                private String expressionComments;
                private String expressionId;
                private String expressionUrl;
                private String packageId;
                private String sortTime;
                /**
                 * A primitive int, so it reads 0 when never set, while the String fields stay
                 * null.
                 */
                private int type;
                private String userLogin;

                public String getExpressionComments() {
                    return expressionComments;
                }

                public String getExpressionId() {
                    return expressionId;
                }

                public String getExpressionUrl() {
                    return expressionUrl;
                }

                public String getPackageId() {
                    return packageId;
                }

                public String getSortTime() {
                    return sortTime;
                }

                public int getType() {
                    return type;
                }

                public String getUserLogin() {
                    return userLogin;
                }

                public void setExpressionComments(String expressionComments) {
                    this.expressionComments = expressionComments;
                }

                public void setExpressionId(String expressionId) {
                    this.expressionId = expressionId;
                }

                public void setExpressionUrl(String expressionUrl) {
                    this.expressionUrl = expressionUrl;
                }

                public void setPackageId(String packageId) {
                    this.packageId = packageId;
                }

                public void setSortTime(String sortTime) {
                    this.sortTime = sortTime;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUserLogin(String userLogin) {
                    this.userLogin = userLogin;
                }
            }
        }
    }

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }
}
