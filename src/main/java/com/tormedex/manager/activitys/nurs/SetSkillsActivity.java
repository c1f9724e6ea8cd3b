/*
 * Shows all skills split into a basic list and a professional list with checkboxes, pre-checking
 * the ones a given person already has, and posts the chosen ids back. initData builds two chained
 * tasks. skillIdTask fetches the person's skill ids and, on success, starts skillsTask. skillsTask
 * fetches every skill, marks the known ids and sorts the skills by type into baseSkills and
 * techSkills, which back the two adapters. initView starts the chain only when nurId is non-empty,
 * so initData must have run before it. The show flag sets the title and save text and goes to each
 * SkillHolder.
 */
package com.tormedex.manager.activitys.nurs;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.SkillHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Skill;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.SkillIdRes;
import com.tormedex.manager.res.SkillsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.ListInScrollView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_set_skill)
public class SetSkillsActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    List<Skill> baseSkills = new ArrayList<>();
    List<Skill> techSkills = new ArrayList<>();
    /**
     * Replaced by the ids from skillIdTask. Only that task starts skillsTask, so with no nurId
     * this list and both skill lists stay empty.
     */
    List<String> checkedSkillIds = new ArrayList<>();
    /**
     * Holds every skill from the server. Both type lists are rebuilt from it on each load.
     */
    List<Skill> allSkills = new ArrayList<>();
    BaseAdapter baseSkillAdapter;
    BaseAdapter techSkillAdapter;
    @BindView
    TextView mBaseSkillNum;
    @BindView
    TextView mTechSkillNum;
    @BindView
    ListInScrollView mBaseSkillList;
    @BindView
    ListInScrollView mTechSkillList;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @Extra
    String nurId;
    @Extra
    boolean show;
    Task<SkillIdRes> skillIdTask;
    Task<SkillsRes> skillsTask;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Collects the cId of every checked skill, basic skills first and then professional ones. An
     * empty selection only shows a prompt and keeps the screen open.
     */
    @Override
    public void MenuClick(View view) {
        List<String> ids = new ArrayList<>();
        for (Skill data : baseSkills) {
            if (data.isCheck()) {
                ids.add(data.getcId());
            }
        }

        for (Skill data : techSkills) {
            if (data.isCheck()) {
                ids.add(data.getcId());
            }
        }

        if (ids.size() > 0) {
            EventBus.getDefault().post(ids, "EDIT_SKILLS");
            showMessage("添加成功");
            finish();
        } else {
            showMessage("请设勾选技能");
        }

    }

    @Override
    protected void initView() {
        if (show) {
            mSimpleToolBar.setTitleText("掌握技能");
            mSimpleToolBar.setMoreText("");
        } else {
            mSimpleToolBar.setTitleText("设置护工技能");
            mSimpleToolBar.setMoreText("保存");

        }
        // One options map is shared by both adapters, so rows in both lists get the same show
        // flag.
        Map<Object, Object> holderOptions = new HashMap<>();
        holderOptions.put("show", show);
        mSimpleToolBar.setListeners(this, SetSkillsActivity.this);
        baseSkillAdapter = new HolderAdapter<>(baseSkills, SkillHolder.class, holderOptions);
        mBaseSkillList.setAdapter(baseSkillAdapter);
        techSkillAdapter = new HolderAdapter<>(techSkills, SkillHolder.class, holderOptions);
        mTechSkillList.setAdapter(techSkillAdapter);
        // Without a person id nothing is fetched and both lists stay empty.
        if (!TextUtils.isEmpty(nurId)) {
            showLoadingDialog();
            executeTasks(skillIdTask);
        }

    }

    @Override
    protected void initData() {
        skillIdTask = new Task<SkillIdRes>() {
            @Override
            public SkillIdRes compute() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("cId", nurId);
                return (new SecureRequest<SkillIdRes>(SkillIdRes.class)).execute(ApiUrls.escorterSkills, maps, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(SkillIdRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Arrays.asList returns a fixed-size view of the returned array. Later code
                    // only reads it.
                    checkedSkillIds = Arrays.asList(result.getSkillId());
                    // The dialog dismissed above is opened again for the second request. A failed
                    // first request simply ends the chain with no dialog.
                    showLoadingDialog();
                    executeTasks(skillsTask);

                }
            }
        };

        skillsTask = new Task<SkillsRes>() {
            @Override
            public SkillsRes compute() {
                return (new SecureRequest<SkillsRes>(SkillsRes.class)).execute(ApiUrls.allSkills, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(SkillsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // All three lists are cleared first, so a repeated load does not add duplicate
                    // rows.
                    allSkills.clear();
                    baseSkills.clear();
                    techSkills.clear();
                    allSkills.addAll(result.getSkills());
                    for (int j = 0; j < allSkills.size(); j++) {
                        Skill skill = allSkills.get(j);
                        // A skill is checked when any returned id equals its cId; for example, ids
                        // ["3","7"] check only the skills whose cId is 3 or 7. This loop only sets
                        // checks and never clears them.
                        for (int i = 0; i < checkedSkillIds.size(); i++) {
                            if (checkedSkillIds.get(i).equals(skill.getcId())) {
                                skill.setCheck(true);
                            }
                        }

                        // 0：基础技能，1：专业技能
                        switch (skill.getType()) {
                            case 0:
                                baseSkills.add(skill);
                                break;
                            case 1:
                                techSkills.add(skill);
                                break;
                        }
                    }

                    // The adapters hold these same list objects, so notifying them is enough to
                    // redraw the rows.
                    baseSkillAdapter.notifyDataSetChanged();
                    techSkillAdapter.notifyDataSetChanged();

                    // The counts shown are list sizes, not the number of checked skills.
                    mBaseSkillNum.setText("（" + baseSkills.size() + "）");
                    mTechSkillNum.setText("（" + techSkills.size() + "）");
                }
            }
        };
    }
}
