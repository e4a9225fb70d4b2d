/*
 * Holds a list of DataEntity groups, each a list of AttachesEntity. Only the group class declares
 * Serializable here, and writing one out also needs every AttachesEntity in it to be serializable.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

public class UserAlbumEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private List<AttachesEntity> attaches;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }
    }
}
