/*
 * Starts ActiveAndroid with the app's fixed list of entity model classes. initActiveAndroid builds
 * a configuration from the given context, adds every class in the array, and initializes the
 * library with it, so the entities below can be stored and queried.
 */
package com.fentavex.net.forum.base;

import android.content.Context;

import com.activeandroid.Configuration;
import com.fentavex.net.forum.entity.StatisticsEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.DiscoverViewStateEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.ForumViewStateEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.entity.forum.SearchHistoryItemEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;
import com.fentavex.net.forum.entity.pai.TempVideoEntity;
import com.fentavex.net.forum.entity.weather.CityInfoEntity;

public class DatabaseInitializer {

	/**
	 * Only the classes in this array are added to the configuration. Nested entity classes, such
	 * as Forum_PublishEntity.ForumImagePathEntity and MyDraftEntity.ImageEntity, are listed
	 * separately from their outer classes.
	 */
	private static final Class[] modelClasses = {
			UserDataEntity.class,
			UserLoginEntity.class,
			Forum_PublishEntity.class,
			Forum_PublishEntity.ForumImagePathEntity.class,
			Pai_PublishEntity.ImagePathEntity.class,
			Pai_PublishEntity.class,
			ViewHistoryItemEntity.class,
			SearchHistoryItemEntity.class,
			MyDraftEntity.class,
			MyDraftEntity.ImageEntity.class,
			MyDraftEntity.DraftTopic.class,
			TempVideoEntity.class,
			PublishVideoEntity.class,
			AddImgTextEntity.class, //图文素材列表
			ForumQiNiuKeyEntity.class,
			ForumViewStateEntity.class, //论坛界面状态
			ThemeTypeEntity.TypesBean.class, //论坛主题类型
			DiscoverViewStateEntity.class, //发现界面状态
			CityInfoEntity.class, //天气城市
			ColumnEditEntity.class, //新闻栏目种类
			StatisticsEntity.class,
	};

	/**
	 * Builds the configuration and hands it to ActiveAndroid.initialize. It must run before any of
	 * these entities is read or saved.
	 */
	public static void initActiveAndroid(Context context) {
		Configuration.Builder builder = new Configuration.Builder(context);
		builder.addModelClasses(modelClasses);
		com.activeandroid.ActiveAndroid.initialize(builder.create());
	}

}
