/*
 * Feeds a RecyclerView with one row per entry in AppManager's all-sounds list, showing each
 * sound's image and title. Taps are reported to the listener given at construction as the row's
 * list index. The list is read from the singleton at bind time rather than held here, so changes
 * to it appear only after the adapter is notified.
 */
package com.quaveza.freesound.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaveza.freesound.R;
import com.quaveza.freesound.manager.AppManager;

public class AllSoundListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnClickSoundItemListener onClickSoundItemListener;

    private final int VIEW_ITEM = 0;

    public interface OnClickSoundItemListener {
        void onClickSoundItem(int viewPosition);
    }

    public AllSoundListAdapter(Context mContext, OnClickSoundItemListener onClickSoundItemListener) {
        this.mContext = mContext;
        this.onClickSoundItemListener = onClickSoundItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_soundlist, viewGroup, false);
        // Every row uses the same layout and holder, matching the single view type.
        return new SoundItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SoundItemViewHolder soundItemViewHolder = (SoundItemViewHolder) viewHolder;
        // The position indexes the shared list directly, and the item is looked up again for each
        // field.
        soundItemViewHolder.setImgSoundCover(AppManager.getInstance().getAllSoundDataList().get(position).getSoundimage());
        soundItemViewHolder.setSoundName(AppManager.getInstance().getAllSoundDataList().get(position).getTitle());
        // Stored so the click listener, which is created once per holder, reports the item bound
        // most recently.
        soundItemViewHolder.setViewPosition(position);
    }

    @Override
    public int getItemCount() {
        return AppManager.getInstance().getAllSoundDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    private class SoundItemViewHolder extends RecyclerView.ViewHolder {

        private int viewPosition;
        private ImageView imgSoundCover;
        private TextView tvSoundName;

        SoundItemViewHolder(View itemView) {
            super(itemView);

            imgSoundCover = itemView.findViewById(R.id.imgSoundCover);
            tvSoundName = itemView.findViewById(R.id.tvSoundName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Holders are recycled between rows, so this reports the index from the latest
                    // bind, not from when the listener was set.
                    onClickSoundItemListener.onClickSoundItem(viewPosition);
                }
            });
        }

        public void setSoundName(String soundName) {
            this.tvSoundName.setText(soundName);
        }

        public void setViewPosition(int viewPosition) {
            this.viewPosition = viewPosition;
        }

        public void setImgSoundCover(String soundUrl) {
            // Glide shows the launcher icon while loading and decodes the image at 200 by 200
            // pixels.
            Glide.with(mContext)
                    .load(soundUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .apply(new RequestOptions().override(200, 200))
                    .into(imgSoundCover);
        }

    }


}
