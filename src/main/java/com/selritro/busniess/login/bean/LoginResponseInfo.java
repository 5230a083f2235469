package com.selritro.busniess.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of every login endpoint (Gson; fields keep the JSON names).
 */
public class LoginResponseInfo implements Serializable {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserinfoBean userinfo;
        private String login_token;
        private String tsid;
        private String invite_code;
        private String have_invited;    // "1" 已被邀请

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getHave_invited() {
            return have_invited;
        }

        public static class UserinfoBean implements Serializable {
            private List<InfoBean> info;    // 每个登录平台一项
            private String accid;
            private String mid;
            private String mobile;
            private String vip;             // "1" VIP

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getAccid() {
                return accid;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public String getVip() {
                return vip;
            }

            public static class InfoBean implements Serializable {
                private String sex;
                private String usertype;    // 平台：0 游客 / 1 手机 / 2 微信
                private String nickname;
                private String figureurl;
                private String accountname;
                private String createtime;

                public String getSex() {
                    return sex;
                }

                public String getUsertype() {
                    return usertype;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getAccountname() {
                    return accountname;
                }

                public String getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
