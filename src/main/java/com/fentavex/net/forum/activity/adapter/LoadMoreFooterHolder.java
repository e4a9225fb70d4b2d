package com.fentavex.net.forum.activity.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavex.net.forum.R;

/**
 * The load-more row (item_footer) at the end of a list. It shows one of its views by state:
 * 1103 loading, 1104 load more, 1105 no more, 1106 failed; any other state hides them all.
 */
public class LoadMoreFooterHolder extends RecyclerView.ViewHolder {

    public static final int LOADING = 1103;
    public static final int LOAD_MORE = 1104;
    public static final int NO_MORE = 1105;
    public static final int FAILED = 1106;
    /**
     * The view type of the footer row; the rows before it are 1204.
     */
    public static final int TYPE_FOOTER = 1203;
    public static final int TYPE_ITEM = 1204;

    ProgressBar progressBar;
    TextView loadMoreText, noMoreText, againText;

    public LoadMoreFooterHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
        progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
    }

    /**
     * Shows the view of state. A tap on the failed text sends retryWhat to handler.
     */
    public void bind(int state, final Handler handler, final int retryWhat) {
        progressBar.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        loadMoreText.setVisibility(state == LOAD_MORE ? View.VISIBLE : View.GONE);
        noMoreText.setVisibility(state == NO_MORE ? View.VISIBLE : View.GONE);
        againText.setVisibility(state == FAILED ? View.VISIBLE : View.GONE);
        againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(retryWhat);
                }
            }
        });
    }

    public void setNoMoreText(String text) {
        noMoreText.setText(text);
    }

    /**
     * The view type of position in a list of itemCount rows whose last row is the footer.
     */
    public static int viewType(int position, int itemCount) {
        return position + 1 == itemCount ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * The state of a list whose footer counts 1 loading, 2 no more, 3 failed, 4 more to load;
     * any other value hides the footer.
     */
    public static int ofListState(int listState) {
        switch (listState) {
            case 1:
                return LOADING;
            case 2:
                return NO_MORE;
            case 3:
                return FAILED;
            case 4:
                return LOAD_MORE;
            default:
                return 0;
        }
    }
}
