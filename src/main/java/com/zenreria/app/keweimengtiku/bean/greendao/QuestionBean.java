package com.zenreria.app.keweimengtiku.bean.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地题目，表 QUESTION_BEAN：题库字段加上做题进度。
 * 页面之间以 JSON（Gson）传递，所以这里不放 daoSession 之类的字段。
 */
@Entity
public class QuestionBean {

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
    //0 未做 1 已做
    private int isFinish;
    private String myAnswer = "";
    //1 错 2 对
    private int isError;
    private long finishTime;

    @Generated(hash = 157546578)
    public QuestionBean(Long id, int proviceId, int level, int type, String title,
            String selection, String answer, String skillContent, String explainEasy,
            String explainDetail, String skillId, int isCommon, int titleType, int sort, int isFinish,
            String myAnswer, int isError, long finishTime) {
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
        this.isFinish = isFinish;
        this.myAnswer = myAnswer;
        this.isError = isError;
        this.finishTime = finishTime;
    }

    @Generated(hash = 842286453)
    public QuestionBean() {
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

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getMyAnswer() {
        return this.myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getIsError() {
        return this.isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public QuestionBean clone() {
        return new QuestionBean(id, proviceId, level, type, title, selection, answer, skillContent,
                explainEasy, explainDetail, skillId, isCommon, titleType, sort, isFinish, myAnswer,
                isError, finishTime);
    }

    //复制下载题库中的一行（含 id，重新导入时替换同一行），做题进度不变
    public void setBaseQuestionBean(BaseQuestionBean bean) {
        this.id = bean.getId();
        this.proviceId = bean.getProviceId();
        this.level = bean.getLevel();
        this.type = bean.getType();
        this.title = bean.getTitle();
        this.selection = bean.getSelection();
        this.answer = bean.getAnswer();
        this.skillContent = bean.getSkillContent();
        this.explainEasy = bean.getExplainEasy();
        this.explainDetail = bean.getExplainDetail();
        this.skillId = bean.getSkillId();
        this.isCommon = bean.getIsCommon();
        this.titleType = bean.getTitleType();
        this.sort = bean.getSort();
    }
}
