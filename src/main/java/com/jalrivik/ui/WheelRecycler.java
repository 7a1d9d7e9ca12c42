/*
 * Keeps views removed from a wheel's item layout so they can be reused when new items are laid
 * out. recycleItems removes the children whose item numbers fall outside a filter and puts each
 * one into one of two queues. One queue holds real items; the other holds spare views for
 * positions outside a non-cyclic wheel. getItemView and getCachedView hand them back one at a
 * time, oldest first.
 */
package com.jalrivik.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {
    private WheelView wheel;
    private List<View> items;// 缓存项目
    private List<View> cachedItems;// 缓存加项

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * 在滚动期间回收LinearLayout中的项目
     *
     * @param layout      需要回收的对象
     * @param firstItem   项目的第一部分
     * @param filter      项目范围
     * @return 回收后的第一个项目
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemFilter filter) {
        int index = firstItem;
        // i only advances when a child is kept, because removeViewAt shifts the next child into
        // slot i. For example, with firstItem 5, children for items 5, 6 and 7, and a filter
        // holding 6 and 7, item 5 is removed at slot 0. firstItem becomes 6, and 6 is returned.
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!filter.contains(index)) {
                recycle(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {// 改变切换开始
                    firstItem++;
                }
            } else {
                i++;// 去下一个项目
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 获取缓存项
     *
     * @return 第一个缓存项或NULL
     */
    public View getItemView() {
        return pollView(items);
    }

    /**
     * 获取插入项目
     *
     * @return 第一个缓存项目或NULL
     */
    public View getCachedView() {
        return pollView(cachedItems);
    }

    /**
     * 清除所有缓存的图层
     */
    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (cachedItems != null) {
            cachedItems.clear();
        }
    }

    /**
     * 增加所需的视图列表
     *
     * @param view         增加视图列表
     * @param cache        视图列表
     * @return             视图列表
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * 循环然后根据项目位置添加一个视图
     *
     * @param view         回收视图
     * @param position     项目号
     */
    private void recycle(View view, int position) {
        int count = wheel.getViewAdapter().getItemsCount();

        // Positions outside 0 to count-1 go to the spare queue only when the wheel is not cyclic;
        // on a cyclic wheel every view is kept as an item.
        if ((position < 0 || position >= count) && !wheel.isCyclic()) {
            cachedItems = addToList(view, cachedItems);
        } else {
            while (position < 0) {
                position = count + position;
            }
            position = position % count;
            items = addToList(view, items);
        }
    }


    private View pollView(List<View> cache) {
        View result = null;
        // Returns null when the queue was never created or is empty.
        if (cache != null && cache.size() > 0) {
            result = cache.get(0);
            cache.remove(0);
        }
        return result;
    }

}
