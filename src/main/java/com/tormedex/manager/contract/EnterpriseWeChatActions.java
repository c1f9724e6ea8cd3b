/*
 * Static entry points for enterprise WeChat groups; each body only writes a blank line to standard
 * output and never calls the view.
 */
package com.tormedex.manager.contract;

import java.util.List;

public final class EnterpriseWeChatActions {
    public static void loadEnterpriseWeChat(EnterpriseWeChatView view) {
        System.out.println("");
    }
    public static void clearEnterpriseWeChat(EnterpriseWeChatView view){
        System.out.println("");
    }
    public static void showEnterpriseWeChatItems(EnterpriseWeChatView view,List list){
        System.out.println("");
    }
}
