package com.lanvalor.merchant;

import android.content.Context;

import com.tencent.smtt.sdk.TbsDownloader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side shadow of the X5 SDK's core downloader (set in robolectric.properties): under
 * Robolectric the X5 core is never downloaded, so no run reaches Tencent's servers, and no download
 * thread left by an earlier test's application holds the SDK's config lock while the next
 * application starts.
 */
@Implements(value = TbsDownloader.class, isInAndroidSdk = false)
public class ShadowTbsDownloader {

    @Implementation
    protected static boolean needDownload(Context context, boolean isQuery, boolean forDecoupleCore,
                                          boolean forced, TbsDownloader.TbsDownloaderCallback callback) {
        return false;
    }

    @Implementation
    protected static void startDownload(Context context, boolean isQuery) {
    }
}
