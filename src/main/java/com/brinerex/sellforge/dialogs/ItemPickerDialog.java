package com.brinerex.sellforge.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.adapter.ArrayOptionAdapter;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.utils.BusProvider;

/**
 * Picks one option of a fixed list (icons from an array resource, labels from a string array) for
 * the parameter it was opened for. The pick is posted on the bus as ReportEntry2(param, index,
 * label): title is the parameter, timestamp the picked index, path the picked label.
 */
public class ItemPickerDialog extends DialogFragment implements ArrayOptionAdapter.ItemClickListener {

	private static final String ARG_PARAM = "param";
	private static final String ARG_ICON = "iconRes";
	private static final String ARG_DRAWABLES = "drawablesRes";
	private static final String ARG_TEXTS = "textsRes";

	private ArrayOptionAdapter adapter;

	public static ItemPickerDialog newInstance(String param, int iconRes, int drawablesArrayRes, int textsArrayRes) {
		Bundle args = new Bundle();
		args.putString(ARG_PARAM, param);
		args.putInt(ARG_ICON, iconRes);
		args.putInt(ARG_DRAWABLES, drawablesArrayRes);
		args.putInt(ARG_TEXTS, textsArrayRes);
		ItemPickerDialog dialog = new ItemPickerDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = requireArguments();
		adapter = new ArrayOptionAdapter(requireContext(), args.getInt(ARG_DRAWABLES), args.getInt(ARG_TEXTS));
		adapter.setOnItemClickListener(this);

		RecyclerView list = new RecyclerView(requireContext());
		list.setLayoutManager(new LinearLayoutManager(requireContext()));
		list.setAdapter(adapter);

		return new AlertDialog.Builder(requireContext())
				.setIcon(args.getInt(ARG_ICON))
				.setView(list)
				.create();
	}

	@Override
	public void onItemClick(int position) {
		// A negative position such as RecyclerView.NO_POSITION (-1) posts nothing and keeps the
		// dialog open.
		if (position < 0) {
			return;
		}
		// The label comes from the adapter at the same index, so the posted index and label always
		// match.
		BusProvider.getInstance().post(new ReportEntry2(requireArguments().getString(ARG_PARAM), position, adapter.getLabel(position)));
		dismiss();
	}
}
