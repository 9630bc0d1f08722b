/*
 * Stand-in for the Qiyu customer-service SDK's session list (com.qiyukf.unicorn): the stand-in
 * holds no sessions.
 */
package com.qiyukf.unicorn.api.pop;

import java.util.ArrayList;
import java.util.List;

public class POPManager {
    private POPManager() {}

    public static List<Session> getSessionList() {
        return new ArrayList<>();
    }
}
