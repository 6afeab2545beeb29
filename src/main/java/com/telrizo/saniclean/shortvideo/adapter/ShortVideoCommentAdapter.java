/*
 * Shows short videos as preview cells in a RecyclerView, each a rounded avatar image and a title,
 * with holder fields bound through ButterKnife. The list passed in is kept and extended in place
 * by addList. Tapping a cell starts the video screen at that cell's position with the whole list
 * and the page number carried by the first item.
 */
package com.telrizo.saniclean.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.shortvideo.ShortVideoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShortVideoCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ShortVideoBean.ShortVideo> videos;
    private RequestOptions options;

    public ShortVideoCommentAdapter(Context context, List<ShortVideoBean.ShortVideo> videos){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    /**
     * Appends to the same list the adapter was built with, so that list must be mutable; the full
     * refresh rebinds every cell.
     */
    public void addList(List<ShortVideoBean.ShortVideo> moreVideos){
        videos.addAll(moreVideos);
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_short_video_review, parent, false);
        return new VideoPreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rebuilt on every bind, before bindVideoPreView reads it; the field stays null until the
        // first bind.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.color.transparent);

        bindVideoPreView((VideoPreViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (videos != null){
            return videos.size();
        }
        return 0;
    }

    private void bindVideoPreView(VideoPreViewHolder holder, final int position) {
        // Loads the avatar URL with 10 px rounded corners, a transparent placeholder and a
        // cross-fade.
        Glide.with(context)
                .load(videos.get(position).getHead_portrait())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.item_img);
        holder.tv_title.setText(videos.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the cell was bound, and takes the page from the
                // first item, which exists because a cell was tapped.
                ShortVideoActivity.start(context, position, videos, videos.get(0).getPage(), 0);
            }
        });
    }

    public class VideoPreViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_img)
        ImageView item_img;

        @BindView(R.id.item_title)
        TextView tv_title;

        public VideoPreViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
