package com.torletia.common.views.azview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * desc   : 字母索引列表的适配器基类，行数据为 AZItemEntity
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The group of the row at the position (used for the group titles).
     */
    public String getSortLetters(int position) {
        return mDataList.get(position).getSortLetters();
    }

    /**
     * Position of the first row of the group, or -1 when no row has it.
     */
    public int getSortLettersFirstPosition(String letters) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (letters.equals(mDataList.get(i).getSortLetters())) {
                return i;
            }
        }
        return -1;
    }
}
