/*
 * RecyclerView adapter that shows one tab per directory in a shared list. Each bound tab gets a
 * DirClickListener carrying the adapter, the directory and its position. That listener reaches the
 * activity through the adapter's public callback field.
 */
package app.dirs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.DirTabCallback;

import com.norrotor.nyed.R;

import java.io.File;
import java.util.ArrayList;

public class DirTabAdapter extends RecyclerView.Adapter<DirTabAdapter.DirViewHolder> {
    public final ArrayList<File> files;
    public final DirTabCallback listener;

    public DirTabAdapter(final Activity activity, ArrayList<File> files, DirTabCallback listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public DirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dir_tab_item, parent, false);
        return new DirViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DirViewHolder holder, int position) {
        File dir = files.get(position);
        holder.nameView.setText(dir.getName());
        // The position is captured at bind time, so the list must be rebound after it changes or
        // taps will use stale positions.
        holder.nameView.setOnClickListener(new DirClickListener(this, dir, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. Holders are therefore only recycled for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item ID is the position, so it only stays stable while the list is not reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (files != null ? files.size() : 0);
    }

    public static class DirViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public DirViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
        }
    }
}
