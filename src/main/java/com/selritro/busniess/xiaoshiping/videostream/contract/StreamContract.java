/*
 * Declares the callbacks the presenter drives on the feed view: first page, appended pages, cached
 * pages, end and empty states, and error messages.
 */
package com.selritro.busniess.xiaoshiping.videostream.contract;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.List;

/**
 * Description:信息流 约定类
 */

public class StreamContract {

    public interface ViewCallback {

        void showFirstPage(List<DouYinVideoEntity> data);

        void showPage(List<DouYinVideoEntity> data, boolean isRefresh);

        void showEnd(boolean hasData);

        void showEmpty();

        void appendMore(List<DouYinVideoEntity> data);

        void showError(String msg);
    }
}
