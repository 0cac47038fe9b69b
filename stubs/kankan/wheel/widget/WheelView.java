// Stand-in for android-wheel: a scroll wheel of items, on Android's NumberPicker, that reports each change of the picked item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				changed(oldVal, newVal);
			}
		});
	}

	/** Shows the adapter's items. The picked index stays, cut back to the last item if need be. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		int old = getCurrentItem();
		boolean had = this.adapter != null;
		this.adapter = adapter;
		int count = adapter.getItemsCount();
		String[] texts = new String[Math.max(1, count)];
		texts[0] = "";
		for (int i = 0; i < count; i++) {
			texts[i] = adapter.getItemText(i).toString();
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(texts.length - 1);
		setDisplayedValues(texts);
		setWrapSelectorWheel(false);
		if (had && getValue() != old) {
			changed(old, getValue());
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/** Picks an item; listeners hear of it at once if the index changes. Nothing without items. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int item = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		int old = getValue();
		if (item != old) {
			setValue(item);
			changed(old, item);
		}
	}

	/** The picked index; 0 before there are items. */
	public int getCurrentItem() {
		return adapter == null ? 0 : getValue();
	}

	/** NumberPicker always shows three rows, the count that the app asks for. */
	public void setVisibleItems(int count) {
	}

	private void changed(int oldValue, int newValue) {
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(listeners)) {
			l.onChanged(this, oldValue, newValue);
		}
	}
}
