package com.selritro.busniess.login.bean;

/**
 * 登录行为选项。
 */
public class LoginOptions {

    /** 会话保持标记，由 {@link Builder} 设置。 */
    public boolean keepSession;

    public static class Builder {
        private LoginOptions options = new LoginOptions();

        public Builder setKeepSession(boolean keepSession) {
            this.options.keepSession = keepSession;
            return this;
        }

        public LoginOptions build() {
            return options;
        }
    }
}
