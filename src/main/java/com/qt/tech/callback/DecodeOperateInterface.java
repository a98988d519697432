/*
 * Callbacks a decode job uses to report progress, success or failure.
 */
package com.qt.tech.callback;

public interface DecodeOperateInterface {
    void updateDecodeProgress(int value);
    void decodeSuccess();
    void decodeFail();
}
