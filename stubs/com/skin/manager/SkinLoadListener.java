// Stand-in for the skin library's load listener: told when SkinManager.load starts, succeeds or fails.
package com.skin.manager;

public interface SkinLoadListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
