/*
 * Lists categories beneath a single header row in a RecyclerView. Row 0 is a header showing the
 * app's cover image from AppManager's app info. Each later row shows the category one index lower
 * in AppManager's category list, with its cover, name and sound count. Taps go to two separate
 * listeners: the header reports its adapter position, and category rows report their index in the
 * category list. Both sources are read from the singleton at bind time, so the app info has to be
 * set before the first bind.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quaveza.freesound.R;
import com.quaveza.freesound.manager.AppManager;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnHeaderClickListener onHeaderClickListener;
    private Context mContext;
    private OnClickItemListener onClickItemListener;

    private final int VIEW_ITEM = 0;

    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public CategoryListAdapter(Context mContext, OnClickItemListener onClickItemListener, OnHeaderClickListener onHeaderClickListener) {
        this.mContext = mContext;
        this.onClickItemListener = onClickItemListener;
        this.onHeaderClickListener = onHeaderClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The holder would stay null only for a view type other than 1 or 2, and getItemViewType
        // returns neither of those others.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mItemView;
        switch (viewType) {
            case 1:
                mItemView = inflater.inflate(R.layout.item_default_allsound, viewGroup, false);
                holder = new HeaderViewHolder(mItemView);
                break;
            case 2:
                mItemView = inflater.inflate(R.layout.item_categorylist, viewGroup, false);
                holder = new CategoryViewHolder(mItemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the same position rule as getItemViewType, so each cast matches the holder type
        // created for that row.
        switch (getItemViewType(position)) {
            case 1:
                //Binding header item
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                // The header is bound only at position 0, so its click always reports 0.
                headerViewHolder.setPosition(position);
                headerViewHolder.setImageCover(AppManager.getInstance().getAppInfoData().getImagecover());
                break;
            case 2:
                //Binding cat item
                CategoryViewHolder catViewHolder = (CategoryViewHolder) viewHolder;
                // Category rows are offset by the header, so adapter position 3 binds category
                // index 2.
                catViewHolder.setImageCatCover(AppManager.getInstance().getCategoryItemLists().get(position - 1).getCat_cover());
                catViewHolder.setCatName(AppManager.getInstance().getCategoryItemLists().get(position-1).getName());
                // The volume is followed by two spaces and the word Sounds, so a volume of 12
                // shows as 12  Sounds.
                catViewHolder.setCatCount(AppManager.getInstance().getCategoryItemLists().get(position-1).getVolume() + "  Sounds");
                // The click listener reports this index into the category list, not the adapter
                // position.
                catViewHolder.setViewPosition(position - 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 4 categories give 5 rows and an empty list still shows
        // the header.
        return AppManager.getInstance().getCategoryItemLists().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0, and type 2 covers every category row.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgCatCover;
        private TextView tvCatName;
        private TextView tvCatCount;

        private int viewPosition;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            imgCatCover = itemView.findViewById(R.id.imgCatCover);
            tvCatName = itemView.findViewById(R.id.tvCatName);
            tvCatCount = itemView.findViewById(R.id.tvCatCount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the category index saved at the last bind, because the holder may
                    // have been recycled.
                    onClickItemListener.onClickItem(viewPosition);
                }
            });
        }

        public void setCatName(String catName) {
            tvCatName.setText(catName);
        }

        public void setCatCount(String catCount) {
            tvCatCount.setText(catCount);
        }

        public int getViewPosition() {
            return viewPosition;
        }

        public void setViewPosition(int viewPosition) {
            this.viewPosition = viewPosition;
        }

        public void setImageCatCover(String imgUrl) {
            // Category covers load at 200 by 200 pixels, with the launcher icon as a placeholder.
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .apply(new RequestOptions().override(200, 200))
                    .into(imgCatCover);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgAllCoverCats;
        private TextView tvAllCats;

        private int position;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            imgAllCoverCats = itemView.findViewById(R.id.imgAllCat);
            tvAllCats = itemView.findViewById(R.id.tvAllSound);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderClickListener.onHeaderClick(position);
                }
            });
        }

        public void setImageCover(String imagecover) {
            // The header cover cross-fades in and has no size override, unlike the category
            // covers.
            Glide.with(mContext)
                    .load(imagecover)
                    .placeholder(R.mipmap.ic_launcher)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgAllCoverCats);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
