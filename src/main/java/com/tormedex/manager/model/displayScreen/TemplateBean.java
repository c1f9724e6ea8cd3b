/*
 * Carries a list of project templates in a response that inherits BaseResponse's success state.
 * build() creates a new successful bean with five TemplateItem entries coded "001" to "005", each
 * with an image URL as content, added in code order. getProjectTemplateList() returns a fresh
 * empty list when the field is null, and setProjectTemplateList() keeps the given reference.
 */
package com.tormedex.manager.model.displayScreen;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表
 */

public class TemplateBean extends BaseResponse implements BaseModel {
    private List<TemplateItem> projectTemplateList;

    @Override
    public <T extends BaseModel> T build() {
        TemplateBean testBean = new TemplateBean();
        testBean.setSuccess(true);

        List<TemplateItem> projectTemplateList = new ArrayList<>();

        // None of the sample items set canUse or mCheck, so all five read false for both flags.
        TemplateItem item1 = new TemplateItem();
        item1.setTemplateCode("001");
        item1.setContent("http://e.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697e542494057fbb2fb4316d81e.jpg");
        projectTemplateList.add(item1);

        TemplateItem item2 = new TemplateItem();
        item2.setTemplateCode("002");
        item2.setContent("http://c.hiphotos.baidu.com/image/pic/item/30adcbef76094b36de8a2fe5a1cc7cd98d109d99.jpg");
        projectTemplateList.add(item2);

        TemplateItem item3 = new TemplateItem();
        item3.setTemplateCode("003");
        item3.setContent("http://h.hiphotos.baidu.com/image/pic/item/7c1ed21b0ef41bd5f2c2a9e953da81cb39db3d1d.jpg");
        projectTemplateList.add(item3);

        TemplateItem item4 = new TemplateItem();
        item4.setTemplateCode("004");
        item4.setContent("http://g.hiphotos.baidu.com/image/pic/item/55e736d12f2eb938d5277fd5d0628535e5dd6f4a.jpg");
        projectTemplateList.add(item4);

        TemplateItem item5 = new TemplateItem();
        item5.setTemplateCode("005");
        item5.setContent("http://e.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f7e41f5cfe760e0cf3d6cad6ee.jpg");
        projectTemplateList.add(item5);

        testBean.setProjectTemplateList(projectTemplateList);
        return (T) testBean;
    }

    public List<TemplateItem> getProjectTemplateList() {
        // The fallback list is not stored, so anything added to it is lost; attach a list with
        // setProjectTemplateList instead.
        return projectTemplateList == null ? new ArrayList<>() : projectTemplateList;
    }

    public void setProjectTemplateList(List<TemplateItem> projectTemplateList) {
        this.projectTemplateList = projectTemplateList;
    }
}
