// Stand-in for AgentWeb (Justson), not served: JsAccessEntrace, calls into the page's JavaScript.
package com.just.agentweb;

public interface JsAccessEntrace {
    void quickCallJs(String method, String... params);
}
