/*
 * Edits the user's choice of tags. selectedTags starts as a copy of MyApplication.mTags, loadTags
 * fetches all tags from UserApi, and showTags rebuilds both label rows from allTags and
 * selectedTags after each change. Taps add or drop tags, with a cap of ten and no duplicates by
 * id. The commit button sends the chosen ids as a comma list; only a reply with ret 0 writes the
 * choice back to mTags and closes the screen.
 */
package com.fentavex.net.forum.activity.My;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.my.TagListEntity;
import com.fentavex.net.forum.entity.my.TagsData;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性标签: the user picks up to ten tags from the server's list. Saved tags replace
 * MyApplication.mTags, which the profile editor shows again when it resumes.
 */
public class CharacterTagsActivity extends BaseActivity {

    private static final int MAX_TAGS = 10;

    private LabelLayout myTagsLayout, allTagsLayout;
    private UserApi<TagListEntity> tagListRequest = new UserApi<>();
    private UserApi<SimpleReplyEntity> saveRequest = new UserApi<>();
    private List<TagsData> allTags = new ArrayList<>();
    private List<TagsData> selectedTags = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_character_tags);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "个性标签");
        myTagsLayout = (LabelLayout) findViewById(R.id.lab_my_tags);
        allTagsLayout = (LabelLayout) findViewById(R.id.lab_all_tags);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存...");
        // Copying keeps edits made here out of mTags until a save succeeds, so leaving without
        // saving drops them.
        selectedTags.addAll(MyApplication.mTags);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        // Drawn once before the load returns, so the current tags show at once while the all-tags
        // row is still empty.
        showTags();
        loadTags();
    }

    private void loadTags() {
        loadingView.showLoading();
        tagListRequest.getTagList(new ApiResultCallback<TagListEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(TagListEntity entity) {
                // A reply with a nonzero ret or no data is shown as a failure, with ret as the
                // code.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                allTags = entity.getData();
                showTags();
            }
        });
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        // The retry listener runs the whole load again, loading view included.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTags();
            }
        });
    }

    /**
     * A tap on one of my tags drops it; a tap on another tag adds it while there is room.
     */
    private void showTags() {
        // Children are matched to tags by index, so this depends on setLabels making one child per
        // tag in list order.
        myTagsLayout.setLabels(selectedTags, true);
        for (int i = 0; i < selectedTags.size(); i++) {
            final TagsData tag = selectedTags.get(i);
            myTagsLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove gets the very object taken from selectedTags, so it finds that entry
                    // even when the tag came from mTags rather than from allTags.
                    selectedTags.remove(tag);
                    showTags();
                }
            });
        }
        allTagsLayout.setLabels(allTags, true);
        for (int i = 0; i < allTags.size(); i++) {
            final TagsData tag = allTags.get(i);
            allTagsLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked by id rather than by object, since the selected tags may be other
                    // instances of the same tags.
                    if (isSelected(tag)) {
                        return;
                    }
                    // With ten tags selected, an eleventh is refused with a toast and nothing
                    // changes.
                    if (selectedTags.size() >= MAX_TAGS) {
                        Toast.makeText(context, "最多选择" + MAX_TAGS + "个标签", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedTags.add(tag);
                    showTags();
                }
            });
        }
    }

    private boolean isSelected(TagsData tag) {
        for (TagsData selected : selectedTags) {
            if (selected.getId() == tag.getId()) {
                return true;
            }
        }
        return false;
    }

    private void saveTags() {
        StringBuilder ids = new StringBuilder();
        for (TagsData tag : selectedTags) {
            // The ids are joined by commas, so tags 3, 7 and 12 give "3,7,12".
            ids.append(ids.length() > 0 ? "," : "").append(tag.getId());
        }
        saveRequest.setTags(ids.toString(), new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is shown before the request and dismissed in onAfter, after success
                // or failure alike.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // A nonzero ret shows the server's text and keeps the screen open with the choice
                // unchanged.
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // mTags is cleared and refilled in place, so anything holding the same list sees
                // the new tags.
                MyApplication.mTags.clear();
                MyApplication.mTags.addAll(selectedTags);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
