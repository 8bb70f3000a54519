/*
 * Course-outline adapter on BaseNodeAdapter that tells rows apart by node class: LilunVideoBean
 * nodes get item type 1, TheoryVideoListBean nodes type 2 and any other node -1.
 */
package com.zenreria.app.keweimengtiku.adapter.subjectDetailMulu;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zenreria.app.keweimengtiku.bean.subjectDetail.mulu.LilunVideoBean;
import com.zenreria.app.keweimengtiku.bean.subjectDetail.mulu.TheoryVideoListBean;

import java.util.List;

public class SubjectDetailMuluAdapter extends BaseNodeAdapter{

    @Override
    protected int getItemType(List<? extends BaseNode> list, int position) {
        BaseNode baseNodeItem = list.get(position);
        if(baseNodeItem instanceof LilunVideoBean){
            return 1;
        }else if(baseNodeItem instanceof TheoryVideoListBean){
            return 2;
        }
        return -1;
    }
}
