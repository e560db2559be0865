/*
 * A LinearLayout around a RecyclerView that drags the list itself by half the finger's travel when
 * the list is already at its top and is pulled down, or at its bottom and is pulled up. When the
 * finger lifts, the list slides back. onFinishInflate picks up the list and onLayout records its
 * resting bounds in contentRect. dispatchTouchEvent then compares each touch against those bounds
 * and against the list's scroll position, and animateBack restores the bounds. The fields startY,
 * needsReset and dispatchingToChild carry state from one touch event to the next, so they are only
 * meaningful within one gesture.
 */
package com.norrotor.nyed.effect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DampingEffectScrollRecyclerLayout extends LinearLayout {
    /**
     * 初始的布局
     */
    public final Rect contentRect = new Rect();
    /**
     * View被移动
     */
    public boolean needsReset = false;
    /**
     * 手指按下的y
     */
    public float startY;
    /**
     * 内部的RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * 上一次事件是否交给了内部的RecyclerView
     */
    public boolean dispatchingToChild = false;


    /**
     * Only this two-argument constructor exists, so the view is expected to come from XML
     * inflation, after which onFinishInflate assigns recyclerView.
     */
    public DampingEffectScrollRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    /**
     * 获取内部的RecyclerView
     */
    @Override
    public void onFinishInflate() {
        // The first child must be a RecyclerView, or the cast throws. Every later method
        // dereferences recyclerView without a null check, so a layout with no children fails on
        // the first layout or touch.
        super.onFinishInflate();
        recyclerView = (RecyclerView) getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds are read after super has placed the children, so contentRect holds the list's
        // resting position. Drag offsets and animateBack are both measured from it.
        super.onLayout(changed, l, t, r, b);
        //记录初始布局
        contentRect.set(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(),
                recyclerView.getBottom());
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //触点在整个布局之外，布局要回到原位
        if (event.getY() >= contentRect.bottom || event.getY() <= contentRect.top) {
            // A touch at or beyond the recorded top or bottom edge is consumed here and never
            // reaches the list. If the list was displaced, it is sent back first.
            if (needsReset) {
                animateBack();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            // A cancel from a parent ends the gesture as UP does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //手指抬起，布局回到原位
                if (needsReset) {
                    animateBack();
                }
                // The list gets the UP or CANCEL only if it was handling the gesture, so it can
                // finish its own scroll or click.
                return !dispatchingToChild || super.dispatchTouchEvent(event);
            // Further fingers reach the list only while it is handling the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                return !dispatchingToChild || super.dispatchTouchEvent(event);
            // There is no break, so DOWN falls into MOVE with distance 0. Neither edge flag is
            // set, and the DOWN is passed to the list with dispatchingToChild set to true.
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved down since startY, for example from 200
                // to 260 gives 60.
                int distance = (int) (event.getY() - startY);
                //布局能否向下平移
                boolean canScrollUp = false;
                if (distance > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The list counts as fully at its top when item 0 is the first visible item
                    // (or the adapter is empty) and the first child's top is not above the list's
                    // top edge.
                    if (layoutManager.findFirstVisibleItemPosition() == 0 || recyclerView.getAdapter().getItemCount() == 0) {
                        View childView = recyclerView.getChildAt(0);
                        //内部RecyclerView的顶部空间大于零
                        if ((recyclerView.getChildCount() > 0 ? childView.getTop() : 0) >= 0) {
                            canScrollUp = true;
                        }
                    }
                }
                //布局能否向上平移
                boolean canScrollDown = false;
                // A negative distance means the finger moved up, so the bottom edge is checked.
                if (distance < 0) {
                    //RecyclerView滑动到底部
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // This is the index of the last item, one less than getItemCount().
                    int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                    //recyclerView可见的最后类
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // With an empty adapter, itemCount is -1, so this comparison holds for any
                    // visible position the layout manager reports.
                    if (findLastVisibleItemPosition >= itemCount) {
                        //最后可见项-第一个可见项=最后一个子View的下标
                        int index = Math.min(findLastVisibleItemPosition - ((LinearLayoutManager) recyclerView.getLayoutManager()).
                                findFirstVisibleItemPosition(), recyclerView.getChildCount() - 1);
                        View childView = recyclerView.getChildAt(index);
                        // Child coordinates are relative to the list, so the child's bottom is
                        // compared with the list's height rather than its bottom coordinate.
                        if (childView != null && childView.getBottom() <= recyclerView.getBottom() -
                                recyclerView.getTop()) {
                            canScrollDown = true;
                        }
                    }
                }

                //布局不能平移
                if (!canScrollUp && !canScrollDown) {
                    // While the list can still scroll, startY follows the finger. Once an edge is
                    // reached, the pull is measured from that point and starts at zero instead of
                    // jumping.
                    startY = event.getY();
                    //要事件的扩散
                    needsReset = false;
                    dispatchingToChild = true;
                    return super.dispatchTouchEvent(event);
                }
                //关闭recyclerView的滚动事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                // The event is turned into a CANCEL before it is passed on, so the list abandons
                // its own scroll or click while the layout moves it. The event object itself is
                // changed in place.
                super.dispatchTouchEvent(event);

                //移动一半的距离
                int offset = (int) (distance * 0.5f);
                // Calling layout directly shifts the list without a parent re-layout. For example,
                // a distance of 60 gives an offset of 30 px, and contentRect keeps the resting
                // position for the return.
                recyclerView.layout(contentRect.left, contentRect.top + offset, contentRect.right,
                        contentRect.bottom+offset);
                //通知滚动监听
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
                // Marking the list as moved makes the next UP, CANCEL or out-of-bounds touch
                // animate it back. Clearing dispatchingToChild keeps later UP and pointer events
                // away from the list.
                needsReset = true;
                dispatchingToChild = false;
        }
        // MOVE events that displace the list, and any actions not listed in the switch, are
        // consumed here.
        return true;
    }

    /**
     * 恢复原位的动画
     */
    public final void animateBack() {
        //重点就是平移的动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                recyclerView.getTop() - contentRect.top, 0);
        //动画持续时间
        translateAnimation.setDuration(400);
        // The animation starts from the current displacement, for example 30 px below rest. The
        // next line puts the list back at rest at once, so on screen it slides from the displaced
        // spot to its place over 400 ms.
        recyclerView.startAnimation(translateAnimation);
        //将内部布局回到原位
        recyclerView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        needsReset = false;
    }

    /**
     * 滚动监听
     */
    public ScrollListener scrollListener;

    /**
     * The listener is called on each move that displaces the list. A null listener is skipped.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 回调接口
     */
    public interface ScrollListener {
        /**
         * 当滚动时操作
         */
        void onScroll();
    }
}
