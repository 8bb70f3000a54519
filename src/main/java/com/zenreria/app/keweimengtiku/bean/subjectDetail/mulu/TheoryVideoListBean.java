package com.zenreria.app.keweimengtiku.bean.subjectDetail.mulu;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class TheoryVideoListBean extends BaseNode {
    private List<BaseNode> childNode;

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
