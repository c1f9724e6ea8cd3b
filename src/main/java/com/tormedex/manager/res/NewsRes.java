/*
 * Response holding a list of News items and a roll count. build() returns a new sample with
 * success set, two News elements from ModelUtils.buildModel and rollCount 2.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.News;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsRes extends BaseResponse implements BaseModel {

    int rollCount;
    List<News> news;


    @Override
    public <T extends BaseModel> T build() {
        NewsRes newsRes = new NewsRes();
        newsRes.setSuccess(true);
        ArrayList<News> newsArrayList = new ArrayList<>();
        newsArrayList.add(ModelUtils.buildModel(News.class));
        newsArrayList.add(ModelUtils.buildModel(News.class));
        newsRes.setNews(newsArrayList);
        // Here the roll count of 2 happens to equal the two entries just added.
        newsRes.setRollCount(2);
        return (T) newsRes;
    }

    /**
     * When news is null, each call returns a new empty list that is not stored back into the
     * field.
     */
    public List<News> getNews() {
        if (news==null)
            return new ArrayList<>();
        return news;
    }


    public int getRollCount() {
        return rollCount;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
