/*
 * Loads a user's gallery in pages and flattens it: each response is a list of albums, whose
 * pictures are appended to photos while the albums themselves go to albums. The first page starts
 * from lastId 0 when loadData finds nothing shown yet. Later pages start when scrolling stops on
 * the last picture, passing that picture's post id. The loading flag is set before each request
 * and cleared in onAfter, so scrolling cannot start a second request while one runs. hasMore stops
 * paging after an empty page.
 */
package com.fentavex.net.forum.fragment.person;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.pai.UserAlbumEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * The "album" tab of PersonHomeActivity: the pictures of the user's pai posts (user/gallery) in
 * three columns, more loaded after the last one shown; a tap opens them full screen from there.
 */
public class AlbumFragment extends LazyLoadFragment implements CanScrollVerticallyDelegate {

    private static final int COLUMNS = 3;

    private RecyclerView recyclerView;
    private UserApi<UserAlbumEntity> albumLoader = new UserApi<>();
    private ArrayList<UserAlbumEntity.DataEntity> albums = new ArrayList<>();
    private List<AttachesEntity> photos = new ArrayList<>();
    private int uid;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initAfterCreate() {
        try {
            // The uid argument arrives as a string; a value that is not a number leaves uid at 0.
            uid = Integer.parseInt(getArguments().getString("uid"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.rv_content);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PhotoAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This fires only when the last visible position is the last picture, e.g. with 30
                // pictures when position 29 is in view, and only if a page may follow and none is
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && !photos.isEmpty() && layoutManager.findLastVisibleItemPosition() + 1 == photos.size()) {
                    loadPage(photos.get(photos.size() - 1).getSide_id());
                }
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the start; loadData does nothing once any picture is shown.
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        if (photos.isEmpty()) {
            loadingView.showLoading(false);
            loadPage(0);
        }
    }

    /**
     * @param lastId the post id of the last picture shown, 0 for the first page
     */
    private void loadPage(final int lastId) {
        loading = true;
        albumLoader.getGallery(uid, lastId, new ApiResultCallback<UserAlbumEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only a failed first page shows the failure layer; a failed later page leaves the
                // pictures on screen, and a later scroll to the end asks again.
                if (lastId == 0) {
                    loadingView.showFailed(false, code);
                }
            }

            @Override
            public void onSuccess(UserAlbumEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    // A non-zero ret is handled as an error, with that value as its code.
                    onError(null, null, response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // An empty or missing list ends paging, so a later scroll will not request again.
                hasMore = response.getData() != null && response.getData().size() > 0;
                if (hasMore) {
                    for (UserAlbumEntity.DataEntity album : response.getData()) {
                        // An album without attaches is skipped entirely, so albums and photos only
                        // hold albums that bring pictures.
                        if (album.getAttaches() != null) {
                            albums.add(album);
                            photos.addAll(album.getAttaches());
                        }
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else if (photos.isEmpty()) {
                    // The empty message is shown only when no page has ever brought a picture.
                    loadingView.showEmpty("还没有照片哦～");
                }
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            // Tiles are square, a third of the list's width each: a 1080 pixel wide list gives 360
            // by 360.
            int size = parent.getWidth() / COLUMNS;
            image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the image
            // view.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageLoader.loadImage(context, (SimpleDraweeView) holder.itemView, photos.get(position).getUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    intent.putExtra(PhotoSeeAndSaveActivity.ALBUM_LIST, albums);
                    intent.putExtra(PhotoSeeAndSaveActivity.UID, uid);
                    // The position is the index in the flat list of pictures.
                    intent.putExtra(PhotoSeeAndSaveActivity.POSITION, position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
