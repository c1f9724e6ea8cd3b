package com.tormedex.manager.network;

/**
 * The plain answer of a request that sends back nothing but its result.
 */
public class ResultBean extends BaseResponse {
}
