/*
 * Lists music entries behind one extra header row and relays every callback from its view holders
 * to a single outside OnItemClickListener. Position 0 is an AllMusicViewHolder that receives the
 * total count. Each later position p shows musicBens entry p-1 in a MusicViewHolder, along with
 * the current mode. The adapter passes itself to the holders as their listener, so
 * setOnItemClickListener has to be called before any holder raises a callback.
 */
package com.master.familytree.worship.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.worship.data.MusicBen;
import com.master.familytree.worship.viewholder.AllMusicViewHolder;
import com.master.familytree.worship.viewholder.MusicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemClickListener {
    private List<MusicBen> musicBens = new ArrayList<>();
    /**
     * Passed to every music row on bind. The one-argument setMusics resets it to 0.
     */
    private int mode = 0;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new AllMusicViewHolder(viewGroup);
        }
        return new MusicViewHolder(viewGroup);
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. Only the header has type 0,
        // which is what onCreateViewHolder checks.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Binding chooses by holder class, not by position. A music row at position 3 reads
        // musicBens.get(2) because the header takes position 0.
        if (viewHolder instanceof AllMusicViewHolder) {
            ((AllMusicViewHolder) viewHolder).setData(musicBens.size(), MusicAdapter.this);
        } else {
            ((MusicViewHolder) viewHolder).setData(musicBens.get(position - 1), mode, position,MusicAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data so the header shows even with no music: an empty list gives a
        // count of 1.
        return musicBens.size() + 1;
    }

    public void setMusics(List<MusicBen> musicBens) {
        setMusics(musicBens, 0);
    }

    public void setMusics(List<MusicBen> musicBens, int mode) {
        this.mode = mode;
        this.musicBens.clear();
        this.musicBens.addAll(musicBens);
        notifyDataSetChanged();
    }

    @Override
    public void onListFunction() {
        // This method and the ones below pass each call straight through to the outside listener
        // and keep no state of their own.
        onItemClickListener.onListFunction();
    }

    @Override
    public void onPlay(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        onItemClickListener.onPlay(viewHolder, musicBen);
    }


    @Override
    public void onStop(RecyclerView.ViewHolder viewHolder, MusicBen musicBen, int operation) {
        onItemClickListener.onStop(viewHolder, musicBen, operation);
    }

    @Override
    public void onDelete(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        onItemClickListener.onDelete(viewHolder, musicBen);
    }

    @Override
    public void onSetDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        onItemClickListener.onSetDeft(viewHolder, musicBen);
    }

    @Override
    public void onCancelDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        onItemClickListener.onCancelDeft(viewHolder, musicBen);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
