/*
 * Shows one tab of name/value rows taken from a list passed in the fragment arguments, or a "no
 * information" message when that list is empty. newInstance packs a tab label and the list into a
 * Bundle, and onCreate copies them into fields. onCreateView then binds the views, builds the
 * adapter over childItems and lastly chooses between the list and the empty view. The adapter and
 * this fragment share the same childItems object.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.BaseDocumentData;

import java.util.ArrayList;

public class BaseDocumentFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Label read from ARG_PARAM1 and inserted into the empty-view message; it stays null when no
     * arguments were set.
     */
    private String  tabName;

    /**
     * The adapter keeps this same list reference, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<BaseDocumentData.ChildItem> childItems = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView              mRecyclerView;
    @BindView(R.id.empty_view)
    TextView                  emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout              emptyViewLinear;

    private CommonAdapter adapter;

    public static BaseDocumentFragment newInstance(String param1, ArrayList<BaseDocumentData.ChildItem> param2) {
        BaseDocumentFragment fragment = new BaseDocumentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // The list goes in as a Serializable, which is why onCreate reads it back with an
        // unchecked cast.
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabName = getArguments().getString(ARG_PARAM1);
            ArrayList<BaseDocumentData.ChildItem> paramChildItems = (ArrayList<BaseDocumentData.ChildItem>) getArguments().getSerializable(ARG_PARAM2);
            // A null or empty argument leaves childItems as it was, which is empty on a fresh
            // instance, so the empty view shows.
            if(paramChildItems != null && paramChildItems.size() >0) {
                childItems.clear();
                childItems.addAll(paramChildItems);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_document, container, false);
        ButterKnife.bind(this, rootView);
        // initAdapter must run first because initView calls adapter.notifyDataSetChanged; with the
        // order swapped, adapter would still be null there.
        initAdapter();
        initView();
        return rootView;
    }

    private void initView() {
        emptyView.setText("没有" + tabName + "信息");
        // An empty list hides the RecyclerView and shows the message layout; otherwise the
        // reverse.
        if(childItems.size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initAdapter(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row uses basic_info_divider_item, with the item's name as title and its value as
        // detail.
        adapter = new CommonAdapter<BaseDocumentData.ChildItem>(getActivity(), R.layout.basic_info_divider_item, childItems) {
            @Override
            protected void convert(ViewHolder holder, BaseDocumentData.ChildItem childItem, int position) {
                holder.setText(R.id.item_title,childItem.getName());
                holder.setText(R.id.item_detail,childItem.getValue());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

}
