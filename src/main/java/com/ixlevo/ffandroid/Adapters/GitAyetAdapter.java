/*
 * Binds a list of ayet numbers to plain one-line rows. On a tap it hands the tapped number,
 * together with TabGitSure.acikSureNo, to TabGitSure.AyeteGit. The sure therefore comes from that
 * shared static field at the moment of the tap, while the ayet comes from this list.
 */
package com.ixlevo.ffandroid.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevo.ffandroid.TabGitSure;

import java.util.List;

/**
 * Açık sûrenin ayet numaraları ızgarası; bir numaraya dokunmak o ayeti kayıtlı görünümde açar.
 */
public class GitAyetAdapter extends RecyclerView.Adapter<GitAyetAdapter.AyetNoViewHolder> {
    /**
     * Rows follow this list's order and its size is the item count; the constructor keeps the
     * reference it is given.
     */
    private List<Integer> ayetler;

    public GitAyetAdapter(List<Integer> ayetler) {
        this.ayetler = ayetler;
    }

    @Override
    public AyetNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new AyetNoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AyetNoViewHolder holder, int position) {
        final int ayetNo = ayetler.get(position);
        holder.txtAyetNo.setText(String.valueOf(ayetNo));
        // The listener is set again on every bind because holders are recycled, and each one
        // captures the ayet of its current position. The cast needs the RecyclerView to sit in an
        // Activity's context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabGitSure.AyeteGit((Activity) v.getContext(), TabGitSure.acikSureNo, ayetNo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ayetler.size();
    }

    public static class AyetNoViewHolder extends RecyclerView.ViewHolder {
        TextView txtAyetNo;

        public AyetNoViewHolder(View view) {
            super(view);
            txtAyetNo = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
