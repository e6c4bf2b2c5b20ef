// Stand-in for Huawei's hmf tasks (not served here): the success callback of a Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
