package com.lanvalor.busineeslib.base;

import android.content.Context;

/**
 * The view side of a presenter. Every callback has an empty default, so an implementer overrides
 * only those it cares about. BaseSubscriber calls onLoadFinished when a request ends, whatever its
 * result.
 */
public interface BaseView {

    /**
     * 没有数据
     */
    default void onNoData() {
    }

    /**
     * 请求结束（成功或失败）
     */
    default void onLoadFinished() {
    }

    /**
     * 开始下载
     */
    default void onDownloadStart() {
    }

    /**
     * 下载结束
     */
    default void onDownloadFinish() {
    }

    /**
     * 下载提示信息
     */
    default void onDownloadMessage(String msg) {
    }

    /**
     * 文件已保存到 outputPath
     */
    default void onFileSaved(Context context, String outputPath) {
    }
}
