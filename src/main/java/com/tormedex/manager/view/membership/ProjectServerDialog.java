/*
 * Shows a bottom-sheet reminder listing the given ProjectServerList items through an
 * ExpiryReminderAdapter. buildContent binds the views, shows the dialog, attaches the adapter and
 * wires the buttons; the buy button closes the dialog and opens ProjectServerActivity. Every show
 * stores the current ClockTimer time in DataCenter under "serviceExpiresLong".
 */
package com.tormedex.manager.view.membership;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.adapter.hospital.ExpiryReminderAdapter;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.ClockTimer;

import java.util.List;
import java.util.Objects;

public class ProjectServerDialog extends Dialog {

    private ImageView closeButton;
    private RecyclerView recycler;

    private final List<ProjectServerList> servers;
    private Button goToServerButton;
    private final Context context;

    /**
     * The list is kept by reference and handed straight to the adapter in initRecycler, so later
     * changes to it by the caller are what the adapter shows.
     */
    public ProjectServerDialog(Context context, List<ProjectServerList> servers) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.servers = servers;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> dismiss());
        // Dismisses before starting the activity, so the dialog is not left open over the new
        // screen.
        goToServerButton.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, ProjectServerActivity.class);
            context.startActivity(intent);
        });
    }


    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ExpiryReminderAdapter adapter = new ExpiryReminderAdapter(servers);
        recycler.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Call once; the adapter and listeners need the views bound first, and show runs before them,
     * so the stored time is written as the dialog appears.
     */
    public void buildContent() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_project_reminder, null);
        closeButton = contentView.findViewById(R.id.close_button);
        recycler = contentView.findViewById(R.id.recycler);
        goToServerButton = contentView.findViewById(R.id.reminder_buy_button);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        show();

        initRecycler();

        placeholder();

        bindListeners();
    }

    private void placeholder() {
    }


    @Override
    public void show() {
        super.show();
        // Written after super.show on every show, so the stored value is the time the dialog was
        // last displayed.
        DataCenter.putLong("serviceExpiresLong", ClockTimer.getInstance().getTime());
    }


}
