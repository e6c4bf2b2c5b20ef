// Stand-in for Huawei's hmf tasks (not served here): the failure callback of a Task, as the app calls it.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure();
}
