/*
 * Chat message with a role and a structured ImageContent body, the typed form of the multi-part
 * layout sketched in the comment on content.
 */
package com.tormedex.manager.model.ai;

public class MessageImageItem {
   private String role;
   /*
   content:{
             "content":[
                        {
                          "image_url":{
                                         "url":"data:image/jpeg;base64,"
                                      },
                          "text":"",
                          "type":"image_url"
                        },
                        {
                          "image_url":null,
                          "text":"图中人的身份信息",
                          "type":"text"
                        }
                        ]
          }
    */
   private ImageContent content;

    public ImageContent getContent() {
        // When content is null this returns a new empty ImageContent, whose getContent gives an
        // empty list, so callers can iterate the parts without null checks.
        return content == null ? new ImageContent() : content;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setContent(ImageContent content) {
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
