/*
 * Binds a department row with two care-type checkboxes and three clickable labels, and reports
 * each accepted user action to the OnSelectionChangedListener presenter as a code, a flag and the
 * row position: 1 for mSpell, 0 for mCaptive, 2 for nurse authorization, 3 for the department code
 * and 4 for statistics, the labels always passing true. Checkbox toggles are refused locally by
 * flipping the box back, either when permission "008002" is missing for mSpell or when the change
 * would leave no care type on. The holder never writes to the Department itself; its guards read
 * the model's flags, so they stay accurate only if the presenter updates the model.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnSelectionChangedListener;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.Map;

@LayoutRes(R.layout.node_item_department2)
public class DepartmentHolder2 extends BaseHolder<OnSelectionChangedListener> {


    @BindView
    TextView mName;
    @BindView
    CheckBox mSpell;
    @BindView
    CheckBox mCaptive;
    @BindView
    TextView tvDepartmentCode;
    @BindView
    TextView tvAuthNurse;
    @BindView
    TextView tvNurseAuthorization;
    @BindView
    TextView tvDepartmentStatistics;

    /**
     * Kept as a field rather than a local so the listeners below read whichever department was
     * bound to this recycled holder most recently.
     */
    Department department;

    @Override
    protected void bindPosition(final Context context, Object object, final Map extras, final int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        department = (Department) object;
        mName.setText(department.getName());
        // Each listener is cleared before setChecked so that restoring the bound state does not
        // fire the previous binding's listener and send a spurious change to the presenter.
        mSpell.setOnCheckedChangeListener(null);
        mSpell.setChecked(department.isOneToMore());
        mCaptive.setOnCheckedChangeListener(null);
        mCaptive.setChecked(department.isSpecially());
        // at least one care type must stay enabled
        mSpell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presenter != null) {
                    // Without the permission the box is flipped back and a dialog tells the user
                    // to ask the administrator for authorization; nothing reaches the presenter.
                    if (!PermissionUtils.isPermissionGranted("008002")){
                        mSpell.setChecked(!isChecked);
                        ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                        return;
                    }
                    // The check reads the model, not the box: with isOneToMore true and
                    // isSpecially false, mSpell is the only enabled type, so the toggle is undone
                    // and a message is shown instead.
                    if (!department.isSpecially() && department.isOneToMore()) {
                        ((BaseActivity) context).showMessage("照护类型不能同时关闭");
                        mSpell.setChecked(!isChecked);
                        return;
                    }
                    presenter.onSelectionChanged(1, isChecked,position);
                }
            }
        });
        mCaptive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presenter != null) {
                    // Mirror of the mSpell guard: if only the special type is on, switching
                    // mCaptive off is undone and the same message is shown.
                    if (!department.isOneToMore() && department.isSpecially()) {
                        ((BaseActivity) context).showMessage("照护类型不能同时关闭");
                        mCaptive.setChecked(!isChecked);
                        return;
                    }
                    presenter.onSelectionChanged(0, isChecked,position);
                }
            }
        });

        tvDepartmentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onSelectionChanged(3, true,position);
                }
            }
        });

        tvNurseAuthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onSelectionChanged(2, true,position);
                }
            }
        });

        tvDepartmentStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onSelectionChanged(4, true,position);
                }
            }
        });
    }
}
