package com.belmevia.futurearkpersonal.adapter.main.mine.cardManager;

import android.support.v7.widget.RecyclerView;

/**
 * 侧滑规则：只有实现了SlideSwapAction的item可以左滑，最多滑出getActionWidth()，露出下面的操作区
 */
public class PlusItemSlideCallback {

    /**
     * 可以侧滑的item返回其SlideSwapAction，否则返回null
     */
    SlideSwapAction slideOf(RecyclerView.ViewHolder holder) {
        return holder instanceof SlideSwapAction ? (SlideSwapAction) holder : null;
    }

    /**
     * 把item移到dx处，限制在[-getActionWidth(), 0]之间
     */
    void slideTo(SlideSwapAction action, float dx) {
        action.ItemView().setTranslationX(Math.max(-action.getActionWidth(), Math.min(0, dx)));
    }

    /**
     * 松手后：滑过一半则保持打开，否则收回；返回是否打开
     */
    boolean settle(SlideSwapAction action) {
        boolean open = action.ItemView().getTranslationX() < -action.getActionWidth() / 2;
        action.ItemView().animate().translationX(open ? -action.getActionWidth() : 0).setDuration(200).start();
        return open;
    }

    void close(SlideSwapAction action) {
        action.ItemView().animate().translationX(0).setDuration(200).start();
    }
}
