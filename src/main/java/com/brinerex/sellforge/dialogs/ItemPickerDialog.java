package com.brinerex.sellforge.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.adapters_ok.ArrayRecyclerAdapter;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.utils.SharedClientHolder;

/**
 * Lets the user pick one entry of a fixed list (an icon array and a text array of the same
 * length). The choice is posted on the bus as a ReportEntry2 carrying the caller's parameter
 * name, the chosen position and its text, and the dialog closes.
 */
public class ItemPickerDialog extends DialogFragment {
    private String param;
    private int iconRes;
    private int drawablesArrayRes;
    private int textsArrayRes;

    public static ItemPickerDialog newInstance(String param, int iconRes, int drawablesArrayRes, int textsArrayRes) {
        ItemPickerDialog dialog = new ItemPickerDialog();
        Bundle args = new Bundle();
        args.putString("param", param);
        args.putInt("iconRes", iconRes);
        args.putInt("drawablesArrayRes", drawablesArrayRes);
        args.putInt("textsArrayRes", textsArrayRes);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        param = args.getString("param", "");
        iconRes = args.getInt("iconRes");
        drawablesArrayRes = args.getInt("drawablesArrayRes");
        textsArrayRes = args.getInt("textsArrayRes");

        final ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(requireActivity(), drawablesArrayRes, textsArrayRes);
        adapter.setListener(position -> onItemPicked(position, adapter.getItem(position)));

        RecyclerView list = new RecyclerView(requireActivity());
        list.setLayoutManager(new LinearLayoutManager(requireActivity()));
        list.setAdapter(adapter);

        AlertDialog dialog = new StyledDialogBuilder(requireActivity())
                .setCustomView(list)
                .setHeaderImageRes(iconRes)
                .addNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void onItemPicked(int position, String text) {
        if (position < 0)
            return;
        SharedClientHolder.getClient().post(new ReportEntry2(param, position, text));
        dismiss();
    }
}
