/*
 * Wraps the list of content parts of a multi-part message; getContent never returns null and hands
 * back a fresh empty list when none was set.
 */
package com.tormedex.manager.model.ai;

import java.util.ArrayList;
import java.util.List;

public class ImageContent {
   private List<ImageContentList> content;



    public List<ImageContentList> getContent() {
        return content == null ? new ArrayList<>() : content;
    }


    public void setContent(List<ImageContentList> content) {
        this.content = content;
    }

}
