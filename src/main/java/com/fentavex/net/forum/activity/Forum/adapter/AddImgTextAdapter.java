/*
 * Holds the blocks the screen edits, showing one editor and a horizontal picture strip per block,
 * plus an optional footer row after the last block. Typing writes back into the block entity
 * through updateBlockText, which also rewrites mentions into their id form, so the entities stay
 * ready to send. The focused editor and its position are shared state used by insertMention and
 * pickImages; they are set by the focus listener, or for block 0 on its first bind. Video
 * compression status lives in imageStatus, keyed by block position; refreshItem and setImageStatus
 * set it, and deleting a video clears it.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.event.FocusEditTextEvent;
import com.fentavex.net.forum.event.ShowKeyboardEvent;
import com.fentavex.net.forum.model.state.ForumFilterState;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.AtMention;
import com.fentavex.net.forum.wedgit.PasteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of a thread (type 1) or a reply (type 2) being written: each a text with mentions
 * and its pictures, which end with the "add" tile while more may be added. The screen hears
 * through the bus which editor has the focus ("TYPE_FIRST_ITEM" for the first, "type_focus"),
 * picks pictures through PhotoActivity (BACK_POSITION names the block, CURSOR_INDEX the cursor),
 * and through its handler compresses a picked video (MSG_COMPRESS_ING), after which it sets the
 * block's image status to 0.
 */
public class AddImgTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Url value that marks the add tile, so a real picture url must never equal it.
     */
    private static final String ADD = "add";
    /**
     * Block rows are the positions below blocks.size(); the footer, when shown, is the one after
     * them.
     */
    private static final int TYPE_BLOCK = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Image status of a block with a video being compressed; 0 is done.
     */
    private static final int COMPRESSING = 1;

    private Activity activity;
    private List<AddImgTextEntity> blocks;
    private int type;
    private Handler handler;
    private boolean showFooter;
    private boolean inputEnabled = true;
    private boolean autoFocus;
    /**
     * Keyed by block position; a missing key, read as -1, means no compression has been started
     * for that block.
     */
    private SparseIntArray imageStatus = new SparseIntArray();
    /**
     * The editor that has the focus and the block it belongs to.
     */
    private PasteEditText focusedEditText;
    /**
     * Only meaningful while focusedEditText is non-null; it stays 0 until a focus change sets it.
     */
    private int focusedPosition;
    /**
     * The next block to take the focus when it is shown, -1 for none.
     */
    private int autoFocusPosition = -1;
    /**
     * The mentions written into each block.
     */
    private List<List<AtMention>> blockMentions = new ArrayList<>();

    public AddImgTextAdapter(Activity activity, List<AddImgTextEntity> blocks, int type, Handler handler) {
        this.activity = activity;
        this.blocks = blocks;
        this.type = type;
        this.handler = handler;
    }

    /**
     * Changes the item count by one, so the whole list is refreshed.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * Applied when each editor is next bound, hence the full refresh.
     */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        notifyDataSetChanged();
    }

    /**
     * The first block's editor takes the focus when it is shown.
     */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Shows the block again and, when it has got a video that is not being compressed yet, has
     * the screen compress it.
     */
    public void refreshItem(int position) {
        // Only the first video is sent, and only while the block has no status yet; a block whose
        // status is already 1 or 0 is just redrawn, so the same video is not compressed twice.
        for (ForumQiNiuKeyEntity image : blocks.get(position).getImagePath()) {
            if (image.getType() == 1 && imageStatus.get(position, -1) == -1) {
                imageStatus.put(position, COMPRESSING);
                Bundle data = new Bundle();
                data.putString("VIDEO_PATH", image.getUrl());
                data.putInt("ADD_POSITION", position);
                data.putBoolean("IS_DELETE", false);
                // Obtained with the handler as its target, so sendToTarget delivers the path, the
                // block position and a non-delete flag to the screen's handler.
                Message msg = Message.obtain(handler, ForumPublishActivity.MSG_COMPRESS_ING);
                msg.setData(data);
                msg.sendToTarget();
                break;
            }
        }
        notifyItemChanged(position);
    }

    public void setImageStatus(int position, int status) {
        imageStatus.put(position, status);
        notifyItemChanged(position);
    }

    /**
     * Adds a block at the end and gives its editor the focus.
     */
    public void addItem(AddImgTextEntity block) {
        blocks.add(block);
        // Remembered so that onBindViewHolder focuses the new block when it is first bound.
        autoFocusPosition = blocks.size() - 1;
        notifyItemInserted(autoFocusPosition);
        // Threads (type 1) ask for the keyboard, replies for the editor's focus.
        MyApplication.getBus().post(type == 1 ? new ShowKeyboardEvent() : new FocusEditTextEvent());
    }

    /**
     * Writes the mention of name (user uid) into the focused editor at selectionStart; an empty
     * name only puts the cursor there.
     */
    public void insertMention(String name, String uid, int selectionStart) {
        if (focusedEditText == null) {
            return;
        }
        // Clamped into 0 to the text length, e.g. a selectionStart of 50 on a 12-character text
        // puts the cursor at 12, and -1 puts it at 0.
        int cursor = Math.max(0, Math.min(selectionStart, focusedEditText.length()));
        focusedEditText.setSelection(cursor);
        if (!TextUtils.isEmpty(name)) {
            AtMention mention = new AtMention(name);
            mention.setUserId(uid);
            focusedEditText.insertMention(mention);
            // Recorded against the block and its text stored at once, so the block's atContent
            // includes the new mention.
            mentions(focusedPosition).add(mention);
            updateBlockText(focusedPosition, focusedEditText.getText().toString());
        }
    }

    public void insertMention(String name, int uid, int selectionStart) {
        insertMention(name, String.valueOf(uid), selectionStart);
    }

    private List<AtMention> mentions(int position) {
        // Pads with empty lists up to position, e.g. size 1 and position 3 adds three lists.
        while (blockMentions.size() <= position) {
            blockMentions.add(new ArrayList<AtMention>());
        }
        return blockMentions.get(position);
    }

    /**
     * Keeps the block's text, and its text with every mention written as "@id " (atContent) with
     * the ids of its mentions.
     */
    private void updateBlockText(int position, String text) {
        // Only mentions whose text still appears count, so deleted ones drop out; e.g. a mention
        // with text T and user id 7 in "hi T" gives atContent "hi @7 " and uids "7", and with no
        // mention left atContent is empty. Each recorded mention adds its id once, so a user
        // mentioned twice is listed twice.
        AddImgTextEntity block = blocks.get(position);
        block.setInputContent(text);
        String atContent = text;
        StringBuilder uids = new StringBuilder();
        for (AtMention mention : mentions(position)) {
            if (text.contains(mention.getText())) {
                atContent = atContent.replace(mention.getText(), "@" + mention.getUserId() + " ");
                uids.append(uids.length() == 0 ? "" : ",").append(mention.getUserId());
            }
        }
        block.setAtContent(uids.length() == 0 ? "" : atContent);
        block.setAtUids(uids.toString());
        block.setAtUidsInt(uids.toString());
    }

    private int maxImages() {
        // Threads and replies use different limits from the settings.
        return type == 1 ? SettingManager.getInstance().getMaxImageCount() : SettingManager.getInstance().getMaxSelectCount();
    }

    /**
     * The block's pictures end with the "add" tile while fewer than the most are there.
     */
    private void placeAddTile(AddImgTextEntity block) {
        List<ForumQiNiuKeyEntity> images = block.getImagePath();
        // The tile is only ever placed last, so only the last entry is checked; it is added when
        // missing and there is room, e.g. a limit of 9 with 9 pictures gets no tile.
        boolean hasTile = !images.isEmpty() && ADD.equals(images.get(images.size() - 1).getUrl());
        if (!hasTile && images.size() < maxImages()) {
            ForumQiNiuKeyEntity tile = new ForumQiNiuKeyEntity();
            tile.setUrl(ADD);
            images.add(tile);
        }
    }

    /**
     * Opens the picker with the block's pictures chosen already; its result replaces them.
     */
    private void pickImages(int position) {
        // The app-wide selection list is refilled with this block's pictures, without the tile,
        // for the picker to start from.
        List<String> selected = MyApplication.getmSeletedImg();
        selected.clear();
        for (ForumQiNiuKeyEntity image : blocks.get(position).getImagePath()) {
            if (!ADD.equals(image.getUrl())) {
                selected.add(image.getUrl());
            }
        }
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", maxImages());
        intent.putExtra("SHOW_VIDEO", type == 1);
        intent.putExtra(ForumPublishActivity.BACK_POSITION, position);
        // Passes the focused editor's cursor only when the picker is opened for the focused block,
        // and 0 otherwise.
        intent.putExtra("CURSOR_INDEX", position == focusedPosition && focusedEditText != null ? focusedEditText.getSelectionStart() : 0);
        activity.startActivityForResult(intent, ForumPublishActivity.REQUEST_CODE_ADD_PHOTO);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past blocks.size() is the footer.
        return position < blocks.size() ? TYPE_BLOCK : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return blocks.size() + (showFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_FOOTER) {
            // The footer has nothing to bind, so a bare holder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_img_text_footer, parent, false)) {
            };
        }
        return new BlockHolder(inflater.inflate(R.layout.item_add_img_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (!(holder instanceof BlockHolder)) {
            return;
        }
        BlockHolder blockHolder = (BlockHolder) holder;
        AddImgTextEntity block = blocks.get(position);
        // Marks the text being set as part of a bind, so the watcher does not write it back into
        // the block or redo its mentions.
        blockHolder.binding = true;
        blockHolder.content.setText(block.getInputContent());
        blockHolder.binding = false;
        if (!TextUtils.isEmpty(block.getHintName())) {
            blockHolder.content.setHint(block.getHintName());
        }
        blockHolder.content.setEnabled(inputEnabled);
        // Block 0 becomes the focused editor only if none has been recorded, and its editor is
        // announced as TYPE_FIRST_ITEM on every bind.
        if (position == 0) {
            if (focusedEditText == null) {
                focusedEditText = blockHolder.content;
                focusedPosition = 0;
            }
            postFocus("TYPE_FIRST_ITEM", blockHolder.content, 0, false);
        }
        // Each focus request is used once: both flags are cleared, so a later rebind does not take
        // the focus again.
        if ((position == 0 && autoFocus) || position == autoFocusPosition) {
            autoFocus = false;
            autoFocusPosition = -1;
            blockHolder.content.requestFocus();
        }
        // Run on every bind, so the tile returns once there is room again.
        placeAddTile(block);
        // A fresh inner adapter per bind, holding this block and its position.
        blockHolder.images.setAdapter(new ImagesAdapter(block, position));
    }

    /**
     * The position travels in the sort-order field and whether the editor gained focus in the
     * expanded field.
     */
    private void postFocus(String tag, View editor, int position, boolean expanded) {
        ForumFilterState state = new ForumFilterState();
        state.setTag(tag);
        state.setAnchorView(editor);
        state.setSortOrder(position);
        state.setExpanded(expanded);
        MyApplication.getBus().post(state);
    }

    class BlockHolder extends RecyclerView.ViewHolder {
        PasteEditText content;
        RecyclerView images;
        /**
         * Set while the text is put in by binding, which is no typing.
         */
        boolean binding;

        BlockHolder(View itemView) {
            super(itemView);
            content = (PasteEditText) itemView.findViewById(R.id.et_content);
            images = (RecyclerView) itemView.findViewById(R.id.rv_images);
            images.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    // Ignores text set by binding, holders no longer in the adapter, and the
                    // footer.
                    if (!binding && position != RecyclerView.NO_POSITION && position < blocks.size()) {
                        updateBlockText(position, s.toString());
                    }
                }
            });
            content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedEditText = content;
                        // Taken on gain only; losing focus keeps the last editor, so insertMention
                        // still has a target.
                        focusedPosition = getAdapterPosition();
                    }
                    // Posted on both gain and loss, with hasFocus telling which.
                    postFocus("type_focus", content, getAdapterPosition(), hasFocus);
                }
            });
        }
    }

    /**
     * The pictures of one block: a tap on the "add" tile opens the picker, a tap on a picture's
     * cross takes it out.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImageHolder> {

        private AddImgTextEntity block;
        private int blockPosition;

        /**
         * The position is fixed at bind time, and the block is the same object as in the outer
         * list, so removals here change it directly.
         */
        ImagesAdapter(AddImgTextEntity block, int blockPosition) {
            this.block = block;
            this.blockPosition = blockPosition;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_img_text_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            final ForumQiNiuKeyEntity image = block.getImagePath().get(position);
            // The tile shows only its add button, and a picture only its delete button.
            boolean tile = ADD.equals(image.getUrl());
            holder.add.setVisibility(tile ? View.VISIBLE : View.GONE);
            holder.delete.setVisibility(tile ? View.GONE : View.VISIBLE);
            if (tile) {
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImages(blockPosition);
                    }
                });
                return;
            }
            String url = image.getUrl();
            // A url with a scheme loads as it is; any other value is taken as a file path.
            ImageLoader.load(holder.image, url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url)));
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes that entry from the block; a video also drops its compression
                    // status, so a new video on this block is sent again.
                    block.getImagePath().remove(image);
                    if (image.getType() == 1) {
                        imageStatus.delete(blockPosition);
                    }
                    // Also taken out of the app-wide list of chosen pictures.
                    MyApplication.getAllImageList().remove(image.getUrl());
                    // Refreshes this strip only; removing one picture from a full block brings the
                    // tile back.
                    placeAddTile(block);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return block.getImagePath().size();
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView add;
        TextView delete;

        ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            add = (TextView) itemView.findViewById(R.id.tv_add);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
