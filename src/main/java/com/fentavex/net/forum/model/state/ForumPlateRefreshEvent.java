package com.fentavex.net.forum.model.state;

public class ForumPlateRefreshEvent {

    private int rank;

    public void setRank(int rank) {
        this.rank = rank;
    }
}
