package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决界面滑动冲突：
 * 在内部布局中的ViewPager，滑动时要告知父控件不要拦截滑动事件。这里采用的方法是
 * 重写的MyViewPager的dispatchTouchEvent方法，并在横向滑动事件中告诉父控件不拦截滑动事件，
 * 纵向滑动则不处理。
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * This is a latch: once a move is judged horizontal, the rest of the gesture stays with the
     * pager until ACTION_UP or ACTION_CANCEL.
     */
    private boolean viewpagerScroll = false;
    private float xDown,yDown,xMove,yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        } else if ( ev.getAction() == MotionEvent.ACTION_MOVE ) {
            xMove = ev.getRawX();
            yMove = ev.getRawY();
            if ( viewpagerScroll ) {
                // The parent is asked not to intercept from the second horizontal move on, so
                // later vertical drift cannot take over the swipe.
                getParent().requestDisallowInterceptTouchEvent( true );
                return super.dispatchTouchEvent(ev);
            }
            // The decision uses total displacement since DOWN. For example, dx 12 and dy 5 counts
            // as horizontal, while a tie such as a zero-distance move counts as vertical and is
            // dropped without reaching the pager.
            if ( Math.abs(yMove -yDown) < Math.abs(xMove -xDown)) {  //横向滑动
                viewpagerScroll = true;
            } else {   //纵向滑动则返回false
                return false;
            }
        } else if ( ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL ) {
            // ACTION_UP and ACTION_CANCEL clear the latch, so the next gesture is judged afresh.
            viewpagerScroll = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
