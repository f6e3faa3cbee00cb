/*
 * Turns a ListView into rows that slide left to reveal a fixed-width menu on their right.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row view inside a
 * SwipeMenuLayout together with a menu filled by the SwipeMenuCreator. onInterceptTouchEvent and
 * onTouchEvent both pass events to handleSwipe. handleSwipe decides for each gesture whether it is
 * a horizontal drag, scrolls the touched row, and on release snaps it open or closed. mTouchView
 * and mOpenView are shared by the touch code, menu clicks and row binding, and the single
 * mOpenView field tracks at most one open row.
 */
package com.zalsalor.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑的ListView：每行为 [内容 | 菜单]，向左拖动一行露出它的菜单，点击菜单项回调
 * {@link OnMenuItemClickListener}。菜单由 {@link SwipeMenuCreator} 为每行创建。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Decision for the current gesture: undecided, horizontal row drag, or vertical scroll; reset
	 * on every ACTION_DOWN.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/** 打开或关闭菜单的动画时长 */
	private static final int ANIMATION_DURATION = 200;

	/**
	 * Platform drag threshold in pixels; movement within it leaves the gesture undecided.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Row scroll offset at ACTION_DOWN, so dragging an already open row continues from its open
	 * position.
	 */
	private int mDownScrollX;
	private int mTouchState = TOUCH_STATE_NONE;

	/** 手指按下的那一行 */
	private SwipeMenuLayout mTouchView;

	/** 菜单打开着的那一行 */
	private SwipeMenuLayout mOpenView;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按在可点击的子视图上时，横向拖动从这里接管
		if (handleSwipe(ev)) {
			// Intercepting takes the gesture from the child, which then gets ACTION_CANCEL, and
			// later events of the gesture arrive at onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Kept so that the cancel below is sent only on the event that first switches the gesture
		// to horizontal.
		int oldState = mTouchState;
		if (handleSwipe(ev)) {
			if (oldState != TOUCH_STATE_X) {
				// 开始横向拖动：取消ListView自己的按下状态，不再触发条目点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 处理横向拖动
	 * 
	 * @return true 事件属于横向拖动
	 */
	private boolean handleSwipe(MotionEvent ev) {
		// Returns true only for MOVE events of a horizontal drag and for the release that ends
		// one; ACTION_DOWN never claims the gesture, so taps still reach rows and their children.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;
			// Off any row, pointToPosition gives INVALID_POSITION, and getChildAt returns null for
			// the resulting out-of-range index; a child that is not a SwipeMenuLayout also leaves
			// mTouchView null.
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View view = getChildAt(position - getFirstVisiblePosition());
			mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			// 按在别的行上时关闭已打开的菜单
			if (mOpenView != null && mOpenView != mTouchView) {
				mOpenView.smoothSwipeTo(0);
				mOpenView = null;
			}
			mDownScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_NONE) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				// Vertical movement is tested first, so a move past the slop on both axes becomes
				// a list scroll; once decided, the state holds until the gesture ends.
				if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_STATE_Y;
				} else if (Math.abs(dx) > mTouchSlop && mTouchView != null
						&& mTouchView.getMenuWidth() > 0) {
					// Reached only for a touched row whose laid-out menu is wider than 0.
					mTouchState = TOUCH_STATE_X;
					if (getParent() != null) {
						// Keeps enclosing views from taking over the touch events for the rest of
						// this drag.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			if (mTouchState == TOUCH_STATE_X) {
				// New offset is the start offset minus the finger's travel: from closed (0), a
				// 60px move left gives swipe(60); from open at 180, a 50px move right gives
				// swipe(130). swipe clamps the result to 0..menu width.
				mTouchView.swipe(mDownScrollX - (int) (ev.getX() - mDownX));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				// 拖过菜单一半宽度时打开，否则关闭
				if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
					// The test is strictly greater than half: with a 180px menu, scrollX 91 opens
					// and 90 closes.
					mTouchView.smoothSwipeTo(mTouchView.getMenuWidth());
					mOpenView = mTouchView;
				} else {
					mTouchView.smoothSwipeTo(0);
					mOpenView = null;
				}
				return true;
			}
			// A tap or a vertical gesture ends here and is left entirely to ListView.
			mTouchState = TOUCH_STATE_NONE;
			return false;
		}
		return false;
	}

	/**
	 * 菜单项点击监听
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position
		 *            行的位置
		 * @param menu
		 *            该行的菜单
		 * @param index
		 *            菜单项在菜单中的序号
		 * @return false 关闭菜单；true 菜单保持打开
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 一行：横向排列的内容视图和菜单，横向滚动露出菜单
	 */
	private class SwipeMenuLayout extends LinearLayout {

		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		/**
		 * Adapter position this row was last bound to; MenuAdapter.getView refreshes it on every
		 * bind, and menu clicks report it to the listener.
		 */
		private int mPosition;
		private Scroller mScroller;

		SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
			super(context);
			setOrientation(HORIZONTAL);
			mScroller = new Scroller(context);
			mMenu = menu;
			setContentView(contentView);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(HORIZONTAL);
			int menuWidth = 0;
			// Each item becomes one view, and the menu is as wide as all items together, e.g.
			// items of 90 and 120 give a 210px menu.
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				addMenuItemView(menu.getMenuItem(i), i);
				menuWidth += menu.getMenuItem(i).getWidth();
			}
			// 菜单宽度固定为各项宽度之和，排在占满整行的内容之后（行外），滚动时露出
			addView(mMenuView, new LinearLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private void setContentView(View contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			// The content keeps its own height when it has layout params, otherwise it wraps; its
			// width always fills the row.
			int height = contentView.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT
					: contentView.getLayoutParams().height;
			// Index 0 keeps the content ahead of the menu when a recycled row receives a new
			// content view.
			addView(contentView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		private void addMenuItemView(SwipeMenuItem item, final int index) {
			TextView title = new TextView(getContext());
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			// A size of 0 or less leaves the TextView's default size; setTextSize(float) reads the
			// value as sp.
			if (item.getTitleSize() > 0) {
				title.setTextSize(item.getTitleSize());
			}
			title.setTextColor(item.getTitleColor());
			title.setBackgroundDrawable(item.getBackground());
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean keepOpen = false;
					if (mOnMenuItemClickListener != null) {
						keepOpen = mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					if (!keepOpen) {
						smoothSwipeTo(0);
						// mOpenView is cleared only when this row is the one tracked as open, so
						// state held for another row is kept.
						if (mOpenView == SwipeMenuLayout.this) {
							mOpenView = null;
						}
					}
				}
			});
			mMenuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		int getMenuWidth() {
			// Measured width is 0 until the row has been laid out, and handleSwipe allows no
			// horizontal drag while it is 0.
			return mMenuView.getMeasuredWidth();
		}

		/**
		 * 立即滚动到x（0为关闭，菜单宽度为打开）
		 */
		void swipe(int x) {
			// Stops any running animation, because it would otherwise overwrite this position on
			// its next frame; the target is clamped to 0..menu width.
			mScroller.forceFinished(true);
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		void smoothSwipeTo(int x) {
			// Animates from the current offset by the difference, e.g. from 150 to 0 it scrolls by
			// -150 over 200ms; computeScroll applies each step and keeps redrawing until the
			// animation ends.
			mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_DURATION);
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postInvalidate();
			}
		}
	}

	/**
	 * 把调用者的适配器的每一行包进 SwipeMenuLayout
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled SwipeMenuLayout is reused as it is; its inner content view goes back to
			// the wrapped adapter as that adapter's convertView.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				View content = mAdapter.getView(position, layout.mContentView, parent);
				if (content != layout.mContentView) {
					layout.setContentView(content);
				}
			} else {
				// A recycled row keeps the menu it was built with, because the creator runs only
				// when a new row is made and is not given the position.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(getContext(), mAdapter.getView(position, null, parent), menu);
			}
			// 行被重新绑定时收起菜单
			layout.mPosition = position;
			// Uses swipe rather than smoothSwipeTo, so a rebound row shows closed at once and any
			// running animation stops.
			layout.swipe(0);
			// The row tracked as open may be this recycled view, which now shows another position.
			if (mOpenView == layout) {
				mOpenView = null;
			}
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types are forwarded, so ListView only recycles a row into positions whose
			// content has the same type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
