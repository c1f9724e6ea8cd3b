/*
 * Loads skill and certificate data for the entity identified by cId and hands it to a SkillView.
 * Each load first points the view field at the last registered view. It then runs a Task through
 * the BaseActivity given to the constructor, showing a loading message before and dismissing it on
 * delivery. loadSkills chains two requests: the full skill list is fetched and kept in skills.
 * Only if that succeeds are the skill ids for cId fetched and used to mark matching skills as
 * checked before the list is shown.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SkillView;
import com.tormedex.manager.model.Skill;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.res.SkillIdRes;
import com.tormedex.manager.res.SkillsRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillPresenter implements DataCallback {
    /**
     * Must be a BaseActivity; every task, loading indicator and error message goes through it.
     */
    private Context context;
    /**
     * Set by each load call to the last entry of views and read in deliverResult; it keeps its
     * earlier value when views is empty.
     */
    private SkillView view;
    private List<SkillView> views = new ArrayList<>();

    //Tasks
    Task<CertificatesRes> certificatesTask;
    Task<SkillsRes> skillsTask;
    Task<SkillIdRes> skillIdsTask;

    //Data
    List<Skill> skills = new ArrayList<>();
    /**
     * Replaced, not cleared, on each successful id fetch by a fixed-size list backed by the
     * response array.
     */
    List<String> skillIds = new ArrayList<>();

    public SkillPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attach(Object listener) {
        addView((SkillView) listener);
    }

    @Override
    public void detach(Object listener) {
        removeView((SkillView) listener);
    }

    public void loadCertificates(final String cId) {
        for(SkillView sv:views){
            view=sv;
        }
        certificatesTask = new Task<CertificatesRes>() {
            @Override
            public CertificatesRes compute() {
                CertificatesRes res;
                // The result is built locally and marked successful only when this literal is
                // empty; otherwise certificates for cId are requested with the DES token.
                if(StringUtils.isNullOrBlank("http://server.example")){
                    res= ModelUtils.buildModel(CertificatesRes.class);
                    res.setSuccess(true);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);
                    String token = UserPrefs.getDesToken();
                    res = new SecureRequest<>(CertificatesRes.class).execute(ApiUrls.escorterCertificates, params, token);
                }
                return res;
            }

            @Override
            public void deliverResult(CertificatesRes data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.showSkillCertificates(data);
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(certificatesTask);
    }

    public void loadSkills(final String cId) {
        for(SkillView sv:views){
            view=sv;
        }
        skillsTask = new Task<SkillsRes>() {
            @Override
            public SkillsRes compute() {
                String token = UserPrefs.getDesToken();
                // All skills are requested without parameters; cId is used only by the follow-up
                // id request.
                return new SecureRequest<>(SkillsRes.class).execute(ApiUrls.allSkills, null, token);
            }

            @Override
            public void deliverResult(SkillsRes data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    skills.clear();
                    // Replaces the cached list with the response, then queues skillIdsTask, which
                    // loadSkills assigns right after queuing this task.
                    skills.addAll(data.getSkills());
                    ((BaseActivity) context).showLoadingMessage("");
                    ((BaseActivity) context).executeTasks(skillIdsTask);
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(skillsTask);

        // Assigned after skillsTask is queued but executed only from skillsTask's successful
        // delivery, so a failed skill-list fetch never requests ids.
        skillIdsTask = new Task<SkillIdRes>() {
            @Override
            public SkillIdRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", cId);
                String token = UserPrefs.getDesToken();
                return new SecureRequest<>(SkillIdRes.class).execute(ApiUrls.escorterSkills, params, token);
            }

            @Override
            public void deliverResult(SkillIdRes data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    skillIds = Arrays.asList(data.getSkillId());
                    // A skill is checked when any returned id equals its cId. For example, skills
                    // with cIds 1, 2 and 3 and ids [2, 9] check only the second skill, and id 9
                    // matches nothing. Checks are only ever set here, never cleared.
                    for (int i=0;i<skills.size();i++){
                        Skill s=skills.get(i);
                        for (int j=0;j<skillIds.size();j++){
                            String id=skillIds.get(j);
                            if(id.equals(s.getcId())){
                                s.setCheck(true);
                            }
                        }
                    }
                    view.showSkills(skills);
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
    }

    public void addView(SkillView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(SkillView view) {
        if (view != null) {
            views.remove(view);
        }
    }
}
