/*
 * Reads its arguments in onCreateDialog, fills two four-column grids from string arrays, and on a
 * tap builds a new Lang from the tapped name and the side it keeps, reports it and closes. The
 * adapter reads the same type, from and to fields to colour the current choice, so those fields
 * must be set before the lists bind.
 */
package com.torletia.translate.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.translate.R;
import com.torletia.translate.entity.Lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom language picker. Arguments: "type" (1 source side, 2 target side), "from" and "to" (the
 * current pair). The chosen language replaces the side that "type" names, and the new pair goes
 * to the listener.
 */
public class LangSelectFragment extends DialogFragment {

    public interface OnSelectedListener {
        void onSelect(Lang lang);
    }

    /**
     * May stay null; select then just closes the dialog.
     */
    private OnSelectedListener mListener;
    private int type;
    private String from;
    private String to;

    public LangSelectFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_lang_select, null);

        // getArguments must be non-null, so the caller has to supply a Bundle; a missing "type"
        // key falls back to 1.
        Bundle args = getArguments();
        type = args.getInt("type", 1);
        from = args.getString("from");
        to = args.getString("to");

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        RecyclerView rvLangChang = (RecyclerView) view.findViewById(R.id.rv_langChang);
        RecyclerView rvLangAll = (RecyclerView) view.findViewById(R.id.rv_langAll);

        // Titles differ by side; any type other than 1 gets the target-side title, matching
        // select.
        tvTitle.setText(type == 1 ? "选择源语言" : "选择目标语言");
        tvCancel.setOnClickListener(v -> dismiss());

        // Frequently used languages first, then all of them.
        initList(rvLangChang, getResources().getStringArray(R.array.lang_chang));
        initList(rvLangAll, getResources().getStringArray(R.array.lang));

        dialog.setContentView(view);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ScreenUtils.getScreenWidth(getActivity());
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initList(RecyclerView recyclerView, String[] names) {
        // Four cells per row; each list gets its own adapter built from a copy of the array.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that the adapter may
        // change.
        LangAdapter adapter = new LangAdapter(new ArrayList<>(Arrays.asList(names)));
        // The name is read from the adapter's data at the tapped position, so both grids share one
        // select path.
        adapter.setOnItemClickListener((a, v, position) -> select(adapter.getData().get(position)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Type 1 puts the choice on the source side, any other type on the target side.
     */
    private void select(String name) {
        // Example: type 1, from "A", to "B", tapping "C" gives Lang("C", "B"); tapping "B" with
        // type 1 gives Lang("B", "B"), since nothing checks that the sides differ.
        Lang lang = type == 1 ? new Lang(name, to) : new Lang(from, name);
        if (mListener != null) {
            mListener.onSelect(lang);
        }
        // Dismissed after the listener runs, so the listener still sees this fragment shown.
        dismiss();
    }

    public void setOnSelectListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * One language per cell; the language now on the picked side is drawn green.
     */
    private class LangAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        LangAdapter(List<String> data) {
            super(R.layout.item_lang_select, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String name) {
            holder.setText(R.id.tv_lang, name);
            // If the current side is null, equals is false for every name and no cell is green.
            String current = type == 1 ? from : to;
            TextView tvLang = holder.getView(R.id.tv_lang);
            // The colour is set on every bind, so a recycled cell always gets one of the two
            // colours and never keeps the one from its previous name.
            tvLang.setTextColor(getResources().getColor(name.equals(current) ? R.color.green : R.color.main_text));
        }
    }
}
