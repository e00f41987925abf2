// Stand-in for CC 2.1: receives the result of an asynchronous CC call.
package com.billy.cc.core.component;

public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
