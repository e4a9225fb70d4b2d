package com.fentavex.net.forum.model.state;

public class RankHolder {

    private int rank;

    public void setRank(int rank) {
        this.rank = rank;
    }
}
