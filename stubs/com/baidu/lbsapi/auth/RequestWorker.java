// Stand-in for the Baidu map SDK's RequestWorker (not served by any registry): the key (licence) check server.
// It never contacts anyone and always refuses: it hands AuthTask a refusal through AuthTask's own result
// path (deliverResult), which passes it to the callback.
package com.baidu.lbsapi.auth;

import java.lang.reflect.Method;

class RequestWorker implements Runnable {
    private static final String REFUSAL = "{\"status\":-1,\"message\":\"key check refused: no licence server\"}";

    private final AuthTask task;

    RequestWorker(AuthTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Method deliver = AuthTask.class.getDeclaredMethod("deliverResult", String.class);
            deliver.setAccessible(true);
            deliver.invoke(task, REFUSAL);
        } catch (Exception e) {
            // Nothing else can reach the callback; the check simply never succeeds.
        }
    }
}
