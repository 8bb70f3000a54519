package com.zenreria.app.keweimengtiku.bean.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已导入题库的配置（每个省份+科目一行），表 EXAM_CONFIG_BEAN。
 */
@Entity
public class ExamConfigBean {

    @Id
    private Long id;
    private int proviceId;
    private int level;
    private int version;
    //顺序练习的位置
    private int sequence;
    private int sort;
    //技巧 id -> 已完成数量，JSON
    private String skillIndex;

    @Generated(hash = 932793008)
    public ExamConfigBean(Long id, int proviceId, int level, int version, int sequence, int sort,
            String skillIndex) {
        this.id = id;
        this.proviceId = proviceId;
        this.level = level;
        this.version = version;
        this.sequence = sequence;
        this.sort = sort;
        this.skillIndex = skillIndex;
    }

    @Generated(hash = 1579217702)
    public ExamConfigBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProviceId() {
        return this.proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSkillIndex() {
        return this.skillIndex;
    }

    public void setSkillIndex(String skillIndex) {
        this.skillIndex = skillIndex;
    }
}
