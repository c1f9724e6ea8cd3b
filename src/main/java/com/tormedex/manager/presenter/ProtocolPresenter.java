/*
 * Saves, lists and repeals a company's agreements over SecureRequest and shows the results on a
 * ProtocolView hosted in a BaseActivity. Views are registered in attachedViews through attachView
 * or addView. Each operation first copies the last registered view into the view field, which its
 * deliverResult later uses. Each operation shows a loader, runs its Task through the activity's
 * executeTasks, dismisses the loader on delivery, and then either calls the view's success method
 * or shows the server message. Loading also rebuilds protocolItems into display order: the newest
 * active agreement of each type pinned at the top, an optional label row, then everything else by
 * time.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.ProtocolManagement.ProtocolBean;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;

import app.sysinfo.StringUtils;
import app.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProtocolPresenter implements DataCallback {
    /**
     * Holds registered views, with no nulls and no duplicates; only the last one receives results.
     */
    private List<ProtocolView> attachedViews = new ArrayList<>();
    private ProtocolView view;
    /**
     * Reused across loads: it is cleared and refilled on each successful load, and this same
     * instance is handed to the view.
     */
    private List<ProtocolList> protocolItems = new ArrayList<>();
    /**
     * Holds the pinned items from the latest non-empty load. It is recreated only when the
     * returned list has entries, and markNewest appends to it.
     */
    private List<ProtocolList> topItems;
    Task<BaseResponse> saveTask;
    Task<BaseResponse> repealTask;
    Task<ProtocolBean> protocolTask;

    @Override
    public void attachView(Object view) {
        // Anything other than a ProtocolView fails this cast with a ClassCastException.
        addView((ProtocolView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((ProtocolView) view);
    }

    public void saveAgreement(final Context context, final int protocolType, final String protocolTitle, final String content) {
        // Leaves view set to the last attached view. With none attached, view keeps its previous
        // value, which may be null.
        for (ProtocolView view : attachedViews){
            this.view = view;
        }
        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("protocolType", protocolType);
                params.put("protocolTitle", protocolTitle);
                params.put("content", content);
                SecureRequest request = new SecureRequest(BaseResponse.class);
                return request.execute("http://eoms.example/api/escort/company/save/agreement", params, UserPrefs.getDesToken());
            }

            // Casts context to BaseActivity, so callers must pass one. The loader is dismissed
            // before either outcome is shown.
            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.onSaveSuccess();
                } else {
                    ((BaseActivity)context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(saveTask);
    }

    public void loadAgreements(final Context context, final int protocolType) {
        for (ProtocolView view : attachedViews){
            this.view = view;
        }
        protocolTask = new Task<ProtocolBean>() {
            @Override
            public ProtocolBean compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    return ModelUtils.buildModel(ProtocolBean.class);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("protocolType", protocolType);
                SecureRequest<ProtocolBean> request = new SecureRequest<ProtocolBean>(ProtocolBean.class);
                return request.execute("http://eoms.example/api/escort/company/get/agreement/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ProtocolBean data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Cleared only on success, so a failed reload leaves the previous items in
                    // place.
                    protocolItems.clear();
                    List<ProtocolList> cAgreementList = new ArrayList<>();
                    List<ProtocolList> tAgreementList = new ArrayList<>();
                    List<ProtocolList> qAgreementList = new ArrayList<>();
                    List<ProtocolList> listData = data.getList();
                    //已撤销的协议以撤销时间作为排序时间
                    for (ProtocolList protocol: listData) {
                        // Status 2 marks a repealed agreement. Its repeal time overwrites
                        // createTime, so it sorts by when it was repealed. This changes the
                        // returned objects themselves before any sorting.
                        if (protocol.getStatus() == 2){
                            protocol.setCreateTime(protocol.getRepealerTime());
                        }
                    }
                    if (!listData.isEmpty()) {
                        for (ProtocolList protocol : listData) {
                            // Types other than 1, 2 and 3 join no group. They are never pinned and
                            // do not count toward the label, but they still appear among the
                            // remaining items.
                            switch (protocol.getProtocolType()) {
                                case 1:
                                    cAgreementList.add(protocol);
                                    break;
                                case 2:
                                    tAgreementList.add(protocol);
                                    break;
                                case 3:
                                    qAgreementList.add(protocol);
                                    break;
                            }
                        }
                        //对三种类型的协议分别按保存时间倒序排序
                        sortByCreateTime(cAgreementList);
                        sortByCreateTime(tAgreementList);
                        sortByCreateTime(qAgreementList);

                        //获取三类型中最新保存的（需要置顶的）
                        topItems = new ArrayList<>();
                        // Needs each group sorted newest first and topItems freshly created.
                        // Example: type 1 holds A (time 5, status 1) and B (time 3), and type 2
                        // holds C (time 4, status 1). A and C are pinned, type 1 has two entries
                        // so a label follows, and the final list is A, C, label, B.
                        markNewest(cAgreementList);
                        markNewest(tAgreementList);
                        markNewest(qAgreementList);
                        //经过以上置顶的只有三类型中最新保存的，还需要将这些置顶项按照时间排序
                        sortByCreateTime(topItems);
                        //先生成置顶项
                        protocolItems.addAll(topItems);

                        //任一类型数量大于1时才添加标签项
                        if (cAgreementList.size() > 1 || tAgreementList.size() > 1 || qAgreementList.size() > 1) {
                            // The label row separates pinned items from the rest; it is a bare
                            // ProtocolList with only the label flag set.
                            ProtocolList label = new ProtocolList();
                            label.setLabel(true);
                            protocolItems.add(label);
                        }
                        //将置顶项从listData中移除，免得重复生成
                        Iterator<ProtocolList> it = listData.iterator();
                        while(it.hasNext()){
                            ProtocolList item = it.next();
                            for (ProtocolList topItem : topItems){
                                // Compared by identity, because topItems holds the very objects
                                // taken from listData. Removal goes through the iterator, which
                                // avoids a ConcurrentModificationException.
                                if (item == topItem){
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        //按时间对剩余项排序
                        sortByCreateTime(listData);
                        protocolItems.addAll(listData);
                    }
                    // When the returned list is empty, the view receives the cleared, empty
                    // protocolItems.
                    view.showProtocolList(protocolItems);
                } else {
                    ((BaseActivity)context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("加载中");
        ((BaseActivity) context).executeTasks(protocolTask);
    }

    //将每种协议类型中最新的那个（状态为1时）标为置顶
    private void markNewest(List<ProtocolList> list){
        // Only the first entry of each group is checked. If the newest agreement of a type has any
        // status other than 1, that type gets no pinned item, even when an older entry is active.
        if (!list.isEmpty()){
            if (list.get(0).getStatus() == 1) {
                list.get(0).setNew(true);
                topItems.add(list.get(0));
            }
        }
    }
    //按最新保存时间排序
    private List<ProtocolList> sortByCreateTime(List<ProtocolList> list) {
        Collections.sort(list, new Comparator<ProtocolList>() {
            @Override
            public int compare(ProtocolList p1, ProtocolList p2) {
                // The arguments are swapped to give newest-first order, and Long.compare avoids
                // the overflow that subtracting timestamps could cause. Collections.sort is
                // stable, so entries with equal times keep their input order.
                return Long.compare(p2.getCreateTime(), p1.getCreateTime());
            }
        });
        // Sorts in place; callers ignore the return value, which is the same list object.
        return list;
    }

    public void repealAgreement(final Context context, final String protocolId) {
        for (ProtocolView view : attachedViews){
            this.view = view;
        }
        repealTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("protocolId", protocolId);
                SecureRequest request = new SecureRequest(BaseResponse.class);
                return request.execute("http://eoms.example/api/escort/company/repeal/agreement", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.onRepealSuccess();
                } else {
                    ((BaseActivity)context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(repealTask);
    }



    public void addView(ProtocolView view) {
        // Null is ignored, and a view already present by equals is not added a second time.
        if (view != null && !attachedViews.contains(view)) {
            attachedViews.add(view);
        }
    }

    public void removeView(ProtocolView view) {
        if (view != null) {
            // Removes the first equal entry only. The view field keeps its value until the next
            // operation reassigns it.
            attachedViews.remove(view);
        }
    }
}
