package com.fentavex.net.forum.service;

import android.content.Intent;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.ForumViewStateEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.entity.pai.TempVideoEntity;
import com.fentavex.net.forum.entity.weather.CityInfoEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;

import java.util.List;

/**
 * The local store of what is being written or published: drafts (type 0 forum, 1 pai) with their
 * text blocks, pictures and theme types, the home page's columns, the scroll place of threads,
 * the weather cities and the videos kept for pai.
 */
public class DraftService {

    /**
     * States of a draft: kept by the user, being published, failed to publish.
     */
    public static final int STATE_DRAFT = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    /**
     * is_recommend of the topped columns in the store; 1 and 0 mark the recommended and the
     * other ones, as the home page sets them.
     */
    private static final int TOPPED = 2;

    private static String uid() {
        return UserManager.getInstance().getUid() + "";
    }

    // Drafts.

    /**
     * Saves a forum draft; pid is the publish row it belongs to (-1 without one). The last six
     * arguments are kept by no draft column.
     */
    public static Long saveDraftRecord(String uid, String title, String content, String atContent, int type,
                                       String fid, String fname, String img, int imgType, int state, Long pid,
                                       int reserved, String extra1, String extra2, String extra3, boolean flag1, boolean flag2) {
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setAtContent(atContent);
        draft.setType(type);
        draft.setTypeId(fid);
        draft.setTypeString(fname);
        draft.setImg(img);
        draft.setImgType(imgType);
        draft.setState(state);
        draft.setPid(pid);
        draft.save();
        return draft.getId();
    }

    public static MyDraftEntity getDraftById(Long id) {
        return new Select().from(MyDraftEntity.class).where("Id = ?", id).executeSingle();
    }

    public static List<MyDraftEntity> getDraftsByUid(String uid) {
        return new Select().from(MyDraftEntity.class).where("uid = ?", uid).orderBy("Id desc").execute();
    }

    /**
     * The user's forum drafts; getOtherDrafts gives the others (pai).
     */
    public static List<MyDraftEntity> getDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ?", uid()).where("type = ?", 0).execute();
    }

    public static List<MyDraftEntity> getOtherDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ?", uid()).where("type != ?", 0).execute();
    }

    public static void deleteDraft(Long id) {
        new Delete().from(MyDraftEntity.class).where("Id = ?", id).execute();
    }

    public static void clearDraft(long id) {
        deleteDraft(id);
    }

    /**
     * Deletes the draft of a publish row once it is published.
     */
    public static void deleteDraft(int type, long pid) {
        new Delete().from(MyDraftEntity.class).where("type = ?", type).where("pid = ?", pid).execute();
    }

    public static void deleteDraftsByUid(String uid) {
        new Delete().from(MyDraftEntity.class).where("uid = ?", uid).execute();
    }

    private static void setState(int state, String where, int type, long id) {
        new Update(MyDraftEntity.class).set("state = ?", state).where("type = ? and " + where + " = ?", type, id).execute();
    }

    /**
     * The publication of the draft failed.
     */
    public static void setDraftFailed(int type, Long id) {
        setState(STATE_FAILED, "Id", type, id);
    }

    public static void markPublishFailed(int type, long id) {
        setDraftFailed(type, id);
    }

    /**
     * The publication of the publish row pid failed.
     */
    public static void changeState(int type, long pid) {
        setState(STATE_FAILED, "pid", type, pid);
    }

    public static void setDraftStatus(int state, Long pid) {
        setState(state, "pid", 0, pid);
    }

    /**
     * Drafts still being sent while nothing publishes (the app stopped meanwhile) failed.
     */
    public static void refreshDrafts() {
        if (!AppUtil.isServiceRunning(MyApplication.getInstance(), UpLoadService.class.getName())) {
            new Update(MyDraftEntity.class).set("state = ?", STATE_FAILED).where("state = ?", STATE_SENDING).execute();
        }
    }

    public static void syncDrafts() {
        refreshDrafts();
    }

    /**
     * Stops publishing (at logout).
     */
    public static void stopDraftService() {
        MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), UpLoadService.class));
    }

    // Text blocks of a draft (draftid) or of a publish row (failid), and their pictures.

    public static List<AddImgTextEntity> getItemsByDraftId(Long draftId) {
        return new Select().from(AddImgTextEntity.class).where("draftid = ?", draftId).orderBy("position").execute();
    }

    public static List<AddImgTextEntity> getImgTextsByCid(long draftId) {
        return getItemsByDraftId(draftId);
    }

    public static List<AddImgTextEntity> getItemsByPublishId(Long publishId) {
        return new Select().from(AddImgTextEntity.class).where("failid = ?", publishId).orderBy("position").execute();
    }

    public static List<AddImgTextEntity> getImgTexts(Long publishId) {
        return getItemsByPublishId(publishId);
    }

    public static List<ForumQiNiuKeyEntity> getItemImages(Long itemId) {
        return new Select().from(ForumQiNiuKeyEntity.class).where("itemid = ?", itemId).orderBy("position").execute();
    }

    public static List<ForumQiNiuKeyEntity> getImgTextImages(Long itemId) {
        return getItemImages(itemId);
    }

    public static void deleteItem(Long itemId) {
        new Delete().from(ForumQiNiuKeyEntity.class).where("itemid = ?", itemId).execute();
        new Delete().from(AddImgTextEntity.class).where("Id = ?", itemId).execute();
    }

    public static void deleteImgText(Long itemId) {
        deleteItem(itemId);
    }

    public static void deleteDraftItems(Long draftId) {
        for (AddImgTextEntity item : getItemsByDraftId(draftId)) {
            deleteItem(item.getId());
        }
    }

    public static void clearImgTexts(long draftId) {
        deleteDraftItems(draftId);
    }

    public static void deletePublishById(Long publishId) {
        new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where("forumimagepath = ?", publishId).execute();
        new Delete().from(Forum_PublishEntity.class).where("Id = ?", publishId).execute();
    }

    public static void deleteForumPublish(Long publishId) {
        deletePublishById(publishId);
    }

    /**
     * The theme types chosen for the draft pid in the forum fid.
     */
    public static List<ThemeTypeEntity.TypesBean> getThemeTypes(String pid, String fid) {
        return new Select().from(ThemeTypeEntity.TypesBean.class).where("pid = ?", pid).where("fid = ?", fid).execute();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        new Delete().from(ThemeTypeEntity.TypesBean.class).where("fid = ?", fid).where("pid = ?", pid).execute();
    }

    /**
     * The forum last published in, with the post.
     */
    public static void saveRecentForum(String fid, String postId) {
        PreferenceUtil.getInstance().putString("recent_forum", fid);
        PreferenceUtil.getInstance().putString("recent_post", postId);
    }

    // Videos kept for pai.

    public static List<TempVideoEntity> loadVideoEntities() {
        return new Select().from(TempVideoEntity.class).orderBy("Id desc").execute();
    }

    public static void deleteVideoDraft(String path) {
        new Delete().from(TempVideoEntity.class).where("path = ?", path).execute();
    }

    // The scroll place of threads.

    public static ForumViewStateEntity getViewState(int tid) {
        return new Select().from(ForumViewStateEntity.class).where("tid = ?", tid).executeSingle();
    }

    public static void saveViewState(int tid, int scrollY, int type) {
        ForumViewStateEntity state = getViewState(tid);
        if (state == null) {
            state = new ForumViewStateEntity();
            state.setTid(tid);
        }
        state.setScrollY(scrollY);
        state.setType(type);
        state.save();
    }

    public static List<CityInfoEntity> getCityList() {
        return new Select().from(CityInfoEntity.class).execute();
    }

    // The home page's columns.

    private static List<ColumnEditEntity> loadColumns(int isRecommend) {
        return new Select().from(ColumnEditEntity.class).where("is_recommend = ?", isRecommend).orderBy("Id").execute();
    }

    public static List<ColumnEditEntity> loadTopped() {
        return loadColumns(TOPPED);
    }

    public static List<ColumnEditEntity> loadRecommended() {
        return loadColumns(1);
    }

    public static List<ColumnEditEntity> loadOthers() {
        return loadColumns(0);
    }

    public static List<ColumnEditEntity> loadAllColumns() {
        return new Select().from(ColumnEditEntity.class).execute();
    }

    public static void clearColumns() {
        new Delete().from(ColumnEditEntity.class).execute();
    }

    /**
     * Stores the three lists of the home page, in their order, as new rows (the store was just
     * cleared or is empty).
     */
    public static void saveColumns(HomeColumnsEntity columns) {
        saveColumns(columns.getData().getTopped(), TOPPED);
        saveColumns(columns.getData().getRecommend(), 1);
        saveColumns(columns.getData().getOthers(), 0);
    }

    private static void saveColumns(List<ColumnEditEntity> columns, int isRecommend) {
        if (columns == null) {
            return;
        }
        for (ColumnEditEntity column : columns) {
            ColumnEditEntity row = new ColumnEditEntity();
            row.setCol_id(column.getCol_id());
            row.setCol_name(column.getCol_name());
            row.setCol_type(column.getCol_type());
            row.setIs_delete(column.is_delete());
            row.setIs_recommend(isRecommend);
            row.save();
        }
    }
}
