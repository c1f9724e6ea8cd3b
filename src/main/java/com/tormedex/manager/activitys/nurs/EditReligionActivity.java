/*
 * Shows the religions loaded from the server as a single-choice list and reports the user's
 * choice. initView starts loadTask. Its result builds items with a "none" entry first and the
 * passed-in religion preselected, then binds them through a HolderAdapter. Item clicks move the
 * chosen flag. The tool bar menu posts the chosen name under EDIT_REGLISON and closes the screen.
 */
package com.tormedex.manager.activitys.nurs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.SimpleHolder;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.SimpleModel;
import com.tormedex.manager.res.ReligionRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import app.network.HolderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_edit_religion)
public class EditReligionActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, AdapterView.OnItemClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mReligionList;
    /**
     * Current religion name from the caller, compared by exact string match to preselect an entry.
     */
    @Extra
    String religion;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Posts only the first chosen item; if none is chosen, the screen closes without posting
        // an event.
        for (SimpleModel item : items) {
            if (item.isChose()) {
                EventBus.getDefault().post(item.getName(),"EDIT_REGLISON");
                break;
            }
        }
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this,this);

        showLoadingDialog();
        executeTasks(loadTask);

        mReligionList.setOnItemClickListener(this);
    }

    Task<ReligionRes> loadTask;

    List<SimpleModel> items = new ArrayList<>();

    BaseAdapter adapter;

    @Override
    protected void initData() {
        loadTask = new Task<ReligionRes>() {
            @Override
            public ReligionRes compute() {
                // The religion list request takes no parameters.
                Map<String, Object> params = null;
                return new SecureRequest<ReligionRes>(ReligionRes.class).execute(ApiUrls.religions, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ReligionRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    List<String> religions = Arrays.asList(result.getReligions());
                    SimpleModel item = new SimpleModel();
                    // The "none" entry is added before the server's names, so position 0 of the
                    // list is always this entry.
                    item.setName("无");
                    if (item.getName().equals(religion)) {
                        item.setChose(true);
                    }
                    items.add(item);
                    for (String s : religions) {
                        SimpleModel religionItem = new SimpleModel();
                        religionItem.setName(s);
                        if (s.equals(religion)) {
                            religionItem.setChose(true);
                        }
                        items.add(religionItem);
                    }
                    adapter = new HolderAdapter<>(items, SimpleHolder.class);
                    mReligionList.setAdapter(adapter);
                }else {
                    // A failed load closes the screen, since there is nothing to pick from.
                    showMessage("数据异常，请稍后重试");
                    finish();
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the first chosen entry before marking the clicked one. position indexes items
        // directly because items is the list handed to the adapter.
        for (SimpleModel item : items) {
            if (item.isChose()) {
                item.setChose(false);
                break;
            }
        }
        items.get(position).setChose(true);
        adapter.notifyDataSetChanged();
    }
}
