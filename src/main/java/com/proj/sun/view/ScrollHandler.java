/*
 * Drives the spring-back of SpringBackScrollView. Each message moves the content's scroll offset
 * one springStep toward zero and schedules the next message 5 ms later. This stops once the offset
 * is zero or once a new drag clears springing.
 */
package com.proj.sun.view;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final SpringBackScrollView scrollView;

    ScrollHandler(SpringBackScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (scrollView.springOffset != 0) {
            if (scrollView.springing) {
                // 矫正
                scrollView.springOffset = scrollView.springOffset - scrollView.springStep;
                // Going past zero clamps to zero. For example, offset 103 with step 4 runs 99, 95,
                // … 3, and the next value, -1, becomes 0.
                if ((scrollView.springStep < 0 && scrollView.springOffset > 0)
                        || (scrollView.springStep > 0 && scrollView.springOffset < 0)) {
                    // 移动到最近的边界后自身恢复
                    scrollView.springOffset = 0;
                }
                scrollView.content.scrollTo(0, scrollView.springOffset);
                sendEmptyMessageDelayed(0, 5);
            }
        }
    }

}
