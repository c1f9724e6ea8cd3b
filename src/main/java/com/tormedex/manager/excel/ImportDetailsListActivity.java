/*
 * Shows imported rows of people with a phone and an ID card, flags rows that are invalid or
 * duplicated, and lets the user edit, add, delete and audit them. The rows arrive as the
 * readUserData extra. markDuplicates validates them, sorts flagged rows to the top and stores the
 * result in users, the list the adapter displays. Edits and additions go through NurseInfoDialog
 * with duplicate checks, and a deletion asks for confirmation through a message dialog. After
 * changes that can alter duplicates, all repeat and red flags are cleared and markDuplicates runs
 * again. Confirming moves on to hospital selection only when no row is red.
 */
package com.tormedex.manager.excel;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringValidator;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.excel.UserDataAdapter;
import com.tormedex.manager.model.ReadUserData;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.NurseInfoDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@ContentView(R.layout.activity_import_details_list)
public class ImportDetailsListActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Injected from the readUserData extra and used only as the input to markDuplicates, whose
     * sorted copy becomes users.
     */
    @Extra(value = "readUserData")
    List<ReadUserData> userData;

    /**
     * This is the list that is shown and edited. Each markDuplicates run replaces it with a new
     * sorted list, so references to an older list go stale.
     */
    private List<ReadUserData> users;
    private UserDataAdapter adapter;
    /**
     * Set on every item child click before any dialog opens. showEditDialog passes it to
     * NurseInfoDialog, and removeUser deletes the row at this index.
     */
    private int selectedPosition;

    /**
     * Closes any open message dialog before building a new one, so at most one is on screen. Type
     * 1, used for audit text, adds a cancel button, and the type is also handed to
     * ImportDetailsConfirmListener.
     */
    private void showMessageDialog(String message, int type) {
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();

        messageDialog = new ConfirmDialog2(this, message);
        messageDialog.initView();
        if (type == 1) {
            messageDialog.showCancelButton("我知道了");
        }

        messageDialog.setOnConfirmListener(new ImportDetailsConfirmListener(this, type));
    }

    private NurseInfoDialog editDialog;

    private void showEditDialog(final ReadUserData userData) {
        if (editDialog != null && editDialog.isShowing()) editDialog.dismiss();
        editDialog = new NurseInfoDialog(this, userData, selectedPosition);
        editDialog.showDialog();

        editDialog.setListener((data, isEdit, position) -> {
            boolean duplicateFound = false;

            // For a new row, existing rows are checked in order, and the first phone or ID match
            // stops the loop. Within one row the phone is tested before the ID card, so a row
            // matching both is reported as a phone duplicate.
            if (!isEdit) {
                for (ReadUserData item : users) {
                    if (item.getPhone().equals(data.getPhone())) {
                        showMessage("手机号有重复！");
                        duplicateFound = true;
                        break;
                    } else if (item.getIdCard().equals(data.getIdCard())) {
                        showMessage("身份证有重复！");
                        duplicateFound = true;
                        break;
                    }
                }
            } else {
                // For an edit, a changed phone is compared against every row, and the edited row
                // still holds the old phone, so it cannot match itself. An unchanged phone is
                // rejected only if that row is already flagged as a repeat. The return leaves the
                // dialog open.
                if (!data.getPhone().equals(users.get(position).getPhone())) {
                    for (ReadUserData item : users) {
                        if (item.getPhone().equals(data.getPhone())) {
                            showMessage("手机号有重复！");
                            duplicateFound = true;
                            break;
                        }
                    }
                } else if (users.get(position).isPhoneRepeat()) {
                    showMessage("手机号有重复！");
                    return;
                }

                // The ID card is checked the same way as the phone. A changed value is searched
                // for across all rows, and an unchanged one is rejected when the row already
                // carries the repeat flag.
                if (!data.getIdCard().equals(users.get(position).getIdCard())) {
                    for (ReadUserData item : users) {
                        if (item.getIdCard().equals(data.getIdCard())) {
                            showMessage("身份证有重复！");
                            duplicateFound = true;
                            break;
                        }
                    }
                } else if (users.get(position).isIdCardRepeat()) {
                    showMessage("身份证有重复！");
                    return;
                }
            }

            // An edit replaces the row in place and a new row goes to the top. Repeat and red
            // flags on every row are then reset and recomputed, which also re-sorts the list.
            if (!duplicateFound) {
                editDialog.dismiss();
                if (isEdit) {
                    users.set(position, data);
                } else {
                    users.add(0, data);
                }
                for (ReadUserData user : users) {
                    user.setIdCardRepeat(false);
                    user.setPhoneRepeat(false);
                    user.setRed(false);
                }
                markDuplicates(users);

                adapter.setNewData(users);
            }
        });
    }

    private ConfirmDialog2 messageDialog;

    private void setItemClickListener() {
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.ivEdit:
                    showEditDialog(users.get(position));
                    break;

                case R.id.ivDel:
                    showMessageDialog("删除后将无法恢复，是否确认删除？", 0);
                    break;

                // Builds the audit text from the row's four flags, each message followed by a list
                // separator, and the substring drops the last separator. For example, a phone
                // repeat plus an ID error gives two messages joined by one separator. A row with
                // no flags yields an empty message.
                case R.id.tvAudit:
                    ReadUserData data = users.get(position);
                    StringBuilder sb = new StringBuilder();
                    if (data.isPhoneRepeat()) {
                        sb.append("手机号有重复、");
                    }

                    if (data.isPhoneError()) {
                        sb.append("手机号有错误、");
                    }

                    if (data.isIdCardRepeat()) {
                        sb.append("身份证有重复、");
                    }

                    if (data.isIdCardError()) {
                        sb.append("身份证有错误、");
                    }

                    showMessageDialog(!TextUtils.isEmpty(sb) ? sb.substring(0, sb.length() - 1) : "", 1);
                    break;
            }
        });
    }

    /**
     * The whole body runs only on API 24 and above. Below that level the method does nothing.
     */
    private void markDuplicates(List<ReadUserData> data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Groups rows by ID card and keeps the keys seen more than once. For example, three
            // rows with ID cards A, B, A give [A]. The phone list is built the same way.
            List<String> idCardDuplicates = data.stream()
                    .collect(Collectors.groupingBy(ReadUserData::getIdCard, Collectors.counting()))
                    .entrySet().stream()
                    .filter(e -> e.getValue() > 1)
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());

            List<String> phoneDuplicates = data.stream()
                    .collect(Collectors.groupingBy(ReadUserData::getPhone, Collectors.counting()))
                    .entrySet().stream()
                    .filter(e -> e.getValue() > 1)
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());

            // Every row holding a duplicated ID card or phone gets its repeat flag and red flag
            // set, so all copies are marked, not only the later ones.
            for (ReadUserData item : data) {
                for (String idCard : idCardDuplicates) {
                    if (item.getIdCard().equals(idCard)) {
                        item.setIdCardRepeat(true);
                        item.setRed(true);
                    }
                }

                for (String phone : phoneDuplicates) {
                    if (item.getPhone().equals(phone)) {
                        item.setPhoneRepeat(true);
                        item.setRed(true);
                    }
                }

                String phone = item.getPhone();
                item.setPhoneError(false);

                // A phone is an error unless it is 11 digits starting with 1. It also fails when
                // any digit appears six or more times in a row (13800000012 has six zeros) or when
                // it contains four ascending consecutive digits, where 7890 counts too.
                if (phone == null
                        || !phone.matches("^1\\d{10}$")
                        || phone.matches(".*(\\d)\\1{"+ 5 +",}.*")
                        || phone.matches(".*(0123|1234|2345|3456|4567|5678|6789|7890).*")) {
                    item.setPhoneError(true);
                    item.setRed(true);
                }

                // An ID card fails whenever StringValidator.isIdCardNumber returns false for it.
                if (!StringValidator.isIdCardNumber(item.getIdCard())) {
                    item.setIdCardError(true);
                    item.setRed(true);
                }
            }

            // Stream sorting of a list is stable, so the last pass has the highest priority. The
            // result puts red rows first, breaks ties by ID card descending, and then by phone
            // descending.
            data = data.stream()
                    .sorted(Comparator.comparing(ReadUserData::getPhone).reversed())    //先根据phone属性进行降序排序
                    .collect(Collectors.toList());
            data = data.stream()
                    .sorted(Comparator.comparing(ReadUserData::getIdCard).reversed())    //再根据id属性进行降序排序
                    .collect(Collectors.toList());
            data = data.stream()
                    .sorted(Comparator.comparing(ReadUserData::isRed).reversed())    //再根据isRed属性进行降序排序
                    .collect(Collectors.toList());

            // The sorted result is a new list. users now points to it, and the list passed in
            // keeps its old order.
            users = data;
            adapter.setNewData(users);
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserDataAdapter(users);
        mRecyclerView.setAdapter(adapter);

        // markDuplicates assigns users from the injected rows and hands that list to the adapter
        // created just above.
        markDuplicates(userData);
        setItemClickListener();
        new EscortSession("22380u").initTask();
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void btn_confirm() {
        // Proceeds only with a non-empty list that has zero red rows. The list goes to
        // SelectingAssignedHospitalActivity as a Serializable extra under the same readUserData
        // key.
        if (users.size() != 0) {
            int redCount = 0;
            for (ReadUserData user : users) {
                if (user.isRed())
                    redCount++;
            }

            if (redCount == 0) {
                startActivity(new Intent(this, SelectingAssignedHospitalActivity.class).putExtra("readUserData", (Serializable) users));
                new EscortSession("nms3d5").initTask();
            } else {
                showMessage("护工信息列表有错误，请处理！");
            }
        } else {
            showMessage("列表无数据！");
        }
    }

    /**
     * Acts only when which is 0. Removing a red row may leave its former duplicate unique, so
     * flags are cleared and recomputed, which also re-sorts the list. Removing an unflagged row
     * cannot change any duplicate, so the order is kept.
     */
    public void removeUser(int which) {
        if (which == 0) {
            if (users.get(selectedPosition).isRed()) {
                users.remove(selectedPosition);
                for (ReadUserData user : users) {
                    user.setIdCardRepeat(false);
                    user.setPhoneRepeat(false);
                    user.setRed(false);
                }
                markDuplicates(users);
            } else {
                users.remove(selectedPosition);
            }
            adapter.setNewData(users);
        }
    }

    /**
     * The toolbar menu opens the edit dialog with a null row.
     */
    @Override
    public void MenuClick(View v) {
        showEditDialog(null);
    }
}
