// Stand-in for AgentWeb 4.x's DefaultWebClient: only the OpenOtherPageWays enum this app uses.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DISALLOW
    }
}
