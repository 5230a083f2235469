package com.selritro.busniess.login;

public interface LoginCallbacks {

    interface SmsCallback {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);

        void onVerified();
    }
}
