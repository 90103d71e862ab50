/*
 * Sizes the tab indicator to the first tab's width and moves it under the pager's current page;
 * for example, page 1 with width 375 gives a translation of 375.
 */
package com.sdk.core.pay.view;

final class IndicatorUpdater implements Runnable {

    private RecordTabsView owner;

    IndicatorUpdater(RecordTabsView tabsView) {
        owner = tabsView;
    }

    @Override
    public void run() {
        owner.indicator.getLayoutParams().width = owner.tabViews[0].getWidth();
        owner.indicator.requestLayout();
        owner.indicator.setTranslationX(owner.pager.getCurrentItem() * owner.tabViews[0].getWidth());
    }
}
