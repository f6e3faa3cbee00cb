/*
 * A vertical picker draws a window of item views around the current item, lets the user drag or
 * fling it, and snaps to the nearest item. buildItems fills an off-screen LinearLayout from the
 * WheelViewAdapter, and onDraw translates that layout so the current item is centred, adding
 * scrollingOffset for an unfinished drag. Drags reach doScroll directly from the GestureDetector,
 * while flings and the final snap run a Scroller whose positions computeScroll turns into deltas
 * for doScroll. doScroll switches currentItem once the offset passes half an item, and
 * setCurrentItem tells listeners of each change.
 */
package com.pelbevio.seller.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelbevio.seller.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：中间一行为当前项，上下拖动或快速滑动切换，停下时对齐到最近的一项
 */
public class WheelView extends View {

	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;

	private int currentItem = 0;

	private int visibleItems = DEF_VISIBLE_ITEMS;

	/**
	 * Row height computed in buildItems; it stays zero until the first build, and doScroll ignores
	 * drags while it is zero.
	 */
	private int itemHeight = 0;

	/** 当前项相对中间位置的偏移（像素），正值向下 */
	private int scrollingOffset;

	/** 当前绘制的项目，第一个是 firstItem 项 */
	private LinearLayout itemsLayout;

	/**
	 * Adapter index of itemsLayout's first child; it is negative when the window reaches above
	 * item 0.
	 */
	private int firstItem;

	private boolean itemsDirty = true;

	private GestureDetector gestureDetector;

	private Scroller scroller;

	/**
	 * The Scroller reports absolute positions, and this field turns them into per-frame deltas. It
	 * is reset to 0 before each fling or snap, because both start the Scroller at y 0.
	 */
	private int lastScrollY;

	/**
	 * True while a fling runs, so computeScroll snaps once the fling ends; justify clears it, so
	 * the snap's own end starts nothing further.
	 */
	private boolean isScrolling;

	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		linePaint = new Paint();
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap, so the wheel follows the finger
				// from where it is.
				scroller.forceFinished(true);
				isScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the last position minus the current one, so moving the finger down
				// 10 pixels yields +10, moving content down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Starts at 0 with practically unbounded limits; doScroll's clamping at the first
				// and last item is what stops the wheel.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				isScrolling = true;
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围时取最近的有效项；项目改变时通知监听者
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Zeroed in every case; doScroll sets its own offset after calling this.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsDirty = true;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void invalidateWheel() {
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	/**
	 * 按当前项重建要绘制的项目视图（当前项上下各多一项），并测量出项目高度
	 */
	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		// One extra row on each side lets partly scrolled edge rows draw: with 5 visible items
		// half is 3, so items currentItem-3 through currentItem+3 are built, 7 views.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem; i <= currentItem + half; i++) {
			View view;
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(i, null, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		// Assumes equal row heights: 7 rows measuring 280 pixels give 40.
		itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
		itemsDirty = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec));
		int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		// Asks for visibleItems rows, e.g. 5 × 40 = 200 pixels, limited by the parent's spec.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsDirty || itemsLayout.getMeasuredWidth() != getWidth()) {
			buildItems(getWidth());
		}
		// 当前项的中心对齐到控件中心，再加上滚动偏移
		int top = getHeight() / 2 - ((currentItem - firstItem) * itemHeight + itemHeight / 2) + scrollingOffset;
		canvas.save();
		canvas.translate(0, top);
		itemsLayout.draw(canvas);
		canvas.restore();
		// 选中框上下两条线
		int center = getHeight() / 2;
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, so they are not passed
		// on.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release the detector does not handle, such as the end of a plain drag, snaps at once;
		// a fling is handled by the detector, and computeScroll snaps after it ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 滚动delta像素；偏移超过半项时切换当前项，到两端时不再滚动
	 */
	private void doScroll(int delta) {
		if (itemHeight == 0) {
			return;
		}
		int itemsCount = viewAdapter.getItemsCount();
		int offset = scrollingOffset + delta;
		int count = offset / itemHeight;
		int rest = offset - count * itemHeight;
		// With itemHeight 40, an offset of 25 gives count 0 and rest 25, which is above 20, so
		// count becomes 1 and an earlier item moves to the centre.
		if (rest > itemHeight / 2) {
			count++;
		} else if (rest < -itemHeight / 2) {
			count--;
		}
		int pos = currentItem - count;
		// The wheel cannot be pulled past an end: at currentItem 0, offset 25 gives pos -1, reset
		// to pos 0, count 0 and offset 0.
		if (pos < 0) {
			pos = 0;
			count = currentItem;
			offset = count * itemHeight;
		} else if (pos > itemsCount - 1) {
			pos = itemsCount - 1;
			count = currentItem - pos;
			offset = count * itemHeight;
		}
		setCurrentItem(pos);
		// From item 4 with offset 25, pos is 3 and scrollingOffset becomes 25 - 40 = -15; it must
		// come after setCurrentItem, which zeroes it.
		scrollingOffset = offset - count * itemHeight;
		invalidate();
	}

	/**
	 * 滚动到最近一项的中间位置
	 */
	private void justify() {
		scroller.forceFinished(true);
		isScrolling = false;
		lastScrollY = 0;
		if (scrollingOffset != 0) {
			// An offset of -15 starts a 15-pixel scroll that computeScroll feeds into doScroll
			// until the offset returns to 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame passes the change since the previous frame to
		// doScroll and requests another frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			postInvalidate();
		} else if (isScrolling) {
			justify();
		}
	}
}
