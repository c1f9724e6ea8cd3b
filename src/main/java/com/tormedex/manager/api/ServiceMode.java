package com.tormedex.manager.api;

/**
 * Append new modes last if anything depends on ordinal positions.
 */
public enum ServiceMode {
    NORMAL,         //普通模式
    SUPERVISE,      //托管模式
    VITALSIGNSMONITOR, //体征监测
}
