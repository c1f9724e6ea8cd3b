/*
 * Reads the whole error body from the reader and expects JSON with an "error" object that holds
 * "type" and "message". It then appends a Chinese explanation chosen first by HTTP status and then
 * by type or message text, and wraps the result in an ApiErrorResult. For example, a 429 with type
 * rate_limit_reached_error keeps the server message and adds a suffix asking the user to wait a
 * minute. A read failure, malformed JSON or a missing key replaces the message with a
 * parse-failure text instead of throwing.
 */
package com.tormedex.manager.view.chatstream;

import android.util.Log;

import java.io.BufferedReader;

import org.json.JSONObject;

public class ApiErrorParser {
    public static ApiErrorResult parseError(int responseCode, BufferedReader errorReader) {
        // These defaults reach the result when parsing fails before they are reassigned.
        String type = "server_error";
        String message = "";
        try {
            StringBuilder errorResponse = new StringBuilder();
            String errorLine;
            // Lines are joined without separators, which keeps valid JSON parseable because line
            // breaks are only whitespace there.
            while ((errorLine = errorReader.readLine()) != null) {
                errorResponse.append(errorLine);
            }

            // 解析错误信息
            JSONObject errorJson = new JSONObject(errorResponse.toString()).getJSONObject("error");
            // getString throws JSONException when a key is absent, which jumps to the catch block;
            // the type may already be set when only "message" is missing.
            type = errorJson.getString("type");
            message = errorJson.getString("message");

            Log.i("测试Kimi", "错误信息：错误码：" + responseCode + "，错误type" + type + "，错误内容：" + message);
            // Known statuses whose type matches no case keep the server message unchanged. For
            // example, a 401 with any type other than invalid_authentication_error adds nothing.
            switch (responseCode) {
                case 400:
                    switch (type) {
                        case "content_filter":
                            message += " - 内容审查拒绝，您的输入或生成内容可能包含不安全或敏感内容，请避免输入易产生敏感内容的提示语";
                            break;
                        case "invalid_request_error":
                            // The substring checks run in order and the first match wins, so a
                            // message containing two of these phrases gets only the earlier
                            // suffix.
                            if (message.contains("Input token length too long")) {
                                message += " - 请求中的 tokens 长度过长，请不要超过模型 tokens 的最长限制";
                            } else if (message.contains("exceeded model token limit")) {
                                message += " - 请求的 tokens 数和设置的 max_tokens 加和超过了模型规格长度，请检查请求体的规格或选择合适长度的模型";
                            } else if (message.contains("Invalid purpose")) {
                                message += " - 请求中的目的（purpose）不正确，当前只接受 'file-extract'，请修改后重新请求";
                            } else if (message.contains("File size is too large")) {
                                message += " - 上传的文件大小超过了限制（最大100MB），请重新上传";
                            } else if (message.contains("File size is zero")) {
                                message += " - 上传的文件大小为 0，请重新上传";
                            } else if (message.contains("exceeded the max file count")) {
                                message += " - 上传的文件总数超限，请删除不用的早期文件后重新上传";
                            } else {
                                message += " - 请求无效，通常是请求格式错误或者缺少必要参数，请检查后重试";
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 401:
                    switch (type) {
                        case "invalid_authentication_error":
                            message += " - 鉴权失败，请检查 apikey 是否正确或是否提供";
                            break;
                        default:
                            break;
                    }
                    break;
                case 403:
                    switch (type) {
                        case "exceeded_current_quota_error":
                            message += " - 账户异常，请检查您的账户余额";
                            break;
                        case "permission_denied_error":
                            // The match is a case-sensitive substring test; any other
                            // permission_denied_error message falls to the second suffix.
                            if (message.contains("not open")) {
                                message += " - 访问的 API 暂未开放";
                            } else {
                                message += " - 访问其他用户信息的行为不被允许，请检查";
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 404:
                    switch (type) {
                        case "resource_not_found_error":
                            // The match is case-sensitive, so only a message containing "Users"
                            // with a capital U is treated as a missing user.
                            if (message.contains("Users")) {
                                message += " - 找不到该用户，请检查后重试";
                            } else {
                                message += " - 不存在此模型或者没有授权访问此模型，请检查后重试";
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 429:
                    switch (type) {
                        case "exceeded_current_quota_error":
                            message += " - 账户额度不足，请检查账户余额，确保余额可匹配 tokens 消耗费用后重试";
                            break;
                        case "rate_limit_reached_error":
                            message += " - 请求触发了账户速率限制，请等待1分钟后重试";
                            break;
                        case "engine_overloaded_error":
                            message += " - 当前并发请求过多，节点限流中，请稍后重试；建议充值升级 tier";
                            break;
                        default:
                            break;
                    }
                    break;
                case 500:
                    // A 500 with any other type keeps its message unchanged.
                    if (type.equals("server_error")) {
                        message += " - 解析文件失败，请重试";
                    } else if (type.equals("unexpected_output")) {
                        message += " - 内部错误，请联系管理员";
                    }
                    break;
                // Reached for every status not listed above, whatever the type. For example, a 502
                // gets the generic undefined-error suffix.
                default:
                    message += " - 未定义的错误类型，请检查详细错误信息";
                    break;
            }
        } catch (Exception ex) {
            Log.e("ApiErrorHandler", "解析错误响应失败: " + ex.getMessage());
            // The server text is discarded here and only the exception message remains.
            message = "解析错误响应失败: " + ex.getMessage();
        }
        return new ApiErrorResult(responseCode, type, message);
    }
}
