/*
 * Holds what a reply deletion needs: a context, a spinner progress dialog prepared once in the
 * constructor, an optional listener and a PaiApi request object typed to SimpleReplyEntity.
 */
package com.fentavex.net.forum.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.PaiApi;

public class DeleteReplyHelper {
    private Context context;
    private ProgressDialog progressDialog;
    private DeleteReplyHelper.DeleteListener listener;
    private PaiApi<SimpleReplyEntity> replyAdapter = new PaiApi<SimpleReplyEntity>();

    /**
     * The dialog is built here but not shown, and touching outside it does not dismiss it.
     */
    public DeleteReplyHelper(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("正在删除");
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setListener(DeleteReplyHelper.DeleteListener l) {
        this.listener = l;
    }

    public interface DeleteListener {

    }
}
