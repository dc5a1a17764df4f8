// Stand-in for the Facebook SDK's FacebookCallback (facebook-core): the real SDK cannot start
// without a Facebook app credential, which the project has not got. How a login reports its end.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
