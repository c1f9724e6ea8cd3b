package com.tormedex.manager.enums;

/**
 * 结算
 */

public enum SettlementStatus {
    /**
     * Declaration order fixes ordinal(), so reordering changes ordinal values and compareTo
     * results.
     */
    AUDITING, // 审核中
    AUDITFAIL,// 审核不通过
    PAYING,   // 打款中
    PAYED,    // 已打款
    PAYFAIL,  // 打款失败
    COMPLETE  // 已结算
}
