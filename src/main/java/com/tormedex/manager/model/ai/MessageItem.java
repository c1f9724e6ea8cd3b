/*
 * Chat message with a role and an untyped content, so one class can carry either a plain string or
 * a list of image and text parts, as in the formats sketched below.
 */
package com.tormedex.manager.model.ai;

public class MessageItem {
    private String role;
    /*
    格式一：{"content":"简要总结患者的身体信息","role":"user"}
    格式二：{"content":[{"image_url":{"url":"data:image/jpeg;base64,"},"type":"image_url"}],"role":"user"}
    格式三（文本和图片在同一条消息里）：
    {
          "content":[
                         {
                           "image_url":{
                                         "url":"data:image/jpeg;base64,"
                                       },
                           "type":"image_url"
                          },
                         {
                              "text":"请详细描述图中的内容",
                              "type":"text"
                         }
                    ],
         "role":"user"
    }
    */

    private Object content;

    /**
     * Returns the raw value with no fallback, so it may be null, a String or a list; callers must
     * check the runtime type before use.
     */
    public Object getContent() {
        return content;
    }

    public String getRole() {
        // Only role gets a null-to-empty fallback.
        return role == null ? "" : role;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }


}
