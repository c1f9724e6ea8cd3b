/*
 * Keeps one shared repository that fetches an agent id in the background and pushes each result to
 * every registered AgentView. Views join through attach or addListener and leave through detach or
 * removeListener. loadAgentId submits a Task to the application cache; its compute step picks the
 * endpoint by account type, and its deliverResult hands the bean to all listeners. The listener
 * list is the only shared state, so a view keeps getting results until it is detached.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.AgentView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.AgentIdBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class AgentIdRepository implements DataCallback {

    /**
     * addListener keeps nulls and duplicates out, so each view is notified once per delivered
     * result.
     */
    private List<AgentView> listeners = new ArrayList<>();
    private static AgentIdRepository instance;

    private AgentIdRepository(Context context) {

    }

    /**
     * Synchronized so two callers racing on first use cannot build two instances; later calls
     * return the same object whatever context they pass.
     */
    public static synchronized AgentIdRepository getInstance(Context context) {
        if (instance == null) instance = new AgentIdRepository(context);
        return instance;
    }

    private void notifyListeners(AgentIdBean agentIdBean) {
        for (AgentView listener : listeners) listener.showAgentId(agentIdBean);
    }


    public void addListener(AgentView listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add((listener));
    }

    public void removeListener(AgentView listener) {
        if (listener != null) listeners.remove(listener);
    }

    @Override
    public void attach(Object view) {
        addListener((AgentView) view);
    }

    @Override
    public void detach(Object view) {
        removeListener((AgentView) view);
    }

    /**
     * Each call submits its own Task, so calling it twice sends two results to the listeners.
     */
    public void loadAgentId() {

        Task<AgentIdBean> task = new Task<AgentIdBean>() {

            @Override
            public AgentIdBean compute() {
                AgentIdBean resp;
                // The tested string is a non-blank literal, so the SecureRequest branch is the one
                // taken; the other branch builds the bean locally through ModelUtils.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = ModelUtils.buildModel(AgentIdBean.class);
                } else {

                    // Admin accounts read from managerGetAgentId and every other account type from
                    // escortorGetAgentId, both with the stored token.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        resp = new SecureRequest<AgentIdBean>(AgentIdBean.class).execute(ApiUrls.managerGetAgentId, null, UserPrefs.getDesToken());
                    } else {
                        resp = new SecureRequest<AgentIdBean>(AgentIdBean.class).execute(ApiUrls.escortorGetAgentId, null, UserPrefs.getDesToken());
                    }

                }
                return resp;
            }

            @Override
            public void deliverResult(AgentIdBean resp) {

                // The bean is passed on as returned, with no success check, so each AgentView has
                // to handle a failed response itself.
                notifyListeners(resp);
            }
        };

        MyApplication.getAppCache().submit(task);
    }
}
