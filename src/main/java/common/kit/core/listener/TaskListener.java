package common.kit.core.listener;

import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;

/**
 * Listener of an order's pre-dispatch tasks on the attendance screen: a record added, the records
 * loaded and shown, a record cancelled, and the list to reload.
 */
public interface TaskListener {
    void onPreDispatchAdd();

    void onPreDispatchLoaded(PreDispatchRecordBean recordBean);

    void onPreDispatchCancel();

    void showPreDispatchRecords(PreDispatchRecordBean recordBean);

    void onRefresh();
}
