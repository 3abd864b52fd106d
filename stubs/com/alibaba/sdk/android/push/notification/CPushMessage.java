// Stand-in for the Aliyun push SDK's CPushMessage (com.alibaba.sdk.android.push, not served): see
// noonesdk/PushServiceFactory.java.
package com.alibaba.sdk.android.push.notification;

import java.io.Serializable;

/**
 * A pushed message (not a notification): its title and content (the app sends JSON there).
 */
public class CPushMessage implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
