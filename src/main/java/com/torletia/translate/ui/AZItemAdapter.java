/*
 * Shows the string entries of an A-Z list as rows inflated from item_adapter, each row's TextView
 * carrying the entry's value. A tap on that text sends the same value to the listener set through
 * setOnItemClickListener. The constructor passes its list to the base adapter, and binding reads
 * entries back from mDataList, which the base adapter provides.
 */
package com.torletia.translate.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.common.views.azview.AZBaseAdapter;
import com.torletia.common.views.azview.AZItemEntity;
import com.torletia.translate.R;

import java.util.List;

public class AZItemAdapter extends AZBaseAdapter<String, AZItemAdapter.ItemHolder> {

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public AZItemAdapter(List<AZItemEntity<String>> list) {
        super(list);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.mTextName.setText(mDataList.get(position).getValue());
        holder.mTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at the position captured when the row was bound, so the value
                // sent matches the text shown at bind time.
                mListener.onItemClick(mDataList.get(position).getValue());
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTextName;

        ItemHolder(View itemView) {
            super(itemView);
            mTextName = itemView.findViewById(R.id.text_item_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String content);
    }
}
