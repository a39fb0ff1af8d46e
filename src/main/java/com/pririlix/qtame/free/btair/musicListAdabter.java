/*
 * Binds musicListModal entries to music_row views and wires each row to MainMusic's static state.
 * That state is mp, the single player; PostionFinal, the index last tapped; and dataBase, which
 * holds the liked songs. A row tap swaps the player for one on the row's song and sets the
 * activity's title. The like toggle stores the song or deletes it by name. Because this state is
 * static, every adapter, whether over all songs or only the liked ones, acts on the same player
 * and the same store.
 */
package com.pririlix.qtame.free.btair;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

/**
 * Rows of the song list. Tapping a row plays its song; the like toggle stores the song in, or
 * removes it from, the liked songs of MainMusic.dataBase.
 */
public class musicListAdabter extends BaseAdapter {
    /**
     * The owning MainMusic, used to inflate rows, as the context of each new player, and to reach
     * its titlesongsmain view.
     */
    private MainMusic activity;
    /**
     * Read by position and not copied, so any change to this list shows on the next getView.
     */
    private List<musicListModal> songs;

    public musicListAdabter(MainMusic activity, List<musicListModal> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    /**
     * Ids are plain positions, so they stay stable only while the list keeps its order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a fresh row, so two calls for one
        // position give two separate views whose listeners both act on the same song.
        View rowView = activity.getLayoutInflater().inflate(R.layout.music_row, parent, false);
        final musicListModal song = songs.get(position);
        ((ImageView) rowView.findViewById(R.id.image)).setImageResource(song.getimage());
        ((TextView) rowView.findViewById(R.id.name)).setText(song.getName());
        ((TextView) rowView.findViewById(R.id.time)).setText(song.gettime());

        final ToggleButton like = rowView.findViewById(R.id.like);
        // The toggle starts from the stored state, which is looked up by song name, so two songs
        // with the same name share one liked state.
        like.setChecked(MainMusic.dataBase.check(song.getName()));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped by the time onClick runs, so unchecked here means
                // the user just unliked the song.
                if (!like.isChecked()) {
                    MainMusic.dataBase.unlike(song.getName());
                } else if (!MainMusic.dataBase.check(song.getName())) {
                    MainMusic.dataBase.like(song.getid(), song.getName(), song.getsong(), song.gettime(), song.getimage());
                }
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old player is stopped and released before the field is replaced, or it would
                // keep playing and holding its resources; mp must already hold a player here,
                // since a null would throw.
                MainMusic.mp.stop();
                MainMusic.mp.release();
                MainMusic.mp = MediaPlayer.create(activity, song.getsong());
                MainMusic.mp.start();
                // Records the position within this adapter's list, which is the list shown at the
                // moment and not always the full song list.
                MainMusic.PostionFinal = position;
                activity.titlesongsmain.setText(song.getName());
                MainMusic.onCallStop();
            }
        });
        return rowView;
    }
}
