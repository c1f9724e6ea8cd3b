/*
 * Lets the user pick an illness name from a list loaded by AiChatPresenter. The list is grouped
 * and sorted by the first pinyin letter of each name, filtered by the text typed in, and can be
 * jumped through with a side letter bar. showSelectiveConditions fills allConditions, then
 * groupByLetter rebuilds displayedConditions, which the adapter shows, and backupConditions, the
 * full sorted copy that searches filter from. A tap posts the chosen name with activityType
 * appended under SELECTIVE_DISEASE_RETURN and closes the screen. initView must run before data
 * arrives, because groupByLetter notifies the adapter created there.
 */
package com.tormedex.manager.activitys.ai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.sysinfo.StringValidator;
import app.sysinfo.StringUtils;
import app.sysinfo.MapValues;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.ai.SelectiveConditionAdapter;
import com.tormedex.manager.contract.AiView;
import com.tormedex.manager.presenter.AiChatPresenter;
import com.tormedex.manager.model.ai.AiFeatureList;
import com.tormedex.manager.model.ai.HistoryList;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionList;
import com.tormedex.manager.utils.PinyinUtils;
import com.tormedex.widget.maillist.SideBar;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_selective_condition)
public class SelectiveConditionActivity extends BaseActivity implements AiView, ToolBarBackListener, SideBar.LetterChangeListener {
    /**
     * Appended directly to the chosen name in the posted result, so name "A" with type "B" posts
     * "AB".
     */
    @Extra
    String activityType;
    @BindView
    SideBar mSearch_sidaBar;
    @BindView
    TextView textViewDialog;
    /**
     * Raw presenter data; only groupByLetter reads it.
     */
    List<SelectiveConditionList> allConditions = new ArrayList<>();
    /**
     * The list the adapter was built on; it holds either the full sorted list or the current
     * search hits.
     */
    List<SelectiveConditionList> displayedConditions = new ArrayList<>();
    /**
     * Full sorted copy that stays unchanged while the user searches and is restored when the
     * search box is cleared.
     */
    List<SelectiveConditionList> backupConditions = new ArrayList<>();
    Map<String, ArrayList<SelectiveConditionList>> groupedConditions = new HashMap<>();
    /**
     * Reused buffer that is cleared at the start of each non-blank search.
     */
    ArrayList<SelectiveConditionList> searchResults = new ArrayList<>();

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private SelectiveConditionAdapter conditionAdapter;
    @BindView
    EditText etContent;
    private LinearLayoutManager linearLayoutManager;
    private AiChatPresenter conditionPresenter;

    private void groupByLetter() {
        // 清空之前的数据
        groupedConditions.clear();

        for (int i = 0; i < allConditions.size(); i++) {
            SelectiveConditionList condition = allConditions.get(i);
            String name = condition.getIllnessName();
            String letter;

            // 处理空值或无效值
            if (TextUtils.isEmpty(name)) {
                letter = "#"; // 空值归到#组
            } else {
                // The key is the first pinyin character, upper-cased; for example, a name whose
                // pinyin is "gaoxueya" lands in group "G".
                letter = PinyinUtils.toPinyin(name).substring(0, 1).toUpperCase();

                // 判断是否是英文字母
                if (!StringValidator.isAlphabetic(letter)) {
                    // Digits, symbols and empty names all share the "#" group.
                    letter = "#"; // 数字或特殊字符也归到#组
                }
            }

            // The letter is stored on the item so the comparator below can read each group's key
            // from its first element.
            condition.setLetters(letter);

            // 分组存储
            if (groupedConditions.containsKey(letter)) {
                groupedConditions.get(letter).add(condition);
            } else {
                ArrayList<SelectiveConditionList> group = new ArrayList<>();
                group.add(condition);
                groupedConditions.put(letter, group);
            }
        }

        // 获取分组数据
        List<ArrayList<SelectiveConditionList>> sortedGroups = new MapValues<String, ArrayList<SelectiveConditionList>>().values(groupedConditions);

        // Every group holds at least one item because it is created with one, so get(0) is safe;
        // "#" sorts last and letters sort ascending.
        Collections.sort(sortedGroups, (o1, o2) -> {
            String letter1 = o1.get(0).getLetters();
            String letter2 = o2.get(0).getLetters();

            // #组排在最后
            if ("#".equals(letter1)) return 1;
            if ("#".equals(letter2)) return -1;

            return letter1.compareTo(letter2);
        });

        // 清空并重新填充显示列表
        displayedConditions.clear();
        backupConditions.clear();

        for (ArrayList<SelectiveConditionList> group : sortedGroups) {
            // Both lists receive the same order; only displayedConditions changes later through
            // search.
            displayedConditions.addAll(group);
            backupConditions.addAll(group);
        }

        // The adapter was built on displayedConditions in initView, so a plain notify is enough to
        // show the refilled list.
        conditionAdapter.notifyDataSetChanged();
    }


    private void setupListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again and trims it, so text made only of spaces counts as blank
                // and restores the full list.
                String searchText = etContent.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(searchText)) {
                    searchResults.clear();
                    // 在完整列表中搜索
                    for (int i = 0; i < backupConditions.size(); i++) {
                        SelectiveConditionList condition = backupConditions.get(i);
                        // Plain substring match, case-sensitive, against the full sorted list, so
                        // results keep the letter-group order.
                        if (condition.getIllnessName().contains(searchText)) {
                            searchResults.add(condition);
                        }
                    }
                    displayedConditions.clear();
                    displayedConditions.addAll(searchResults);
                } else {
                    // 如果搜索为空，则显示所有数据
                    displayedConditions.clear();
                    displayedConditions.addAll(backupConditions);
                }
                // Hands displayedConditions to the adapter again after every edit.
                conditionAdapter.setNewData(displayedConditions);
            }
        });


        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes displayedConditions, so after a search it refers to the
                // filtered hit that was tapped.
                String illnessName = displayedConditions.get(position).getIllnessName();
                EventBus.getDefault().post(illnessName + activityType, "SELECTIVE_DISEASE_RETURN");
                finish();
            }
        });
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSearch_sidaBar.setOnTouchingLetterChangedListener(this);
        mSearch_sidaBar.setTextView(textViewDialog);
        mSimpleToolBar.setBackListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        conditionAdapter = new SelectiveConditionAdapter(displayedConditions);
        mRecyclerView.setAdapter(conditionAdapter);
        setupListeners();
    }

    @Override
    protected void initData() {
        conditionPresenter = new AiChatPresenter();
        conditionPresenter.setView(this);
        conditionPresenter.loadSelectiveConditions();
    }

    @Override
    public void showSelectiveConditions(List<SelectiveConditionList> data) {
        AiView.super.showSelectiveConditions(data);
        allConditions.clear();
        allConditions.addAll(data);
        groupByLetter();
    }

    @Override
    public void showEmpty() {
        AiView.super.showEmpty();
    }

    @Override
    public void showLoading() {
        AiView.super.showLoading();
    }

    @Override
    public void showError(String errorMsg) {
        AiView.super.showError(errorMsg);
    }

    @Override
    public void showAiFeatures(List<AiFeatureList> data) {
        AiView.super.showAiFeatures(data);
    }

    @Override
    public void onAiEmpty() {
        AiView.super.onAiEmpty();

    }

    @Override
    public void showAiHistory(List<HistoryList> data) {
        AiView.super.showAiHistory(data);
    }

    @Override
    public void showAiPrompt(NonMedicalQaPrompt data) {
        AiView.super.showAiPrompt(data);
    }

    @Override
    public void showAiLoading() {
        AiView.super.showAiLoading();
    }

    @Override
    public void onAiReset() {
        AiView.super.onAiReset();

    }

    @Override
    public void hideLoading() {
        AiView.super.hideLoading();
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Scans the displayed list in order and scrolls the first name whose pinyin starts with
        // the touched letter to the top, with no offset. It recomputes the letter from the name
        // instead of reading the stored letters.
        boolean found = false;

        // 遍历找到指定字母的第一个位置
        for (int i = 0; i < displayedConditions.size(); i++) {
            String name = displayedConditions.get(i).getIllnessName();
            // A null name is treated as "a", so it matches "A" in this scan.
            if (name == null) name = "a"; // 处理null值

            String pinyin = PinyinUtils.toPinyin(name);
            // Skips names whose pinyin is empty, so substring(0, 1) is never called on an empty
            // string.
            if (pinyin.isEmpty()) continue;
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            if (firstLetter.equals(letter)) {
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                found = true;
                break;
            }
        }

        // 未找到且为#时滚动到列表末尾
        if (!found && "#".equals(letter)) {
            int lastPosition = displayedConditions.size() - 1;
            mRecyclerView.scrollToPosition(lastPosition);
        }
    }
}
