package com.zenreria.app.keweimengtiku.bean.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 下载的题库文件（cachekwmeledb）中的一道题，表 BASE_QUESTION_BEAN。
 */
@Entity
public class BaseQuestionBean {

    @Id
    private Long id;
    private int proviceId;
    private int level;
    //1 单选 2 多选 3 判断
    private int type;
    private String title;
    //选项，JSON 数组
    private String selection;
    private String answer;
    private String skillContent;
    private String explainEasy;
    private String explainDetail;
    private String skillId;
    private int isCommon;
    private int titleType;
    private int sort;

    @Generated(hash = 489362824)
    public BaseQuestionBean(Long id, int proviceId, int level, int type, String title,
            String selection, String answer, String skillContent, String explainEasy,
            String explainDetail, String skillId, int isCommon, int titleType, int sort) {
        this.id = id;
        this.proviceId = proviceId;
        this.level = level;
        this.type = type;
        this.title = title;
        this.selection = selection;
        this.answer = answer;
        this.skillContent = skillContent;
        this.explainEasy = explainEasy;
        this.explainDetail = explainDetail;
        this.skillId = skillId;
        this.isCommon = isCommon;
        this.titleType = titleType;
        this.sort = sort;
    }

    @Generated(hash = 505622852)
    public BaseQuestionBean() {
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelection() {
        return this.selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSkillContent() {
        return this.skillContent;
    }

    public void setSkillContent(String skillContent) {
        this.skillContent = skillContent;
    }

    public String getExplainEasy() {
        return this.explainEasy;
    }

    public void setExplainEasy(String explainEasy) {
        this.explainEasy = explainEasy;
    }

    public String getExplainDetail() {
        return this.explainDetail;
    }

    public void setExplainDetail(String explainDetail) {
        this.explainDetail = explainDetail;
    }

    public String getSkillId() {
        return this.skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getIsCommon() {
        return this.isCommon;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public int getTitleType() {
        return this.titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
