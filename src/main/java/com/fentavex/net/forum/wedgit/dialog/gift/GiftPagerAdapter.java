/*
 * Builds the pages through the base grid adapter, whose cells come from createCell. Each page
 * registers a listener with the shared GiftSelectController under its position. A tap on any cell
 * selects through the controller, which calls back every registered page so each one recolours its
 * cells. The selection is matched by the gift object stored as each cell's tag.
 */
package com.fentavex.net.forum.wedgit.dialog.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.GridPagerAdapter;
import com.fentavex.net.forum.entity.gift.GiftDialogEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.List;

/**
 * The gifts of the gift dialog in pages of two rows of four: picture and name. A tap chooses the
 * gift (GiftSelectController); the chosen one is marked on every page.
 */
public class GiftPagerAdapter extends GridPagerAdapter<GiftDialogEntity> {

    private static final int SELECTED_COLOR = 0x332B88E0;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        super(context);
        setData(gifts);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // mark casts this page's children to ViewGroup rows of cells, so the base adapter's page
        // must have that shape.
        final ViewGroup page = (ViewGroup) super.instantiateItem(container, position);
        // Keyed by position, so instantiating the same page again replaces its earlier listener
        // rather than adding a second one.
        GiftSelectController.getInstance().setSelectListener(position, new GiftSelectController.GiftSelectListener() {
            @Override
            public void onGiftSelected(GiftDialogEntity gift) {
                mark(page, gift);
            }

            @Override
            public void onNoGiftSelected() {
                mark(page, null);
            }
        });
        // A page created after a gift was already chosen shows that gift marked at once.
        mark(page, GiftSelectController.getInstance().getSelectedGift());
        return page;
    }

    @Override
    protected View createCell(ViewGroup row, final GiftDialogEntity gift, int page) {
        View cell = LayoutInflater.from(context).inflate(R.layout.item_gift_cell, row, false);
        ImageLoader.loadImage(context, (SimpleDraweeView) cell.findViewById(R.id.sdv_icon), gift.getCover());
        ((TextView) cell.findViewById(R.id.tv_title)).setText(gift.getName());
        // The tag is what mark compares against the selected gift.
        cell.setTag(gift);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller resets the count to one and tells every registered page.
                GiftSelectController.getInstance().select(gift);
            }
        });
        return cell;
    }

    /**
     * Marks the cell of selected on the page (rows of cells) and unmarks the others.
     */
    private void mark(ViewGroup page, GiftDialogEntity selected) {
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                // The comparison is by reference, so only the very object passed to select is
                // marked. A null selection matches no cell, because each tag is a gift that
                // createCell has already used. Colour 0 clears the mark.
                cell.setBackgroundColor(cell.getTag() == selected ? SELECTED_COLOR : 0);
            }
        }
    }
}
