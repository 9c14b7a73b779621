/*
 * Drives an expandable RecyclerView from the advrecyclerview library, with one group per Sure and
 * exactly one child per group. A group row shows the surah name and switches its background
 * between the expanded and normal drawables when the expand manager flags an update. The child row
 * holds a nested RecyclerView laid out as a five-column grid, whose GitAyetAdapter lists that
 * surah's verses. Ids are derived from the surah number so the manager can track expansion across
 * data changes.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.ixlevo.ffandroid.Identities.Sure;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class GitSureAdapter extends AbstractExpandableItemAdapter<GitSureAdapter.GitSureViewHolder, GitSureAdapter.GitAyetViewHolder> {


    private Context mContext;
    private ArrayList<Sure> mList;

    public GitSureAdapter(Context context, ArrayList<Sure> list) {
        mList = list;
        mContext = context;

        // Stable ids are turned on because getGroupId and getChildId build ids from the surah
        // number rather than from the position.
        setHasStableIds(true);

    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Every group has a single child, the grid of its verses.
        return 1;
    }

    public static class GitSureViewHolder extends MyBaseViewHolder {

        public GitSureViewHolder(View v) {
            super(v);


        }
    }
    public static class GitAyetViewHolder extends  MyBaseViewHolder{

        public RecyclerView listGitAyet;

        public GitAyetViewHolder(View v) {
            super(v);
            listGitAyet = (RecyclerView) v.findViewById(R.id.listGitAyet);
        }
    }
    @Override
    public long getGroupId(int groupPosition) {
        // The surah number serves as the group id, so surah numbers must be unique in the list for
        // the ids to be stable.
        return mList.get(groupPosition).getSureNo();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child id is the surah number times 1000 plus the child position, e.g. surah 2, child 0
        // gives 2000; with one child per group these never repeat across groups.
        return (mList.get(groupPosition).getSureNo()*1000) +childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public GitSureViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_git_ayet_baslik, parent, false);
        return new GitSureViewHolder(v);
    }

    @Override
    public GitAyetViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_git_ayet_icerik, parent, false);
        return new GitAyetViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(GitSureViewHolder holder, int position, int viewType) {
        // group item

        holder.mTextView.setText(mList.get(position).getSureAdi());

        // Group rows must be clickable, because onCheckCanExpandOrCollapseGroup only allows an
        // enabled, clickable item to expand or collapse.
        holder.itemView.setClickable(true);

        final int expandState = holder.getExpandStateFlags();


        // The background is only changed when the manager marks the expand state as updated;
        // otherwise the row keeps its current background.
        if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                bgResId = R.drawable.bg_git_sure_expanded_state;
            } else {
                bgResId = R.drawable.bg_git_sure_normal_state;
            }
            holder.mContainer.setBackgroundResource(bgResId);
        }

    }

    @Override
    public void onBindChildViewHolder(GitAyetViewHolder holder, int groupPosition, int childPosition, int viewType) {

        holder.mContainer.setBackgroundResource(R.drawable.bg_git_ayet_normal_state);

        holder.listGitAyet.setHasFixedSize(true);

        // A new grid layout manager and a new GitAyetAdapter are created on each bind, so a
        // recycled child view always shows the verses of the group it is now bound to.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 5);

        holder.listGitAyet.setLayoutManager(mLayoutManager);

        GitAyetAdapter adapter = new GitAyetAdapter( mList.get(groupPosition).getAyetler());

        holder.listGitAyet.setAdapter(adapter);

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GitSureViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        return (holder.itemView.isEnabled() && holder.itemView.isClickable());
    }

    /**
     * Both holder types look up the same two ids; the group and child layouts both need
     * R.id.container, since each bind sets its background, and the group layout also needs
     * R.id.txtIcerik for the surah name.
     */
    public static abstract class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public RelativeLayout mContainer;

        public TextView mTextView;


        public MyBaseViewHolder(View v) {
            super(v);
            mContainer = (RelativeLayout) v.findViewById(R.id.container);
            mTextView = (TextView) v.findViewById(R.id.txtIcerik);
        }
    }
}
