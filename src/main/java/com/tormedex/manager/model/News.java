/*
 * Describes one news item with id, title, text, time, a numeric type and a nested Message. build()
 * returns a new sample with the current System.currentTimeMillis() value as its time, type 4, and
 * content from ModelUtils.buildModel(Message.class). getContent() substitutes an empty Message for
 * null, while the other getters return the fields as they are.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class News implements BaseModel
{
    String cId;
    Message content;    //消息信息
    String id;  //消息ID
    String substance;//消息内容
    long time;  //消息时间
    String title;   //消息标题
    int type;

    @Override
    public <T extends BaseModel> T build()
    {
        News news = new News();
        news.setcId("XX20170220");
        news.setTitle("这里有一笔订单服务");
        news.setTime(System.currentTimeMillis());
        news.setType(4);
        news.setId("dkghkldhkgjd");
        news.setSubstance("kshfiashfiuhsiuvfiuashdvuihasui");
        // The explicit type witness makes the generic buildModel return a Message, which
        // setContent requires.
        news.setContent(ModelUtils.<Message>buildModel(Message.class));
        return (T)news;
    }

    public Message getContent()
    {
        // A fresh Message is created on every call when content is null, and it is not stored, so
        // changes made to it are lost.
        return null == content ? new Message() : content;
    }

    public String getId()
    {
        return id;
    }

    public String getSubstance()
    {
        return substance;
    }

    public long getTime()
    {
        return time;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    public String getcId()
    {
        return cId;
    }

    public boolean isRead()
    {
        return true;
    }

    public void setContent(Message content)
    {
        this.content = content;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setSubstance(String substance)
    {
        this.substance = substance;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setcId(String cId)
    {
        this.cId = cId;
    }
}
