/*
 * Shows a language list that can be jumped through with a letter side bar. fillData builds the
 * entries from two string arrays: the lang_chang entries all get one shared group label, and each
 * lang entry gets the first letter of its pinyin. LettersComparator then sorts the list, which an
 * AZItemAdapter shows with group titles drawn by AZTitleDecoration. Touching a letter scrolls to
 * the first entry with that letter, and tapping an entry only shows a toast.
 */
package com.torletia.translate.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.common.utils.PinyinUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.common.views.azview.AZItemEntity;
import com.torletia.common.views.azview.AZTitleDecoration;
import com.torletia.common.views.azview.AZWaveSideBarView;
import com.torletia.common.views.azview.LettersComparator;
import com.torletia.translate.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RightHintActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private AZWaveSideBarView mBarList;
    private AZItemAdapter mAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_right_hint);
        // initView must run first, because initEvent and initData use the views it finds. The
        // letter listener reads mAdapter, which initData sets later in this same onCreate.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(mContext)));
        mBarList = (AZWaveSideBarView) findViewById(R.id.bar_list);
    }

    private void initEvent() {
        mBarList.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The result is -1 when no entry carries that letter, and then the list does not
                // scroll.
                int position = mAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    // scrollToPositionWithOffset with offset 0 puts the group's first entry at the
                    // top edge. The fallback scrollToPosition only scrolls until that entry is
                    // visible.
                    if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(position, 0);
                    } else {
                        mRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initData() {
        List<AZItemEntity<String>> dataList = fillData(getResources().getStringArray(R.array.lang));

        // 根据a-z进行排序
        Collections.sort(dataList, new LettersComparator());
        // The adapter gets the sorted list. Where the shared "常用语言" label lands in that list is
        // decided by LettersComparator.
        mRecyclerView.setAdapter(mAdapter = new AZItemAdapter(dataList));
        mAdapter.setOnItemClickListener(new AZItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String obj) {
                ToastUtil.showShortToast("已选" + obj);
            }
        });
    }

    /**
     * 填充列表数据
     */
    private List<AZItemEntity<String>> fillData(String[] names) {
        List<AZItemEntity<String>> mSortList = new ArrayList<>();

        // The lang_chang array is fetched again for the bound check and for each value. Every
        // entry from it gets the same label, so they all form a single group.
        for (int i = 0; i < getResources().getStringArray(R.array.lang_chang).length; i++) {
            AZItemEntity<String> item = new AZItemEntity<>();
            item.setSortLetters("常用语言");
            item.setValue(getResources().getStringArray(R.array.lang_chang)[i]);
            mSortList.add(item);
        }
        for (String name : names) {
            AZItemEntity<String> item = new AZItemEntity<>();
            item.setValue(name);
            String pinyin = PinyinUtils.getPingYin(name);
            // Only the first pinyin character is used, upper-cased. A name whose pinyin starts
            // with "f" gets "F", and a first character outside A–Z leaves the entry's sort letter
            // unset.
            String letter = pinyin.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                // 是否为字母
                item.setSortLetters(letter.toUpperCase());
            }
            mSortList.add(item);
        }

        return mSortList;
    }
}
