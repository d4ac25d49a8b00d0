package app.player;

import android.content.Context;

/**
 * 播放器宿主
 * 主要负责提供必要的参数和处理播放器需要的受组件生命周期影响的资源
 * 为避免播放器泄漏，涉及到Activity或Service上下文的调用注意生命周期的绑定
 */
public interface PlayerHost {
    /**
     * 播放器容器的上下文，用于创建视图
     *
     * @return 上下文
     * @see #isAttached()
     */
    Context getContext();

    /**
     * 附属播放器的容器是否是激活状态，为true的情况下，一般可以安全使用 {@link #getContext()} 的返回值
     *
     * @return 是否已绑定上下文
     */
    boolean isAttached();
}
