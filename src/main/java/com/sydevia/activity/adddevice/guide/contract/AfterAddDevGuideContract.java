/*
 * Two callbacks a guide step uses to finish or advance.
 */
package com.sydevia.activity.adddevice.guide.contract;

/**
 * 配置引导相关协议
 */
public interface AfterAddDevGuideContract {
    void onFinish();

    void onNext();
}
