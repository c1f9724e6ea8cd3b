/*
 * Response holding a list of SelectiveConditionList entries. build() makes a sample marked
 * successful by drawing random names from two fixed word pools until 4000 distinct ones are
 * collected in a HashSet, then wraps each name in an entry. generateRandomIllness forms each name
 * from one bodyParts word followed by one or two baseWords words.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SelectiveConditionBean extends BaseResponse implements BaseModel {

    private List<SelectiveConditionList> list;

    public List<SelectiveConditionList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SelectiveConditionList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        SelectiveConditionBean bean = new SelectiveConditionBean();
        bean.setSuccess(true);

        // 1. 准备数据池
        String[] baseWords = {
                "\u708e", "\u75c5", "\u75c7", "\u7624", "\u75db", "\u70ed", "\u5bd2", "\u865a", "\u5b9e", "\u762b",
                "\u764c", "\u75c9", "\u9ebb", "\u80bf", "\u786c", "\u6897", "\u8870", "\u5f31", "\u635f\u4f24",
                "\u7efc\u5408", "\u6bd2", "\u75f9", "\u7600", "\u6ede", "\u6e83", "\u75a1", "\u75ff", "\u98ce",
                "\u6e7f", "\u71e5", "\u7ed3", "\u77f3", "\u75f0", "\u7656", "\u7601", "\u52b3", "\u8131", "\u4ea2",
                "\u9006", "\u53a5", "\u79ef", "\u805a", "\u95ed", "\u585e", "\u88c2", "\u53d8", "\u6027", "\u6025",
                "\u7f13", "\u6162\u6027"
        };

        // Both pools have 50 entries, giving 50 × 50 = 2500 two-word and 50 × 50 × 50 = 125000
        // three-word draws, far more than the 4000 names the loop needs. If the pools shrank below
        // 4000 distinct results, the loop below would never end.
        String[] bodyParts = {
                "\u8111", "\u5fc3", "\u80ba", "\u809d", "\u80be", "\u80c3", "\u80a0", "\u813e",
                "\u9aa8", "\u808c", "\u8840", "\u8109", "\u795e\u7ecf", "\u773c", "\u8033", "\u9f3b", "\u5589",
                "\u80f8", "\u8179", "\u80a2", "\u5934", "\u9888", "\u80a9", "\u80cc", "\u8170", "\u9acb", "\u819d",
                "\u8e1d", "\u8db3", "\u624b", "\u76ae", "\u6bdb", "\u820c", "\u7259", "\u5507", "\u80c6", "\u80f0",
                "\u817a", "\u6dcb\u5df4", "\u8840\u7ba1", "\u819c", "\u5173\u8282", "\u9ad3", "\u8154", "\u623f",
                "\u7ba1", "\u652f", "\u53f6", "\u74e3", "\u7ec6\u80de"
        };

        // 2. 去重容器
        Set<String> nameSet = new HashSet<>();
        // Unseeded, so each build() call yields a different set of names.
        Random random = new Random();

        // 3. 生成直到收集够4000条不重复的数据
        while (nameSet.size() < 4000) {
            // The set drops duplicates, so the loop runs until exactly 4000 distinct names exist,
            // however many draws that takes.
            String illnessName = generateRandomIllness(baseWords, bodyParts, random);
            nameSet.add(illnessName);
        }

        // 4. 转换为Bean列表
        List<SelectiveConditionList> list = new ArrayList<>();
        // HashSet iteration order is unspecified, so the list order is not the draw order.
        for (String name : nameSet) {
            SelectiveConditionList condition = new SelectiveConditionList();
            condition.setIllnessName(name);
            list.add(condition);
        }

        bean.setList(list);
        return (T) bean;
    }

    /**
     * Picks each word uniformly with nextInt(length). The draws are independent, so the same
     * baseWords entry can appear twice in one name.
     */
    private static String generateRandomIllness(String[] baseWords, String[] bodyParts, Random random) {
        // 随机选择部位和基础词
        String bodyPart =bodyParts[random.nextInt(bodyParts.length)];
        String baseWord = baseWords[random.nextInt(baseWords.length)];

        //约70%再追加一个基础词，其余只组合部位和一个基础词
        if (random.nextInt(10) < 7) {
            // nextInt(10) gives 0 to 9 and only 0 to 6 pass, so 7 of 10 draws get a second base
            // word. For example, indices 3, 7 and 7 give bodyParts[3] + baseWords[7] +
            // baseWords[7].
            String suffix = baseWords[random.nextInt(baseWords.length)];
            return bodyPart + baseWord + suffix;
        }else {
            // The remaining 3 in 10 draws produce two-word names.
            return bodyPart + baseWord;
        }
    }
}
