/*
 * A tree node with no children: getChildNode returns null, so it is always a leaf.
 */
package com.zenreria.app.keweimengtiku.bean.subjectDetail.mulu;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class TheoryVideoListBean extends BaseNode {
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
