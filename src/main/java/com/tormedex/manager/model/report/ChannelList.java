/*
 * Holds one order channel's count and percentage, with the channel kept as the String that
 * OrderChannel.getType returns. build returns a sample for a single channel.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class ChannelList extends BaseResponse implements BaseModel {
    private String channel;
    private int num;
    private float percent;


    @Override
    public <T extends BaseModel> T build() {
        ChannelList bean = new ChannelList();
        bean.setChannel(OrderChannel.公众号下单.getType());
        bean.setNum(13000);
        bean.setPercent(45);
        return (T) bean;
    }

    /**
     * A null channel reads back as an empty string; num and percent stay zero until set.
     */
    public String getChannel() {
        return channel==null?"":channel;
    }

    public int getNum() {
        return num;
    }

    public float getPercent() {
        return percent;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
