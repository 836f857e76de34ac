/*
 * Row view holder for a selectable recycler list. It binds a data object, row labels and an action
 * callback into a data-binding layout, and forwards clicks, long clicks and in-row actions to the
 * owning adapter. It shows selection either by showing a check view in multi-select mode or by
 * checking the row root in single-select mode. Every event handler does nothing when no adapter
 * was given.
 */
package com.brinerex.sellforge.base.holder;

import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.recycler_selector.SwappingHolder;

public class RecyclerItemHolder extends SwappingHolder
							 implements View.OnClickListener, View.OnLongClickListener{
	public interface ItemActionListener{
		void onItemAction(int position);
	}

	private final ViewDataBinding binding;
	private FlexibleSelector selectionTracker;
	private ItemActionListener actionListener;

	private RecyclerListAdapter adapter;
	private boolean checkable;
	private View checkBox;

	/**
	 * Plain-view constructor: no binding, adapter or selector is kept, so bind and the extra steps
	 * in setActivated have no effect.
	 */
	public RecyclerItemHolder(View view, FlexibleSelector selector){
		super(view, selector, false);
		this.binding = null;
		this.actionListener = position -> RecyclerItemHolder.this.notifyActionFromView(position);
	}

	private void notifyActionFromView(int actionId){
		if(adapter != null){
			adapter.onItemAction(this, actionId);
		}
	}

	/**
	 * Data-binding constructor without click handling: no click listeners are registered, and the
	 * check view is never shown because checkable is false.
	 */
	public RecyclerItemHolder(ViewDataBinding binding,
							  FlexibleSelector selector,
							  RecyclerListAdapter adapter){
		super(binding.getRoot(), selector, true);
		this.selectionTracker = selector;
		this.binding = binding;
		this.adapter = adapter;
		this.checkable = false;
		this.actionListener = position -> RecyclerItemHolder.this.notifyActionFromBinding(position);
	}

	private void notifyActionFromBinding(int actionId){
		if(adapter != null){
			adapter.onItemAction(this, actionId);
		}
	}

	/**
	 * Full constructor: clicks are always routed to this holder, long clicks only when clickable
	 * is set, and checkClickable goes to the base holder. The check view is looked up by
	 * R.id.check and may be absent, which setActivated tolerates.
	 */
	public RecyclerItemHolder(ViewDataBinding binding,
	                          FlexibleSelector selector,
	                          RecyclerListAdapter adapter,
	                          boolean clickable,
	                          boolean checkable,
	                          boolean checkClickable){
		super(binding.getRoot(), selector, checkClickable);
		this.selectionTracker = selector;
		this.binding = binding;
		this.adapter = adapter;
		this.checkable = checkable;
		this.checkBox = itemView.findViewById(R.id.check);
		setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.row_checked_background));
		itemView.setOnClickListener(this);
		if(clickable){
			itemView.setOnLongClickListener(this);
			itemView.setLongClickable(clickable);
		}
		// This callback is handed to the layout, so actions raised inside the row reach the
		// adapter together with this holder.
		this.actionListener = position -> RecyclerItemHolder.this.notifyActionFromCheck(position);
	}

	private void notifyActionFromCheck(int actionId){
		if(adapter != null){
			adapter.onItemAction(this, actionId);
		}
	}

	/**
	 * executePendingBindings updates the views immediately, so the row shows the new data before
	 * it is laid out rather than on a later frame.
	 */
	public void bind(Object data, OrderRowLabels labels){
		if(binding != null){
			// Generated binding variable ids: action listener, labels, data
			binding.setVariable(26, actionListener);
			binding.setVariable(258, labels);
			binding.setVariable(161, data);
			binding.executePendingBindings();
		}
	}

	@Override
	public void setActivated(boolean selected){
		super.setActivated(selected);
		if(selectionTracker != null){
			// In multi-select mode only checkable rows show or hide the check view; in
			// single-select mode the root view must implement Checkable, because it is cast and
			// checked directly.
			if(selectionTracker.isMultiSelect()){
				if(checkable && checkBox != null){
					if(selected){
						checkBox.setVisibility(View.VISIBLE);
					}else{
						checkBox.setVisibility(View.GONE);
					}
				}
			}else{
				((Checkable)itemView).setChecked(selected);
			}
		}
	}

	@Override
	public void onClick(View view){
		 if(adapter != null){
			 adapter.onItemClick(this);
		 }
	}

	@Override
	public boolean onLongClick(View view){
		if(adapter != null){
			adapter.onItemLongClick(this);
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
